package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ErrorInfo extends Marshallable {

	public int code;
	public String message;
	public int extra;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Same layout as ResultInfo: int code, string message, int extra.
		code = buffer.getInt();
		message = popString();

		extra = buffer.getInt();
	}

}
