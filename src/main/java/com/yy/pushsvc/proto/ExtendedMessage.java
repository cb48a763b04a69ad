/*
 * Carries four byte arrays, two ints and a trailing byte array; marshall and unmarshall use the
 * same field order, so changing one means changing the other.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ExtendedMessage extends Marshallable {
	public static int TYPE_ZERO = 0x00;
	public static int TYPE_ONE = 0x01;

	public byte[] keyA;
	public byte[] token;
	public byte[] keyC;
	public byte[] keyD;
	public int resCode;
	public int level;
	public byte[] extra;

	@Override
	public byte[] marshall() {
		pushBytes(keyA);
		pushBytes(token);
		pushBytes(keyC);
		pushBytes(keyD);
		pushInt(resCode);
		pushInt(level);
		pushBytes(extra);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		keyA = popBytes();
		token = popBytes();
		keyC = popBytes();
		keyD = popBytes();
		// The two ints sit between keyD and extra, so they are read from buffer directly at this
		// point.
		resCode = buffer.getInt();
		level = buffer.getInt();
		extra = popBytes();
	}
}
