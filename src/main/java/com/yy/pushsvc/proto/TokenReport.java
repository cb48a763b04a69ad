/*
 * Encodes two byte arrays, an int count and a long timestamp in that order; only the encoding
 * direction handles any fields.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class TokenReport extends Marshallable {

	public byte[] keyBytes;
	public byte[] valueBytes;
	public int count;
	public long timestamp;

	public TokenReport() {
		command = 15;
	}

	@Override
	public byte[] marshall() {
		pushBytes(keyBytes);
		pushBytes(valueBytes);
		pushInt(count);
		pushInt64(timestamp);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {

	}
}
