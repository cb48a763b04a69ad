/*
 * The ServiceConnection the watcher binds with: it records in watcher.bindBlocked whether the push
 * service is bound and, on disconnect, chooses how to bring it back. If watcher.pending is set, a
 * new service is started and the flag cleared. Otherwise, when nativeHelper.isJNIWatcherExist
 * returns 0 for the recorded pid and name, it tries an immediate restart and falls back to a
 * ServiceRestartTask thread. If that check does not pass and watcher.reserved is positive, a
 * ServiceRestartTimerTask runs after reserved × 2 seconds.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

import java.util.Timer;

final class ServiceWatcherConnection implements ServiceConnection {
        final ServiceWatcher watcher;
        
        ServiceWatcherConnection(ServiceWatcher sw) {
            watcher = sw;
        }
        
		public void onServiceConnected(ComponentName name, IBinder service) {
            watcher.bindBlocked = true;  
            PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.mConn2PushService.onServiceConnected");
		}

		public void onServiceDisconnected(ComponentName name) {  
            watcher.bindBlocked = false;  
            
            
			PushLog.getInstance().log(
					ELogLevel.INFO,
					"ServiceWatcher.mConn2PushService.onServiceDisconnected "
							+ (watcher.pending ? "start new " : "restart ")
							+ "push service");

			if (watcher.pending) {
				
				watcher.startNewPushService();
				// The flag is cleared only after startNewPushService returns, so the next
				// disconnect takes the restart path.
				watcher.pending = false;
			}
			else {
			if(watcher.jniWatcherPid != -1&&watcher.jniWatcherName!=null && nativeHelper.isJNIWatcherExist(
					watcher.jniWatcherPid,
					watcher.jniWatcherName.getBytes()) == 0)

			{
				// These values are captured once and handed to the retry thread, which then works
				// with the settings seen at disconnect time.
				final boolean autoRestart = watcher.restartEnabled;
				final String pkgName = watcher.servicePackageName;
				final int appKey = watcher.appId;
				final Context context = watcher.watcherContext;

				// 服务断开后尝试立即重启
				if (autoRestart && pkgName != null && appKey != -1
						&& PushUtils.isAppInstalled(context, pkgName)) {
					PushLog.getInstance()
							.log(ELogLevel.INFO,
									"ServiceWatcher.mConn2PushService.onServiceDisconnected restart push service pkgName="
											+ pkgName + ", appKey=" + appKey);
					if (!watcher.restartPushService()) {
						new Thread(new ServiceRestartTask(this, autoRestart, pkgName, appKey, context)).start();
					}
				}
			}
			else if (watcher.reserved > 0)
			{
				// Example: reserved = 15 delays the timer task by 15 × 2 × 1000 = 30000 ms.
				new Timer().schedule(new ServiceRestartTimerTask(this),
						watcher.reserved * 2 * 1000);
			}
		}
		}  
                
	}
