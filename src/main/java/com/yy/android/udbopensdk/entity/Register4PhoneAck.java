/*
 * Plain result holder with public fields, returned as an IUdbResult from phone registration; it
 * has no logic.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 手机注册回包
 */
public class Register4PhoneAck implements IUdbResult {
	public int resCode;
	public long yyuid;
	public long yyid;
	public String strSeq;
	public String passport;
	public String reason;
	public String ms0;
}
