/*
 * Callback interface that takes a single UserInfo when an item is selected.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.data.UserInfo;

public abstract interface ItemSelectListener
{
  public abstract void onItemSelected(UserInfo paramUserInfo);
}
