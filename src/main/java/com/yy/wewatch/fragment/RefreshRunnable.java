/*
 * Joins the two session id strings the same way RefreshHandler does and requests a live-session
 * refresh, but it does not check predictions.
 */
package com.yy.wewatch.fragment;

final class RefreshRunnable
  implements Runnable
{
  final DiscoveryFragement fragment;

  RefreshRunnable(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void run()
  {
    String str = "";
    if (!this.fragment.current_sid_str.equals(""))
      str = "" + this.fragment.current_sid_str;
    if (!this.fragment.current_act_sid_str.equals(""))
      str = str + "," + this.fragment.current_act_sid_str;
    this.fragment.refreshLiveSession(str);
  }
}
