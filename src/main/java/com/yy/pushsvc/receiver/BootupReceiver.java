/*
 * On any broadcast it receives, logs and initializes the PushMgr singleton with the receiving
 * context, without looking at the intent's action or extras.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class BootupReceiver extends BroadcastReceiver 
{    
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent)
    {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "bootup rcvr.");
    	
		PushMgr.getInstance().init(context);
    }
}
