/*
 * Account record built by the request classes' getAccountData after a login and read back through
 * getters. The two isLoginDataOK checks decide whether the record is complete enough to reuse.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;

/**
 * 本机保存的登录账号
 */
public class AccountData {
	public String accountName;
	public String pwd;
	public int last_loginType;
	public String last_loginTime;
	public String logmsg;
	public int loginType;
	public String accountInfo;
	public long yyUid;
	public long yyid;
	public long udbUid;
	public String mobilePhone;
	public String accessToken;

	public String getAccount() {
		return accountName;
	}

	public String getPwd() {
		return pwd;
	}

	public int getLastLoginType() {
		return last_loginType;
	}

	public String getLastLoginTime() {
		return last_loginTime;
	}

	public String getLogMsg() {
		return logmsg;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getAccountInfo() {
		return accountInfo;
	}

	public long getYyUid() {
		return yyUid;
	}

	public long getYyId() {
		return yyid;
	}

	public long getUdbUid() {
		return udbUid;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * 已有登录成功的账号(账号名和yyuid)
	 */
	public boolean isLoginDataOK() {
		// Example: name "a" with yyUid 0 fails; the same name with yyUid 12345 passes.
		return !TextUtils.isEmpty(accountName) && yyUid > 0;
	}

	/**
	 * 账号名和密码齐全, 可再次发起密码验证
	 */
	public boolean isLoginDataOK2() {
		return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(pwd);
	}

	@Override
	public String toString() {
		// Prints only the name, types, time and ids; pwd, accessToken, accountInfo, mobilePhone
		// and logmsg are left out.
		return "AccountData [accountName=" + accountName + ", last_loginType=" + last_loginType
				+ ", last_loginTime=" + last_loginTime + ", loginType=" + loginType + ", yyUid=" + yyUid
				+ ", yyid=" + yyid + ", udbUid=" + udbUid + "]";
	}
}
