package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ResultInfo extends Marshallable {

	public int appKey;
	public String account;
	public int resCode;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		// Layout is int, string, int; the account must be popped between the two ints.
		appKey = buffer.getInt();
		account = popString();
		resCode = buffer.getInt();
	}

}
