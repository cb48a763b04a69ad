/*
 * Adapter that shows the activity's location items as rows, each with an address and a selected or
 * unselected icon. It reads activity.items live, so notifyDataSetChanged after a selection change
 * redraws the icons.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class LocationListAdapter extends BaseAdapter
{
  final LocationActivity activity;

  private LocationListAdapter(LocationActivity paramLocationActivity)
  {
    this.activity = paramLocationActivity;
  }

  /**
   * The byte argument is ignored and only picks this constructor.
   */
  LocationListAdapter(LocationActivity paramLocationActivity, byte paramByte)
  {
    this(paramLocationActivity);
  }

  @Override
  public final int getCount()
  {
    return activity.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return activity.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The row id is just the position.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LocationViewHolder localLocationViewHolder;
    // A row is inflated only when there is no recycled view. The holder stored as the row's tag
    // saves the findViewById lookups when the view is reused.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(activity).inflate(R.layout.location_item, null);
      localLocationViewHolder = new LocationViewHolder(this, (byte) 0);
      localLocationViewHolder.titleView = ((TextView)paramView.findViewById(R.id.textView1));
      localLocationViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.imageView1));
      paramView.setTag(localLocationViewHolder);
    }
    else
    {
      localLocationViewHolder = (LocationViewHolder)paramView.getTag();
    }
    LocationItem localLocationItem = (LocationItem)getItem(paramInt);
    localLocationViewHolder.titleView.setText(localLocationItem.address);
    // The icon is set in both branches because a recycled row may still show the previous item's
    // state.
    if (localLocationItem.selected)
      localLocationViewHolder.iconView.setImageResource(R.drawable.location_selected);
    else
      localLocationViewHolder.iconView.setImageResource(R.drawable.location_unselected);
    return paramView;
  }
}
