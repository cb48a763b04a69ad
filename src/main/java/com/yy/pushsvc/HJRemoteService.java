/*
 * Posts push notifications from command extras, turns a tap on one of them into click broadcasts
 * plus an activity launch, and relays custom messages to this app as broadcasts. Posting and
 * tapping form a loop: each posted notification's content intent restarts this same service,
 * carrying the target in "PushNotificationRealIntent" and the message data in
 * "PushNotificationEArgxtraIntent", so the tap lands in the first branch of onStartCommand. The
 * running notification id lives in notificationSender, which onCreate builds, so every command
 * depends on onCreate having run first. START_NOT_STICKY means that if the process is killed, the
 * service is not recreated with a null intent.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushUtils;
import com.yy.pushsvc.util.StringUtil;

public class HJRemoteService extends Service {

	/**
	 * Supplies the context for building notifications and the running notificationId, which serves
	 * as both the notification id and the PendingIntent request code. It stays null until
	 * onCreate.
	 */
	private NotificationSender notificationSender = null;

	@Override
	public final void onCreate() {
		super.onCreate();
		SdkInitializer.loadConfig();
		notificationSender = new NotificationSender(getApplicationContext());
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.onStartCommand");
		// This is the tap path. Only the presence of the key is checked, and the CmdOnly command
		// stores it with a null value, so its taps still come here: they report the click but
		// launch nothing.
		if (intent != null && intent.hasExtra("PushNotificationRealIntent")) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Notification test remote service onStartCommand has real intent");
			Intent extraIntent = intent.getParcelableExtra("PushNotificationEArgxtraIntent");
			if (extraIntent != null) {
				long msgId = extraIntent.getLongExtra("PushNotificationArgMsgID", -1);
				// A value of -1 is the default for a missing id. Without a message id, no click is
				// reported and no intent is started.
				if (msgId != -1) {
					// Report the click to this app and, if given, to the push service package
					Intent clickIntent = new Intent();

					clickIntent.setPackage(getApplicationContext().getPackageName());
					clickIntent.putExtra("PushBroadcastType", "ClickedNotificationMsgID");
					clickIntent.putExtra("MsgID", msgId);
					// The action is derived from this app's key, so the receiver listening under
					// that push service name gets the click.
					clickIntent.setAction(PushActionParser.getPushSrvName(PushUtils.getAppKey(this.getApplicationContext())));
					sendBroadcast(clickIntent);

					int ntfAppKey = extraIntent.getIntExtra("PushNotificationArgAppKey", -1);
					String pkgName = extraIntent.getStringExtra("PushNotificationArgPushSvcPkgName");
					// The second broadcast reuses clickIntent with only the package and action
					// replaced, so its extras match the first. It is sent only when both an app
					// key and a push service package were supplied.
					if (ntfAppKey != -1 && !StringUtil.isNullOrEmpty(pkgName)) {
						clickIntent.setPackage(pkgName);
						clickIntent.setAction(PushActionParser.getHJPushServicePrefix()+ntfAppKey);
						sendBroadcast(clickIntent);
					}

					Intent realIntent = intent.getParcelableExtra("PushNotificationRealIntent");
					if (realIntent != null) {
						// Clears the read and write URI grant bits from the supplied intent, so
						// starting it passes no URI permission grants to the target.
						realIntent.setFlags(realIntent.getFlags()
								& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
						// Starts the intent only when it resolves to an exported activity.
						// Otherwise the tap is logged and nothing opens.
						if (isExportedActivity(realIntent)) {
							startActivity(realIntent);
						} else {
							PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.onStartCommand real intent target not exported");
						}
					}
				}
			}
		} else if (intent != null && intent.hasExtra("PushNotificationCmdType")) {

			String ntfType = intent.getStringExtra("PushNotificationCmdType");

			Intent extraIntent = intent.getParcelableExtra("PushNotificationEArgxtraIntent");
			PushLog.getInstance().log(PushLog.ELogLevel.INFO,
					"RemoteService.onStartCommand has intent ntfType=" + ntfType + ", intent=" + intent.toString());

			// Every command needs a non-empty ticker, title and text plus the extra intent. If any
			// one is missing, the command is logged and no notification is posted.
			if (ntfType.equals("PushNotificationCmdOnly")) {
				String ticker = intent.getStringExtra("PushNotificationArgTicker");
				String title = intent.getStringExtra("PushNotificationArgTitle");
				String text = intent.getStringExtra("PushNotificationArgText");
				if (StringUtil.isNullOrEmpty(ticker) || StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(text) || extraIntent == null) {
					PushLog.getInstance().log(PushLog.ELogLevel.INFO,"RemoteService.onStartCommand arg invalie PUSH_NOTIFICAION_CMD_ONLY");
				} else {
					PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushNotificationSender.sendNotificationOnly");
					NotificationManager notificationManager = (NotificationManager) notificationSender.context.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent serviceIntent = new Intent(notificationSender.context, HJRemoteService.class);
					// Stores the key with a null value, so the tap reaches the first branch but
					// has nothing to start.
					serviceIntent.putExtra("PushNotificationRealIntent", (Parcelable) null);
					serviceIntent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
					// The request code is the current notificationId. With FLAG_UPDATE_CURRENT, a
					// PendingIntent that had the same code would have its extras overwritten, so
					// distinct codes keep each notification's own extras.
					Notification notification = new Notification.Builder(notificationSender.context).setSmallIcon(R.drawable.ic_launcher)
							.setTicker(ticker).setContentTitle(title).setContentText(text)
							.setWhen(System.currentTimeMillis()).setAutoCancel(true)
							.setContentIntent(PendingIntent.getService(notificationSender.context, notificationSender.notificationId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT)).getNotification();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notificationManager.notify(notificationSender.notificationId, notification);
					// Incremented after use. For example, a command handled at id 3 posts
					// notification 3 with request code 3, and the next command gets 4.
					notificationSender.notificationId++;
				}

			} else if (ntfType.equals("PushNotificationCmdStartActivity")) {

				String ticker = intent.getStringExtra("PushNotificationArgTicker");
				String title = intent.getStringExtra("PushNotificationArgTitle");
				String text = intent.getStringExtra("PushNotificationArgText");
				String activityName = intent.getStringExtra("PushNotificationArgActivity");
				String pkgName = intent.getStringExtra("PushNotificationArgPkgName");
				byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");

				if (StringUtil.isNullOrEmpty(ticker) || StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(text)
						|| StringUtil.isNullOrEmpty(activityName) || StringUtil.isNullOrEmpty(pkgName) || extraIntent == null) {
					PushLog.getInstance().log(PushLog.ELogLevel.INFO,
							"RemoteService.onStartCommand arg invalie PUSH_NOTIFICAION_CMD_START_ACTIVITY");
				} else {
					NotificationManager notificationManager = (NotificationManager) notificationSender.context.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent activityIntent = new Intent();
					// The target is explicit: the package and class name come straight from the
					// command. The payload bytes are attached only when they are present.
					activityIntent.setComponent(new ComponentName(pkgName, activityName));
					if (payload != null) {
						activityIntent.putExtra("NotificationPayload", payload);
					}
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent serviceIntent = new Intent(notificationSender.context, HJRemoteService.class);
					serviceIntent.putExtra("PushNotificationRealIntent", activityIntent);
					serviceIntent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
					PendingIntent pendingIntent = PendingIntent.getService(notificationSender.context, notificationSender.notificationId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = new Notification.Builder(notificationSender.context).setSmallIcon(R.drawable.ic_launcher)
							.setTicker(ticker).setContentTitle(title).setContentText(text)
							.setContentIntent(pendingIntent).getNotification();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notificationManager.notify(notificationSender.notificationId, notification);
					notificationSender.notificationId++;
				}
			} else if (ntfType.equals("PushNotificationCmdStartApp")) {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Notification test remote service onStartCommand to start app");
				String ticker = intent.getStringExtra("PushNotificationArgTicker");
				String title = intent.getStringExtra("PushNotificationArgTitle");
				String text = intent.getStringExtra("PushNotificationArgText");
				String pkgName = intent.getStringExtra("PushNotificationArgPkgName");
				byte[] payload = intent.getByteArrayExtra("PushNotificationArgPayload");

				if (StringUtil.isNullOrEmpty(ticker) || StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(text)
						|| StringUtil.isNullOrEmpty(pkgName) || extraIntent == null) {
					PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.onStartCommand arg invalie PUSH_NOTIFICAION_CMD_START_APP");
				} else {
					NotificationManager notificationManager = (NotificationManager) notificationSender.context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The result is null when the package is not installed or has no launcher
					// activity. In that case the service stops at once and posts nothing.
					Intent launchIntent = notificationSender.context.getPackageManager().getLaunchIntentForPackage(pkgName);
					if (launchIntent == null) {
						PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.onStartCommand no launch intent PUSH_NOTIFICAION_CMD_START_APP");
						stopSelf();
						return START_NOT_STICKY;
					}
					if (payload != null) {
						launchIntent.putExtra("NotificationPayload", payload);
					}
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent serviceIntent = new Intent(notificationSender.context, HJRemoteService.class);
					serviceIntent.putExtra("PushNotificationRealIntent", launchIntent);
					serviceIntent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
					PendingIntent pendingIntent = PendingIntent.getService(notificationSender.context, notificationSender.notificationId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = new Notification.Builder(notificationSender.context).setSmallIcon(R.drawable.ic_launcher)
							.setTicker(ticker).setContentTitle(title).setContentText(text)
							.setContentIntent(pendingIntent).getNotification();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notificationManager.notify(notificationSender.notificationId, notification);
					notificationSender.notificationId++;
				}
			} else if (ntfType.equals("PushNotificationCmdOpenURL")) {
				String ticker = intent.getStringExtra("PushNotificationArgTicker");
				String title = intent.getStringExtra("PushNotificationArgTitle");
				String text = intent.getStringExtra("PushNotificationArgText");
				String url = intent.getStringExtra("PushNotificationArgURL");

				if (StringUtil.isNullOrEmpty(ticker) || StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(text) || StringUtil.isNullOrEmpty(url)
						|| extraIntent == null) {
					PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.onStartCommand arg invalie PUSH_NOTIFICAION_CMD_OPEN_URL");
				} else {
					NotificationManager notificationManager = (NotificationManager) notificationSender.context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification.Builder builder = new Notification.Builder(notificationSender.context).setAutoCancel(true)
							.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker).setContentTitle(title)
							.setContentText(text);
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setData(Uri.parse(url));
					viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent serviceIntent = new Intent(notificationSender.context, HJRemoteService.class);
					serviceIntent.putExtra("PushNotificationRealIntent", viewIntent);
					serviceIntent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
					// Post-increment here uses the current id as the request code and then
					// advances it. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with that
					// code instead of updating it.
					builder.setContentIntent(PendingIntent.getService(notificationSender.context, notificationSender.notificationId++, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT));
					// The notification id is a fixed 5 and the tag is the current time in
					// milliseconds. Because the tag differs, successive URL notifications sit side
					// by side unless two are posted in the same millisecond.
					notificationManager.notify(String.valueOf(System.currentTimeMillis()), 5, builder.build());
				}
			}

			// Runs after every notification command, valid or not, so the service does not linger
			// once the work is done.
			stopSelf();
		} else if (intent != null && intent.hasExtra("PushMessageType")) {
			String msgType = intent.getStringExtra("PushMessageType");
			
			PushLog.getInstance().log(PushLog.ELogLevel.INFO,
					"RemoteService.onStartCommand has intent msgType=" + msgType + ", intent=" + intent.toString());
			
			if (msgType != null) {
				// Only "PushCustomMessage" is relayed. Any other message type is logged and the
				// service simply stops.
				if (msgType.equals("PushCustomMessage")) {
					sendBroadcastToMyReceiver(intent);
				}
			}

			stopSelf();
		}
		
		
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}

	private boolean isExportedActivity(Intent target) {
		// The flags value is 0, so the lookup uses default resolution. The result is null when no
		// activity matches, and that counts as not exported.
		ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
		return info != null && info.exported;
	}

	private final void sendBroadcastToMyReceiver(Intent intent){
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "RemoteService.sendBroadcastToMyReceiver");
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, 
				"RemoteService.sendBroadcastToMyReceiver pkg name=" + getPackageName() +", action=" + PushActionParser.getPushSrvName(PushUtils.getAppKey(getApplicationContext())));
		
		// Copies all the incoming extras, PushMessageType included, onto a broadcast limited to
		// this package. The action is the same app-key-derived name used for click reports.
		Intent uicastIntent = new Intent(PushActionParser.getPushSrvName(PushUtils.getAppKey(getApplicationContext())));
		uicastIntent.setPackage(getPackageName());
		uicastIntent.putExtras(intent);
		getApplicationContext().sendBroadcast(uicastIntent);
	}
}
