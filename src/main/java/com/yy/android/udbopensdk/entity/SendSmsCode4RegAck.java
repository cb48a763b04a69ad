/*
 * Plain public-field result, returned as an IUdbResult, with no logic of its own.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 注册短信验证码下发回包
 */
public class SendSmsCode4RegAck implements IUdbResult {
	public int resCode;
	public String strSeq;
	public String reason;
	public String strCallBack;
}
