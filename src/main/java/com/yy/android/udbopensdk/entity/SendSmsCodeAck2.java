/*
 * Same fields as SendSmsCodeAck plus description; a plain IUdbResult holder without logic.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 短信验证码下发回包
 */
public class SendSmsCodeAck2 implements IUdbResult {
	public int resCode;
	public String context;
	public String extension;
	public String reason;
	public String description;
}
