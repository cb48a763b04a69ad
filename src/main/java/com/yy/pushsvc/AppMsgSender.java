/*
 * Delivers push service events to client apps as broadcasts and shows status bar notifications.
 * Most messages build an intent whose action comes from PushActionParser.getPushSrvName for the
 * target app key, add result or payload extras, and hand it to sendBroadcastToApp in
 * BaseBroadcastSender. The safe custom message and the new-service notice take other routes.
 * getAppNetworkAccess walks the AppManager registry and starts each qualifying app's
 * ServiceWatcher so that the watcher asks the push process for network state. The
 * NotificationManager and one shared PendingIntent are set up in the constructor and reused for
 * every notification.
 */
package com.yy.pushsvc;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkAccess;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public final class AppMsgSender extends BaseBroadcastSender
{
	private static String TAG2 = "Push2AppMsgSender" ;
	
	private NotificationManager notificationManager = null ;
	/**
	 * Id for the next notification; it is incremented after each notify so a new notification
	 * doesn't replace the previous one.
	 */
	private int notificationId = 1 ;
	private PendingIntent pendingIntent = null ;
	
	private HJPushService service = null ;
	
	public AppMsgSender(HJPushService s, AppManager manager)
	{
		super(s, manager) ;
		service = s ;
		// context is the base class field, filled by super(s, manager), so this lookup must come
		// after that call.
		notificationManager = (NotificationManager)(this.context.getSystemService(Context.NOTIFICATION_SERVICE)) ;
		Intent notifyIntent = new Intent(PushActionParser.getNotificationAction()) ;
		// One broadcast PendingIntent for the notification action backs every notification;
		// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and creates a new one.
		pendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT) ;
	}
	
	public void showNotification(byte[] byTitle, byte[] byMsg)
	{
		try
		{	
			// A null title or message becomes empty text; UTF-8 is a charset every Java platform
			// must support, so the catch below is not reached in practice.
			String title = (byTitle == null) ? "" : new String(byTitle, "UTF-8") ;
			String msg = (byMsg == null) ? "" : new String(byMsg, "UTF-8") ;
	
			Notification notification = new Notification.Builder(context)
					.setTicker(title)
					.setSmallIcon(R.drawable.ic_launcher)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentTitle(title).setContentText(msg).setContentIntent(pendingIntent)
					.build() ;
			notificationManager.notify(notificationId, notification) ;
			notificationId ++ ;
		}
        catch (UnsupportedEncodingException e)
        {
        	e.printStackTrace() ;
        }
	}
	
	public void sendToken(int appKey, byte[] byToken)
	{
		// Sends only when PushUtils reports the service's own package as running; otherwise the
		// token is just logged as not sent.
		if (PushUtils.isAppRunning(service, service.getPackageName()) == true)
		{
			Intent tokenIntent = createAppIntent(appKey) ;
			// The receiver reads the raw token bytes from the "token" extra.
			tokenIntent.putExtra("token", byToken) ;
	 		sendBroadcastToApp(appKey, tokenIntent) ;
			PushLog.getInstance().log(ELogLevel.INFO, "sendToken" + tokenIntent) ;
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "sendToken app not running") ;
		}
	}
	
	/**
	 * Addressed by the per-app action from createAppIntent; payload, uid and MsgID are the extra
	 * names a receiver reads.
	 */
	private void sendCustomMsg(int appKey, long uID, long msgID, byte[] msg)
	{
		Intent msgIntent = createAppIntent(appKey) ;
		msgIntent.putExtra("payload", msg) ;
		msgIntent.putExtra("uid", uID) ;
		msgIntent.putExtra("MsgID", msgID) ;
		sendBroadcastToApp(appKey, msgIntent) ;
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + ".sendCustomMsg send broadcast to " + appKey) ;
	}
	
	public void sendCustomMsgSafely(int appKey, long uID, long msgID, byte[] msg)
	{
        // Unlike sendCustomMsg this intent has no action; it carries the same extras and goes with
        // the "PushCustomMessage" string to sendBroadcastToAppSafely in the base class.
        Intent msgIntent = new Intent() ;
 		msgIntent.putExtra("payload", msg) ;
		msgIntent.putExtra("uid", uID) ;
		msgIntent.putExtra("MsgID", msgID) ;
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + ".sendCustomMsgSafely send broadcast to " + appKey) ;
		
		sendBroadcastToAppSafely(appKey, "PushCustomMessage", msgIntent) ;
	}
	
	public void sendRegPushAppRes(int appKey, String account, int result)
	{
		// The result and account travel in the "RegPushAppRes" and "account" extras; the
		// unregister path below mirrors this with "UnregPushAppRes".
		Intent intent = createAppIntent(appKey) ;
		intent.putExtra("RegPushAppRes", result) ;
		intent.putExtra("account", account) ;
		sendBroadcastToApp(appKey, intent) ;
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + " sendRegPushAppRes res=" + result) ;
	}
	
	public void sendUnregPushAppRes(int appKey, String account, int result)
	{
		Intent intent = createAppIntent(appKey) ;
		intent.putExtra("UnregPushAppRes", result) ;
		intent.putExtra("account", account) ;
		sendBroadcastToApp(appKey, intent) ;
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + " sendUnregPushAppRes res=" + result) ;
	}
	
	public void sendAuthenticationRes(int appKey, int result)
	{
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + " doAppAuthenticationRes res=" + result) ;
		Intent intent = createAppIntent(appKey) ;
		intent.putExtra("AuthenticationRes", result) ;
		sendBroadcastToApp(appKey, intent) ;
	}
	
	public void sendNewPushServiceStarted(int appKey, String pckName)
	{
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + " newPushServiceStarted" + " appKey=" + appKey 
				+ ", pkg name=" + pckName) ;
		// Goes through context.sendBroadcast to every receiver of the fixed "PushLocalBroadcast"
		// action rather than to one app; AppID here is the appKey argument.
		Intent intent = new Intent("PushLocalBroadcast") ;
		intent.putExtra("IntentType", "NewPushServiceStarted") ;
		intent.putExtra("AppID", appKey) ;
		intent.putExtra("AppPackageName", pckName) ;
		context.sendBroadcast(intent) ;
	}
	
	//通过推送进程立即启动应用的watcher，让watcher向推送服务获取各个应用的网络联通状态
	@SuppressLint("InlinedApi")
	public void getAppNetworkAccess(String watcherPackageName, Collection<Integer> excludeSet)
	{
		// With no connection nothing is checked and no watcher is started.
		if (NetworkAccessUtil.isNetworkConnected(context) == false)
		{
			PushLog.getInstance().log(ELogLevel.INFO, TAG2 + ".getAppNetworkAccess network unavailable") ;
			return ;
		}
		PushLog.getInstance().log(ELogLevel.INFO, TAG2 + ".getAppNetworkAccess") ;
		
		Map<Integer, AppInfo> appMap = appMgr.getAppMap() ;
		appMgr.printAppInfo() ;
		if (appMap != null)
		{
			for (Map.Entry<Integer, AppInfo> app : appMap.entrySet())
			{
				if (app.getValue() == null)
				{
					continue ;
				}
				
				AppInfo appInfo = app.getValue() ;
				if (appInfo.getPackageName() != null)
				{
					// A watcher is started when the app has no access info or the rule does not
					// give ACCESS, and the app is not in excludeSet; apps already allowed are only
					// logged.
					if (((appInfo.getNetworkAccessInfo() != null && NetworkAccessUtil.isAccessAllowed(context, appInfo.getNetworkAccessInfo()) != ENetworkAccess.ACCESS)
							|| appInfo.getNetworkAccessInfo() == null)
							&& (excludeSet == null || !excludeSet.contains(appInfo.getAppId())))
					{
						PushLog.getInstance().log(ELogLevel.INFO, TAG2 + ".getAppNetworkAccess appKey=" + appInfo.getAppId()) ;
						//显式启动这个应用的watcher，让watcher向推送进程获取联网状态
						Intent watcherIntent = new Intent(PushActionParser.getStaticReceiverName(appInfo.getAppId())) ;
						// Package and component are both set, naming the ServiceWatcher class
						// inside the target package, so startService reaches that one service;
						// FLAG_INCLUDE_STOPPED_PACKAGES is added too.
						watcherIntent.setPackage(app.getValue().getPackageName()) ;
						watcherIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES) ;
						watcherIntent.setComponent(new ComponentName(app.getValue().getPackageName(), ServiceWatcher.class.getName())) ;
						watcherIntent.putExtra("WhyToStartWatcher", "StartWatcherToGetNetAccess") ;
						// AppID and AppPackageName are this process's own, not the target's, so
						// they identify the sender.
						watcherIntent.putExtra("AppID", PushUtils.getAppKey(context.getApplicationContext())) ;
						watcherIntent.putExtra("AppPackageName", context.getApplicationContext().getPackageName()) ;
						watcherIntent.putExtra("WatcherPackageName", watcherPackageName) ;
						context.startService(watcherIntent) ;
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".getAppNetworkAccess" + " appID=" + app.getKey() + ", packageName=" + app.getValue().getPackageName());
					}
					else
					{
						String logStr = "appKey=" + appInfo.getAppId() 
								+ ", network=" + NetworkAccessUtil.getNetworkStatus(context) 
								+ ", net access=" + appInfo.getNetworkAccessInfo() ;
						PushLog.getInstance().log(ELogLevel.INFO, logStr) ;
					}
				}
				else
				{
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".getAppNetworkAccess" + " no pkg name, appID=" + app.getKey()) ;
				}
			}
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".getAppNetworkAccess" + " no app") ;
		}
	}
	
	/**
	 * The per-app push service name is the action shared by every message that goes through
	 * sendBroadcastToApp.
	 */
	private static Intent createAppIntent(int appKey)
	{
		return new Intent(PushActionParser.getPushSrvName(appKey)) ;
	}
} ;
