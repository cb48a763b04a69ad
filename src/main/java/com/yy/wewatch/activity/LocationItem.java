/*
 * Row model for the location list, holding the address shown, a selection flag and a share type,
 * tied to its activity.
 */
package com.yy.wewatch.activity;

final class LocationItem
{
  public String address;
  public boolean selected;
  public int shareType;
  final LocationActivity activity;

  private LocationItem(LocationActivity paramLocationActivity)
  {
    this.activity = paramLocationActivity;
  }

  /**
   * The byte argument is ignored and only selects this package-visible constructor.
   */
  LocationItem(LocationActivity paramLocationActivity, byte paramByte)
  {
    this(paramLocationActivity);
  }
}
