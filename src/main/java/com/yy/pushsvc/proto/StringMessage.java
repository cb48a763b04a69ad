package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class StringMessage extends Marshallable {

	public byte[] header;
	public int length;
	public String name;
	public byte[] body;

	public StringMessage() {
		command = 19;
	}

	@Override
	public byte[] marshall() {
		// The length field is sent as set and is not derived from header or body.
		pushBytes(header);
		pushInt(length);
		pushString(name);
		pushBytes(body);
		return super.marshall();
	}

}
