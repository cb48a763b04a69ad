package com.yy.pushsvc;

import com.yy.pushsvc.util.StringUtil;

public final class KeyBundle {

	public String token;

	public byte[] deviceId;

	public byte[] mac;

	public KeyBundle() {
		this.token = null;
		this.deviceId = null;
		this.mac = null;
	}

	public KeyBundle(String token, byte[] deviceId, byte[] mac) {
		this.token = token;
		this.deviceId = deviceId;
		this.mac = mac;
	}

	private boolean isValid() {
		// Valid only when the token is non-empty and the device id and mac are present.
		if (StringUtil.isNullOrEmpty(token) || deviceId == null
				|| mac == null)
			return false;
		return true;
	}
}
