package com.yy.pushsvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushMgrTest {
	static final int APP_KEY = 10001;

	static class AppReceiver extends YYPushMsgBroadcastReceiver {
		final List<Integer> regResults = new ArrayList<Integer>();
		final List<byte[]> payloads = new ArrayList<byte[]>();

		@Override
		public void onPayloadReceived(long msgId, byte[] payload, Context context) {
			payloads.add(payload);
		}

		@Override
		public void onTokenReceived(byte[] token) {
		}

		@Override
		public void onRegPushAppRes(int result) {
			regResults.add(result);
		}

		@Override
		public void onUnregPushAppRes(int result) {
		}

		@Override
		public void onAuthenticationRes() {
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppReceiver receiver = new AppReceiver();

	/** The app starts push as its start does; the system's part (start, bind) is played here. */
	@Before
	public void startPush() {
		app.registerReceiver(receiver, new IntentFilter(PushActionParser.getPushSrvName(APP_KEY)));
		ServiceController<HJPushService> service = Robolectric.buildService(HJPushService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HJPushService.class),
				service.get().onBind(new Intent()));
		PushMgr.getInstance().reset();
		PushMgr.getInstance().initWithContext(app);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, HJPushService.class);
		running.process = app.getPackageName();
		running.pid = Process.myPid();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindReachesServerAndResultReachesApp() {
		PushMgr.getInstance().bindApp("user1", "ticket".getBytes());
		idle();

		assertTrue(PushServer.isBound(APP_KEY, "user1"));
		assertEquals(1, receiver.regResults.size());
		assertEquals(200, (int) receiver.regResults.get(0));
	}

	@Test
	public void pushedPayloadIsDeliveredOnceAndAcknowledged() {
		byte[] payload = "{\"notify_id\":1,\"title\":\"live\"}".getBytes();
		long msgId = PushServer.push(APP_KEY, "WeWatch", payload);
		idle();
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if (started.getComponent().getClassName().equals(HJRemoteService.class.getName())) {
				Robolectric.buildService(HJRemoteService.class, started).create().startCommand(0, 1);
			}
		}
		idle();

		assertEquals(1, receiver.payloads.size());
		assertArrayEquals(payload, receiver.payloads.get(0));
		assertTrue(PushServer.isAcked(msgId));
	}
}
