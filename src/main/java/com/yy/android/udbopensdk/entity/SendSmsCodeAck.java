/*
 * Plain public-field result with code, context, extension and reason, returned as an IUdbResult.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 短信验证码下发回包(旧协议)
 */
public class SendSmsCodeAck implements IUdbResult {
	public int resCode;
	public String context;
	public String extension;
	public String reason;
}
