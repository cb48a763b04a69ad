/*
 * Builds and posts status-bar notifications through NotificationManager in three variants that
 * differ in what a tap opens: an empty intent with a large icon read from a local file, an
 * explicit activity component, or an ACTION_VIEW intent for a URL. Each variant builds with the
 * context stored by the private constructor. The first two post under the fixed id notifyTag with
 * no tag, so each replaces whatever the other last showed. The URL variant adds a tag made from
 * the current time, so its notifications usually stack. Two static helpers turn a URL or a file
 * path into a Bitmap, returning null when that fails.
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

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Notification Sender for Activity Notification
 * 
 */
public final class ActivityNotificationSender {

	/**
	 * Passed as the notification id, not as a tag, in every variant.
	 */
	private static final int notifyTag = 5;


	private Context context = null;

	private ActivityNotificationSender(Context ctx) {
		context = ctx;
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
			// A malformed URL or a failed connect raises IOException, which is printed, and null
			// is returned; decodeStream also yields null for data it cannot decode.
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
			// A missing file gives null without trying to decode, and any other exception is
			// swallowed with the same result, so setLargeIcon may receive null.
			if (tmp.exists()) {
				bitmap = BitmapFactory.decodeFile(localPath);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}

	 /**
     * 显示通知消息--ActivityNotification
     */
	private void showLogoNotification(String alertTitle, String alertText,
			String alertInfo, String LogoPath) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushNotificationSender.sendNotificationOnly LogoPath=" + LogoPath);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent tIntent = new Intent();
		// Request code 0 and flags 0 with the same empty intent lets the system hand back the
		// existing PendingIntent on repeat calls.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,tIntent,0);
		Notification tNotification=new Notification.Builder(context)
				.setLargeIcon(loadLocalBitmap(LogoPath))
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertTitle)
				.setContentTitle(alertText)
				.setContentText(alertInfo)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pIntent).getNotification();
		// FLAG_AUTO_CANCEL is set on the built object as well as through setAutoCancel; defaults
		// is assigned rather than or-ed, so only the default sound applies.
		tNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tNotification.defaults =Notification.DEFAULT_SOUND;
		nm.notify(notifyTag,tNotification);
	
	}

	/**
	 * 显示通知消息--Component维度
	 * @param alertTitle
	 * @param alertText
	 * @param alertInfo
	 * @param pkg
	 * @param className
	 */
	private void showComponentNotification(String alertTitle, String alertText,
			String alertInfo, String pkg, String className) {
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, className));

		// With request code 0 and FLAG_UPDATE_CURRENT, intents for the same component share one
		// PendingIntent, which is updated in place.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

		Notification tNotification=new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertTitle)
				.setContentTitle(alertText)
				.setContentText(alertInfo)
				.setContentIntent(pIntent).getNotification();
		tNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		tNotification.defaults =Notification.DEFAULT_SOUND;
		nm.notify(notifyTag,tNotification);

	}

	private void showUrlNotification(String targetUrl, String alertInfo,String alertTitle,
									 String contentMessage) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder nBuilder=new Notification.Builder(context)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(alertInfo)
				.setContentTitle(alertTitle)
				.setContentText(contentMessage);
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setData(Uri.parse(targetUrl));
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same URL before making a
		// new one, so an older notification for that URL stops opening it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		nBuilder.setContentIntent(contentIntent);
		// The millisecond tag makes each call a separate entry under id notifyTag, unless two
		// calls land in the same millisecond.
		nm.notify(String.valueOf(System.currentTimeMillis()), notifyTag, nBuilder.build());
	}

}
