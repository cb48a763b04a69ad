/*
 * Passes each user picked in the list straight to DiscoveryFragement.showUserDetail, with no
 * filtering or null check of its own.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.adapter.ItemSelectListener;
import com.yy.wewatch.data.UserInfo;

final class ItemClickListener
  implements ItemSelectListener
{
  final DiscoveryFragement fragment;

  ItemClickListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onItemSelected(UserInfo paramUserInfo)
  {
    this.fragment.showUserDetail(paramUserInfo);
  }
}
