package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ReportRequest extends Marshallable {

	public byte[] payload;
	public int code;
	public String text;
	public byte[] extra;

	public ReportRequest() {
		command = 21;
	}

	@Override
	public byte[] marshall() {
		// Field order here is the wire layout; a reader must pop the same four values in this same
		// order.
		pushBytes(payload);
		pushInt(code);
		pushString(text);
		pushBytes(extra);
		return super.marshall();
	}
}
