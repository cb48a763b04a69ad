/*
 * Carries three ints and a body byte array; marshall and unmarshall keep the same order: type,
 * version, flags, body.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class StatusMessage extends Marshallable {

	public int type;
	public int version;
	public int flags;
	public byte[] body;

	@Override
	public byte[] marshall() {
		pushInt(type);
		pushInt(version);
		pushInt(flags);
		pushBytes(body);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		type = buffer.getInt();
		version = buffer.getInt();
		flags = buffer.getInt();
		body = popBytes();
	}
}
