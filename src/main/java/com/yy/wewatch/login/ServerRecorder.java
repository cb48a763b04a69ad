/*
 * The call-state watcher is registered in the constructor, so watching starts at construction.
 * listener can be set at any time afterwards and is checked for null on every change.
 */
package com.yy.wewatch.login;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the call state while a live screen is open and tells listener when a call goes off
 * hook, until release.
 */
public final class ServerRecorder
{
  private final TelephonyManager telephony;
  public PhoneConnectListener listener;
  private final PhoneStateListener callWatcher = new PhoneStateListener()
  {
    @Override
    public void onCallStateChanged(int state, String number)
    {
      // Only OFFHOOK is reported, so ringing and hang-up pass silently.
      if (state == TelephonyManager.CALL_STATE_OFFHOOK && listener != null)
        listener.onPhoneConnected();
    }
  };

  public ServerRecorder(Context context)
  {
    telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    telephony.listen(callWatcher, PhoneStateListener.LISTEN_CALL_STATE);
  }

  public final void release()
  {
    // LISTEN_NONE removes the watcher. Clearing listener as well means a callback already queued
    // finds null and does nothing.
    telephony.listen(callWatcher, PhoneStateListener.LISTEN_NONE);
    listener = null;
  }
}
