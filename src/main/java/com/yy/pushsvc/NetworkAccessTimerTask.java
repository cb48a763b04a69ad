/*
 * TimerTask that, each time it fires, logs and passes event code 204 with a null argument to the
 * HJPushService given at construction.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.TimerTask;

public final class NetworkAccessTimerTask extends TimerTask {
	
		private HJPushService service = null;
		public NetworkAccessTimerTask(HJPushService service)
		{
			this.service = service;
		}
	    
	    public void run()
	    {
	    	PushLog.getInstance().log(ELogLevel.ERROR, "TimerTaskCheckNetworkAccess");
	    	this.service.sendEvent(204, null);
	    }
	}
