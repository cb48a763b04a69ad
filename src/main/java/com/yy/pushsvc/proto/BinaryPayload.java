/*
 * Carries a single byte array, pushed by marshall before super.marshall() builds the result and
 * popped by unmarshall after super.unmarshall() runs.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class BinaryPayload extends Marshallable {

	public byte[] data;

	private int getCommand() {
		return command;
	}

	@Override
	public byte[] marshall() {
		pushBytes(data);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		this.data = popBytes();
	}
}
