/*
 * Encodes a flag byte, three byte arrays and a version int; the constructor is private, so
 * instances are created only inside this class.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class CompositeMessage extends Marshallable {

	/**
	 * type is a constant and marshall never writes it; only flag is pushed.
	 */
	public final byte type = 0;
	public byte flag = 0;

	public byte[] header;
	public byte[] body;
	public byte[] signature;
	public int version;

	private CompositeMessage(byte[] header, byte[] body,
			byte[] signature, int version) {
		command = 13;
		this.header = header;
		this.version = version;
		this.body = body;
		this.signature = signature;
	}

	@Override
	public byte[] marshall() {
		pushByte(flag);
		pushBytes(header);
		pushBytes(body);
		pushBytes(signature);
		pushInt(version);
		return super.marshall();
	}
}
