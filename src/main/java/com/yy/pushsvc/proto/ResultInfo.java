package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ResultInfo extends Marshallable {

	public int code;
	public String message;
	public int extra;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Layout is int, string, int; the message must be popped between the two ints.
		code = buffer.getInt();
		message = popString();
		extra = buffer.getInt();
	}

}
