/*
 * Sends start and stop commands to client app watchers as broadcasts, marked by the IntentType
 * extra.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

//处理推送服务向应用程序的watcher发送的广播消息
public final class WatcherMsgSender extends BaseBroadcastSender
{
	private static final String TAG3 = "Push2WatcherMsgSenger" ;
	
	public WatcherMsgSender(HJPushService s, AppManager manager)
	{
		super(s, manager) ;
	}
	
	//发送开始watcher的广播消息
	private void startWatcher(int appKey)
	{
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".startWatcher" + " appID=" + appKey) ;
		
		// Start goes to the app's static receiver action.
		String actionStr = PushActionParser.getStaticReceiverName(appKey) ;
		Intent broadcastIntent = new Intent(actionStr) ;
		broadcastIntent.putExtra("IntentType", "StartWatcher") ;
		sendBroadcastToApp(appKey, broadcastIntent) ;
	}

	//向所有应用发送停止watcher的广播消息
	public void stopWatcher()
	{
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".stopWatcher") ;
		Intent broadcastIntent = new Intent() ;
		broadcastIntent.putExtra("IntentType", "StopWatcher") ;
		// The intent has no action of its own, so the dynamic receiver prefix is set on the base
		// sender first; it must come before sendBroadcastToAllApps.
		setActionPrefix(PushActionParser.getDynamicReceiverPrefix()) ;
		sendBroadcastToAllApps(broadcastIntent) ;
	}
	
	private static Intent createWatcherIntent(int appKey)
	{
		String actionStr = PushActionParser.getStaticReceiverName(appKey) ;
		Intent intent = new Intent(actionStr) ;
		return intent ;
	}
	
	/**
	 * Stop intents use the dynamic receiver name, while start intents use the static one.
	 */
	private static Intent createWatcherStopIntent(int appKey)
	{
		String actionStr = PushActionParser.getDynamicReceiverName(appKey) ;
		Intent intent = new Intent(actionStr) ;
		return intent ;
	}
}
