/*
 * One row of the white list: either a header (type 0) or a selectable user item (type 1) that
 * carries the user's info.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.data.UserInfo;

public final class WhiteListItem
{
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_ITEM = 1;
  public String name;
  public boolean selected = false;
  public int type;
  public UserInfo userInfo;
}
