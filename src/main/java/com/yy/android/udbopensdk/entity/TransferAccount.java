/*
 * Mirrors AccountData field by field, but every value, numbers included, is a String so each can
 * hold encrypted text; being Serializable, instances can be written and read with Java
 * serialization.
 */
package com.yy.android.udbopensdk.entity;

import java.io.Serializable;

/**
 * 跨应用传递的账号, 各字段为加密后的字符串
 */
public class TransferAccount implements Serializable {
	public String pwd;
	public String name;
	public String lastLoginTime;
	public String lastLoginType;
	public String logMsg;
	public String loginType;
	public String accountInfo;
	/**
	 * Numeric ids such as yyUid are strings here, so a receiver has to decrypt and parse them back
	 * to long.
	 */
	public String yyUid;
	public String yyId;
	public String udbUid;
	public String mobilePhone;
	public String accessToken;

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLastLoginType() {
		return lastLoginType;
	}

	public String getLogMsg() {
		return logMsg;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getAccountInfo() {
		return accountInfo;
	}

	public String getYyUid() {
		return yyUid;
	}

	public String getYyId() {
		return yyId;
	}

	public String getUdbUid() {
		return udbUid;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
