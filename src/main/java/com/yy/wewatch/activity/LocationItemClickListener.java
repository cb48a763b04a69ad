/*
 * Makes the tapped row the only selection: it clears every item's flag, marks the tapped position,
 * records that position as the share index and asks the adapter to redraw.
 */
package com.yy.wewatch.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class LocationItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LocationActivity activity;

  LocationItemClickListener(LocationActivity paramLocationActivity)
  {
    this.activity = paramLocationActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Iterator localIterator = activity.items.iterator();
    while (localIterator.hasNext())
      ((LocationItem)localIterator.next()).selected = false;
    ((LocationItem)activity.items.get(paramInt)).selected = true;
    activity.shareLocationIndex = paramInt;
    activity.adapter.notifyDataSetChanged();
  }
}
