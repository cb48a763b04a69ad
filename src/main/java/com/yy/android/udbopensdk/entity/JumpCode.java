/*
 * Mutable result filled through setters and handed back as an IUdbResult; callers read the ticket
 * bytes through getOtps.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 换取的跳转票据(ms1); 失败时otps为空, msg为原因
 */
public class JumpCode implements IUdbResult {
	private byte[] otps;
	private String tagappid;
	private String msg;

	public byte[] getOtps() {
		return otps;
	}

	public void setOtps(byte[] otps) {
		this.otps = otps;
	}

	public void setTagappid(String tagappid) {
		this.tagappid = tagappid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
