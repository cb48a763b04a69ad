/*
 * Carries a content blob and an int checksum; both directions use the order bytes then int, so
 * encoder and decoder stay symmetric.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ChunkMessage extends Marshallable {
	byte[] content;
	int checksum;

	@Override
	public byte[] marshall() {
		pushBytes(content);
		pushInt(checksum);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		content = popBytes();
		// The checksum is read straight from buffer, which popBytes has already moved past the
		// content.
		checksum = buffer.getInt();
	}
}
