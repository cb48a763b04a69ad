/*
 * Carries a result code, session id, retry count and extra bytes, encoded and decoded in that same
 * order.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class SessionInfo extends Marshallable {
	/**
	 * Evaluates to 20, the sum of the four sizes.
	 */
	public static int DEFAULT_SIZE = 4 + 8 + 4 + 4;

	public int resultCode;
	public long sessionId;
	public int retries;
	public byte[] extraData;

	public SessionInfo() {
		command = 8;
	}

	@Override
	public byte[] marshall() {
		pushInt(resultCode);
		pushInt64(sessionId);
		pushInt(retries);
		pushBytes(extraData);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		resultCode = buffer.getInt();
		sessionId = buffer.getLong();
		retries = buffer.getInt();
		extraData = popBytes();
	}
}
