/*
 * Toggles selection when a user row of the white list is tapped and then refreshes the adapter;
 * header rows ignore taps.
 */
package com.yy.wewatch.activity;

import android.view.View;
import android.widget.AdapterView;

final class WhiteListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final WhiteListActivity activity;

  WhiteListItemClickListener(WhiteListActivity paramWhiteListActivity)
  {
    this.activity = paramWhiteListActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    WhiteListItem localItem = (WhiteListItem)paramAdapterView.getAdapter().getItem(paramInt);
    if (localItem.type == WhiteListItem.TYPE_ITEM)
    {
      // XOR with true flips the flag, so false becomes true and true becomes false.
      localItem.selected = (localItem.selected ^ true);
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
