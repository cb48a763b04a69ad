/*
 * Encodes device id, app key, account and ticket in that order, writing the account through
 * pushString; command is set to 19.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class StringMessage extends Marshallable {

	public byte[] deviceId;
	public int appKey;
	public String account;
	public byte[] ticket;

	public StringMessage() {
		command = 19;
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
