/*
 * ListView adapter that shows a list of strings as single-text rows; the login screen uses it for
 * the recent-accounts dropdown. The list is held by reference, so the private mutators below
 * change the caller's list too and then notify the view.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends BaseAdapter
{
  Context context;
  ArrayList<String> items;
  LayoutInflater inflater;

  public StringListAdapter(Context paramContext, ArrayList<String> paramArrayList)
  {
    this.context = paramContext;
    // The list is kept, not copied, so with the recent-accounts list passed in, changes here alter
    // that shared list.
    this.items = paramArrayList;
    this.inflater = LayoutInflater.from(paramContext);
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ItemHolder localItemHolder;
    // A row is inflated only when there is no recycled view, and the ItemHolder stored as its tag
    // skips the lookups later. getView writes only the text, even though the layout field is also
    // filled.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.accountlist_dropdown_item, null);
      localItemHolder = new ItemHolder(this, (byte) 0);
      localItemHolder.layout = ((RelativeLayout)paramView.findViewById(R.id.accountlist_dropdown_layout));
      localItemHolder.textView = ((TextView)paramView.findViewById(R.id.accountlist_dropdown_txt));
      paramView.setTag(localItemHolder);
    }
    else
    {
      localItemHolder = (ItemHolder)paramView.getTag();
    }
    localItemHolder.textView.setText(this.items.get(paramInt));
    return paramView;
  }

  private void replaceItems(List<String> paramList)
  {
    // The contents are replaced in place and then notifyDataSetChanged redraws the list.
    this.items.clear();
    this.items.addAll(paramList);
    notifyDataSetChanged();
  }

  private void addItem(String paramString)
  {
    // Appends to the end of the list, and the list redraws right away.
    this.items.add(paramString);
    notifyDataSetChanged();
  }

  private void addItems(ArrayList<String> paramArrayList)
  {
    // Appends all given strings in order and then redraws once.
    this.items.addAll(paramArrayList);
    notifyDataSetChanged();
  }
}
