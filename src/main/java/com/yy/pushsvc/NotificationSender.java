/*
 * Posts status-bar notifications whose tap is routed through HJRemoteService rather than opening a
 * target directly. Each variant places the real intent (null, an explicit component, a package's
 * launch intent, or an ACTION_VIEW for a URL) and a caller-supplied Intent as extras of a service
 * intent, then builds a PendingIntent with getService. The counter notificationId is shared by all
 * variants. It is the request code of every PendingIntent and, in three variants, the notification
 * id, and it is incremented after each post so that notifications stack and keep separate extras.
 * Two helpers turn a URL or a file path into a Bitmap, or into null.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏消息显示
 * 
 */
public final class NotificationSender {

	/**
	 * Fixed id used only by the URL variant, which pairs it with a time-based tag.
	 */
	private static final int notifyTag = 5;
	/** 通知id，每次发送递增*/
	int notificationId = 1;

	Context context = null;
	
	public NotificationSender(Context context) {
		this.context = context;
	}

	/**
	 * 获取url资源
	 * 
	 * @param bitmapUrl
	 * @return
	 */
	private static Bitmap downloadBitmap(String bitmapUrl) {
		Bitmap bitmap = null;
		try {
			// IOException from a bad URL or connect is printed and null returned; undecodable data
			// also yields null.
			URL url = new URL(bitmapUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream input = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取本地资源
	 * 
	 * @param localPath
	 * @return
	 */
	private static Bitmap loadLocalBitmap(String localPath) {
		Bitmap bitmap = null;
		try {
			File tmp = new File(localPath);
			// A missing file or any exception gives null.
			if (tmp.exists()) {
				bitmap = BitmapFactory.decodeFile(localPath);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * 显示通知消息，点击时只启动HJRemoteService
	 */
	private void showNotification(String alertTitle, String alertText,
			String alertInfo, Intent args) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushNotificationSender.sendNotificationOnly");

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent tIntent = new Intent(context,HJRemoteService.class);
		// The cast to Parcelable selects a single putExtra overload for the null value; a bare
		// null would be ambiguous among the overloads.
		tIntent.putExtra("PushNotificationRealIntent",(Parcelable)null);;//null 代表启动PushService
		tIntent.putExtra("PushNotificationEArgxtraIntent",args);
		// Intent matching ignores extras, so without the per-notification request code every
		// notification would share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the
		// extras of earlier ones.
		Notification.Builder tBuilder=new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertTitle)
				.setContentTitle(alertText)
				.setContentText(alertInfo)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getService(context, notificationId, tIntent,PendingIntent.FLAG_UPDATE_CURRENT));
		Notification tNotification=tBuilder.getNotification();
		tNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tNotification.defaults =Notification.DEFAULT_SOUND;
        // Posting and incrementing go together: with the counter at 1, this posts id 1 and leaves
        // 2 for the next notification of any variant.
        nm.notify(notificationId,tNotification);
        notificationId++;

	}
	/**
	 * 显示自定义通知消息，点击时打开指定组件
	 */
	private void showComponentNotification(String alertTitle, String alertText,
			String alertInfo, String pkg, String className, byte[] extraInfo, Intent args) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 用自定义intent,将extraInfo设置给自定义intent
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, className));
		// A null extraInfo leaves the payload key absent rather than storing null.
		if(extraInfo != null)
			intent.putExtra("NotificationPayload", extraInfo);

		//此处避免使用FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_SINGLE_TOP等flag
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = null;

			// The component intent travels nested inside the service intent, so a tap starts
			// HJRemoteService, which receives the target activity intent as an extra instead of
			// the system launching it.
			Intent tIntent = new Intent(context,HJRemoteService.class);
			tIntent.putExtra("PushNotificationRealIntent",intent);
			tIntent.putExtra("PushNotificationEArgxtraIntent",args);
			// The notification id is used as the request code, so each notification keeps its own
			// PendingIntent and extras.
			pIntent = PendingIntent.getService(context, notificationId, tIntent,PendingIntent.FLAG_UPDATE_CURRENT); 

		Notification.Builder tBuilder=new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertTitle)
				.setContentTitle(alertText)
				.setContentText(alertInfo)
				.setContentIntent(pIntent);
		Notification tNotification=tBuilder.getNotification();
		tNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tNotification.defaults =Notification.DEFAULT_SOUND;
        nm.notify(notificationId,tNotification);
        notificationId++;

	}
	/**
	 * 显示自定义通知消息，点击时启动指定包的启动页
	 */
	private void showLaunchNotification(String alertTitle, String alertText,
			String alertInfo, String pkg, byte[] extraInfo, Intent args) {
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// getLaunchIntentForPackage returns null if the package has no launch activity; no
		// notification is shown then.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				pkg);
		// Returning here also leaves notificationId unchanged.
		if (intent == null)
			return;
		if (extraInfo != null)
			intent.putExtra("NotificationPayload", extraInfo);

		// 此处避免使用FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_SINGLE_TOP等flag
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = null;

		
		Intent tIntent = new Intent(context,HJRemoteService.class);
		tIntent.putExtra("PushNotificationRealIntent",intent);
		tIntent.putExtra("PushNotificationEArgxtraIntent",args);
		// The notification id is used as the request code, so each notification keeps its own
		// PendingIntent and extras.
		pIntent = PendingIntent.getService(context, notificationId, tIntent,PendingIntent.FLAG_UPDATE_CURRENT); 
		
		Notification.Builder tBuilder=new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertTitle)
				.setContentTitle(alertText)
				.setContentText(alertInfo)
				.setContentIntent(pIntent);
		Notification tNotification=tBuilder.getNotification();
		tNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tNotification.defaults =Notification.DEFAULT_SOUND;
        nm.notify(notificationId,tNotification);
        notificationId++;
	}

	private void showUrlNotification(String targetUrl,String alertInfo, String alertTitle,
									 String msgContent,Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder tBuilder=new Notification.Builder(context)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertInfo)
				.setContentTitle(alertTitle)
				.setContentText(msgContent);


		//launcher intent
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(targetUrl));
		// NEW_TASK lets this intent be started from a non-activity context such as the service
		// that receives it.
		viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent tIntent = new Intent(context,HJRemoteService.class);
		//放打开url的intent
		tIntent.putExtra("PushNotificationRealIntent",viewIntent);
		tIntent.putExtra("PushNotificationEArgxtraIntent",intent);
		// A fresh request code per call keeps this PendingIntent apart from those of earlier
		// notifications.
		PendingIntent contentIntent = PendingIntent.getService(context, notificationId++, tIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		tBuilder.setContentIntent(contentIntent);
		// Here the id is the fixed notifyTag and the millisecond tag keeps entries apart;
		// notificationId was already advanced when used as the request code above.
		nm.notify(String.valueOf(System.currentTimeMillis()), notifyTag, tBuilder.build());
	}
}
