package com.yy.pushsvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.pushsvc.proto.LongSetMessage;
import com.yy.pushsvc.proto.SessionInfo;

import org.junit.Test;

public class MarshallableTest {

	@Test
	public void sentMessagesReadBackField() {
		SessionInfo fetch = new SessionInfo();
		fetch.resultCode = 7;
		fetch.sessionId = 1L << 40;
		fetch.retries = -1;
		fetch.extraData = "extra".getBytes();
		SessionInfo fetchRead = new SessionInfo();
		fetchRead.unmarshall(fetch.marshall());
		assertEquals(7, fetchRead.resultCode);
		assertEquals(1L << 40, fetchRead.sessionId);
		assertEquals(-1, fetchRead.retries);
		assertArrayEquals("extra".getBytes(), fetchRead.extraData);

		LongSetMessage ack = new LongSetMessage();
		ack.longSet.add(3L);
		ack.longSet.add(Long.MAX_VALUE);
		ack.sequence = 2;
		ack.state = 5;
		LongSetMessage ackRead = new LongSetMessage();
		ackRead.unmarshall(ack.marshall());
		assertEquals(ack.longSet, ackRead.longSet);
		assertEquals(2, ackRead.sequence);
		assertEquals(5, ackRead.state);
	}

	/** The app table the service keeps in its database: maps of every value type, nested. */
	@Test
	public void appManagerReadsBackItsApps() {
		AppInfo info = new AppInfo();
		info.setAppId(10001);
		info.setPackageName("com.yy.wewatch");
		info.setRegTicket(new byte[] {1, 2, 3});
		info.setEnabled(true);
		AppManager manager = new AppManager();
		manager.addApp(info);

		AppManager read = new AppManager();
		read.fromBytes(manager.toBytes());
		AppInfo readInfo = read.getApp(10001);
		assertEquals("com.yy.wewatch", readInfo.getPackageName());
		assertArrayEquals(new byte[] {1, 2, 3}, readInfo.bytesValues.get(AppInfo.KEY_REG_TICKET));
		assertTrue(readInfo.isEnabled());
		assertEquals(1, read.getAppCount());
	}
}
