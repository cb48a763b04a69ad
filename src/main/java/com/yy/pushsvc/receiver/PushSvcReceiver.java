/*
 * Starts the PushMgr singleton from system broadcasts: boot completion and user-present both call
 * initWithContext with the receiving context. Connectivity changes are recognized but do nothing
 * here, and any other action is only logged.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class PushSvcReceiver extends BroadcastReceiver
{    
    /** User boot up the device is completed */
    static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    /** User has presented. This is broadcast after the user has dismissed the keyguard. */
    static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    /** The connectivity has changed in the system */
    static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    
    private static final String TAG = PushSvcReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "MyReceiver onReceive - ");
        // Expects a non-null action, since equals is called on it directly.
        if (intent.getAction().equals(ACTION_BOOT_COMPLETED)) {
        	PushMgr.getInstance().initWithContext(context);
        } else if (intent.getAction().equals(ACTION_USER_PRESENT)) {
        	// Same call as the boot path, so initWithContext is reached on every user-present
        	// broadcast, not just once.
        	PushMgr.getInstance().initWithContext(context);
        } else if (intent.getAction().equals(ACTION_CONNECTIVITY_CHANGE)) {
        	
        } else {
    		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "MyReceiver Unhandled intent - ");
        }
    }
      
}
