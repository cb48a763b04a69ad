package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ErrorInfo extends Marshallable {

	public int appKey;
	public String account;
	public int resCode;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Same layout as ResultInfo: int appKey, string account, int resCode.
		appKey = buffer.getInt();
		account = popString();

		resCode = buffer.getInt();
	}

}
