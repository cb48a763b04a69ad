/*
 * Decodes a reply into status, sequence and flags, read in that fixed order after the base class's
 * own unmarshall.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class AckResponse extends Marshallable {

	public int status;
	public long seq;
	public int flags;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		status = buffer.getInt();
		seq = buffer.getLong();
		flags = buffer.getInt();
	}
}
