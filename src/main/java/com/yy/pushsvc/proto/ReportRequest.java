/*
 * Encodes device id, app key, account string and ticket in that order; command 21 is set when the
 * object is constructed.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class ReportRequest extends Marshallable {

	public byte[] deviceId;
	public int appKey;
	public String account;
	public byte[] ticket;

	public ReportRequest() {
		command = 21;
	}

	@Override
	public byte[] marshall() {
		pushBytes(deviceId);
		pushInt(appKey);
		pushString(account);
		pushBytes(ticket);
		return super.marshall();
	}
}
