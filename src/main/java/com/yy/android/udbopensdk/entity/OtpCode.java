/*
 * Session id and one-time code that UdbLoginReq2 packs for token type 4.
 */
package com.yy.android.udbopensdk.entity;

/**
 * 一次性授权码
 */
public class OtpCode {
	public String sessionId;
	public String otp;

	public String getSessionId() {
		return sessionId;
	}

	public String getOtp() {
		return otp;
	}
}
