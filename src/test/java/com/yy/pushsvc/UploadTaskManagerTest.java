/*
 * Tests UploadTaskManager on a log order directly, without a push connection. Each test writes a
 * three-line log into a temporary folder, registers that folder with LogDirStore and starts a
 * LogUploadServer on a free port. It then adds a type-10000 PushMessage as a task and calls
 * uploadPendingLogs. The outcome arrives as a TYPE_SUBMIT event from HttpService2, which the
 * shared listener puts on a queue. One test stops the server first to get a failed report; the
 * other sends a time range and checks which lines reached the server.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.melvirex.duowan.mobile.event.EventBus;
import com.melvirex.duowan.mobile.event.EventCallback;
import com.melvirex.duowan.mobile.httpservice.HttpResultBase;
import com.melvirex.duowan.mobile.httpservice.HttpService2;
import com.melvirex.duowan.mobile.httpservice.ReportTypes;
import com.melvirex.duowan.mobile.im.media.MediaUploader;
import com.yy.pushsvc.proto.PushMessage;
import com.yy.pushsvc.util.LogDirStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.LogUploadServer;

/** The push server orders the log uploaded (message type 10000): it goes to the upload host. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Bounded at four; add throws past that.
	 */
	private final BlockingQueue<HttpResultBase> reported = new ArrayBlockingQueue<HttpResultBase>(4);
	private final EventCallback listener = new EventCallback() {
		@Override
		public void onEvent(int eventCode, Object... args) {
			if (eventCode == ReportTypes.TYPE_SUBMIT) {
				reported.add((HttpResultBase) args[0]);
			}
		}
	};
	private LogUploadServer server;
	private byte[] log;

	@Before
	public void writeLog() throws Exception {
		File logDir = folder.newFolder("log");
		// The timestamps end at seconds 00, 01 and 03, so a range can pick out the middle line
		// alone.
		log = "2026-12-14 09:00:00 channel up\n2026-12-14 09:00:01 msg\n2026-12-14 09:00:03 ack\n".getBytes("UTF-8");
		Files.write(new File(logDir, "pushsvc_log.txt").toPath(), log);
		// LogDirStore is a singleton, so each test points it at its own fresh folder.
		LogDirStore.getInstance().setLogDir(logDir.getPath());
		server = new LogUploadServer(0, folder.newFolder("kept"));
		// stop unregisters this listener before the server stops, so a later test never receives
		// this test's events.
		EventBus.register(HttpService2.class, listener);
	}

	@After
	public void stop() {
		EventBus.unregister(listener);
		server.stop();
	}

	/**
	 * The body is marshalled in a fixed order: an int, then app key, token and log kind as
	 * strings, then the range as the raw bytes of its text in the platform charset.
	 */
	private static PushMessage uploadOrder(String range) {
		PushMessage msg = new PushMessage();
		msg.appKey = 10001;
		msg.msgId = 77;
		msg.uid = 5;
		msg.msgType = 10000;
		Marshallable body = new Marshallable();
		body.pushInt(0);
		body.pushString("10001");
		body.pushString("token");
		body.pushString("log");
		body.pushBytes(range.getBytes());
		msg.body = body.marshall();
		return msg;
	}

	@Test
	public void failedUploadIsReportedAsFailed() throws Exception {
		// The URL is read while the server still runs. The server is then stopped, so the upload
		// goes to a port that no longer answers.
		MediaUploader.uploadHost = server.url();
		server.stop();
		UploadTaskManager.getInstance().addTask(uploadOrder(""));
		UploadTaskManager.getInstance().uploadPendingLogs();

		// Waits up to 30 s. A null result would fail with a NullPointerException on the next line.
		HttpResultBase result = reported.poll(30, TimeUnit.SECONDS);
		assertNotEquals(HttpResultBase.Result.Success, result.result);
	}

	@Test
	public void rangeOrderUploadsOnlyLinesInRange() throws Exception {
		MediaUploader.uploadHost = server.url();
		// The range runs from second 01 to second 02. Of the lines at 00, 01 and 03, only the 01
		// line falls inside it.
		UploadTaskManager.getInstance().addTask(uploadOrder("2026-12-14 09:00:01 to 2026-12-14 09:00:02"));
		UploadTaskManager.getInstance().uploadPendingLogs();

		HttpResultBase result = reported.poll(20, TimeUnit.SECONDS);
		// The reported data is a local path. The server is asked for its kept copy by that file's
		// name.
		String sent = new File((String) result.data).getName();
		assertEquals("2026-12-14 09:00:01 msg\n", new String(server.file(sent), "UTF-8"));
	}
}
