/*
 * Decodes a little-endian payload of three strings, a byte array and optional string extras, and
 * reads one control flag from those extras. unmarshall wraps the data itself instead of calling
 * super.unmarshall, skips a leading int, then pops three UTF-8 strings and the payload bytes.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.util.StringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public final class PushConfigMessage extends Marshallable {

	public static final String TYPE_TICKER = "ticker";
	public static final String TYPE_ACTIVITY = "activity";

	public static final String KEY_NOTIFICATION_CTRL = "notification_ctrl";
	public static final String VALUE_OFF = "0";
	public static final String VALUE_ON = "1";

	public String appId;
	public String pushToken;
	public String title;
	public byte[] payload;
	public Map<String, String> extras = null;

	/**
	 * Only an exact "0" counts as off; null, empty or any other value gives false.
	 */
	private boolean isNotificationOff() {
		String notificationCtrl = getNotificationCtrl();
		if (StringUtil.isNullOrEmpty(notificationCtrl)) {
			return false;
		}
		return notificationCtrl
			.equals(PushConfigMessage.VALUE_OFF);
	}

	private boolean isNotificationOn() {
		String notificationCtrl = getNotificationCtrl();
		if (StringUtil.isNullOrEmpty(notificationCtrl)) {
			return false;
		}
		return notificationCtrl
			.equals(PushConfigMessage.VALUE_ON);
	}

	/**
	 * Returns null both when extras was never decoded and when the key is absent.
	 */
	public String getNotificationCtrl() {
		if (this.extras != null
			&& this.extras
			.containsKey(KEY_NOTIFICATION_CTRL)) {
			return this.extras
				.get(KEY_NOTIFICATION_CTRL);
		} else {
			return null;
		}
	}

	@Override
	public void unmarshall(byte[] data) {
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		super.setBuffer(buf);

		// The leading int is read and discarded only to move the buffer on to appId.
		buffer.getInt();
		appId = popStringWithCharset("utf-8");
		pushToken = popStringWithCharset("utf-8");
		title = popStringWithCharset("utf-8");
		payload = popBytes();
		// extras stays null when no bytes follow the payload.
		if (buffer.hasRemaining()) {
			extras = popMap(String.class, String.class);
		}
	}
}
