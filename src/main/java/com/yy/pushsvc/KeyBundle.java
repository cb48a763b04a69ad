package com.yy.pushsvc;

import com.yy.pushsvc.util.StringUtil;

public final class KeyBundle {

	public String appKey;

	public byte[] publicKey;

	public byte[] privateKey;

	public KeyBundle() {
		this.appKey = null;
		this.publicKey = null;
		this.privateKey = null;
	}

	public KeyBundle(String appKey, byte[] publicKey, byte[] privateKey) {
		this.appKey = appKey;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	private boolean isValid() {
		// Valid only when the app key is non-empty and both keys are present.
		if (StringUtil.isNullOrEmpty(appKey) || publicKey == null
				|| privateKey == null)
			return false;
		return true;
	}
}
