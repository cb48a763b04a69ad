/*
 * Caches a location row's icon and title views; the adapter stores it as the row view's tag so the
 * row can be reused.
 */
package com.yy.wewatch.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class LocationViewHolder
{
  public ImageView iconView;
  public TextView titleView;
  final LocationListAdapter adapter;

  private LocationViewHolder(LocationListAdapter paramLocationListAdapter)
  {
    this.adapter = paramLocationListAdapter;
  }

  /**
   * The byte argument is ignored.
   */
  LocationViewHolder(LocationListAdapter paramLocationListAdapter, byte paramByte)
  {
    this(paramLocationListAdapter);
  }
}
