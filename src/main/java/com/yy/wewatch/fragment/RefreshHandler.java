/*
 * Handles message 1000 on the thread that built it, since Handler() binds to that thread's looper.
 * It joins the fragment's two session id strings, requests a live-session refresh with them, and
 * then checks for new predictions.
 */
package com.yy.wewatch.fragment;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
  final DiscoveryFragement fragment;

  RefreshHandler(DiscoveryFragement paramDiscoveryFragement)
  {
    super();
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default:
      return;
    case 1000:
    }
    // Example: "12" and "34" give "12,34"; an empty first string and "34" give ",34"; both empty
    // give "".
    String str = "";
    if (!this.fragment.current_sid_str.equals(""))
      str = "" + this.fragment.current_sid_str;
    if (!this.fragment.current_act_sid_str.equals(""))
      str = str + "," + this.fragment.current_act_sid_str;
    this.fragment.refreshLiveSession(str);
    this.fragment.checkNewPredictions();
  }
}
