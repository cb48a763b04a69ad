/*
 * Carries the result of a sendSMS4Login exchange as plain public fields and turns its numeric
 * resCode into a readable message. A static SparseArray, filled once when the class loads, maps
 * each result constant to its text. getResCodeInfo looks up the current resCode there and falls
 * back to a generic unknown-result text.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * sendSMS4Login回包ACK
 * 
 * 
 *
 */
public class SendSMS4LoginResAck implements IUdbResult {
	/**
	 * 下发消息处理成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 图片验证码
	 */
	public static final int NEED_PICCODE_VERIFY = 1;
	/**
	 * 需要后续验证
	 */
	public static final int NEED_NEXT_VERIFY = 2;
	/**
	 * 密码错误
	 */
	public static final int PWD_ERR = 3;
	/**
	 * 票据验证失败
	 */
	public static final int TICKET_ERR = 4;
	/**
	 * 账号被锁定
	 */
	public static final int LOCKED = 5;
	/**
	 * 账号被临时冻结
	 */
	public static final int FROZEN = 6;
	/**
	 * 非法操作拒绝处理
	 */
	public static final int REJECT = 7;

	/**
	 * 手机令牌校验错误
	 */
	public static final int MOB_TOKEN_ERR = 8;

	/**
	 * 硬件令牌校验错误
	 */
	public static final int HW_TOKEN_ERR = 9;
	/**
	 * 图片验证码错误
	 */
	public static final int PICCODE_ERR = 10;
	/**
	 * 密保问题验证错误
	 */
	public static final int SEC_QUESTION_ERR = 11;
	/**
	 * 短信验证码错误
	 */
	public static final int SMS_CODE_ERR = 12;
	/**
	 * 未开通yy号登录权限
	 */
	public static final int YID_LOGIN_LIMIT = 13;
	/**
	 * 无web登录权限
	 */
	public static final int NO_LOGIN_AUTH = 14;

	/**
	 * acctinfo验证失败
	 */
	public static final int ACCTINFO_ERR = 15;

	/**
	 * otp验证失败
	 */
	public static final int OTP_ERR = 16;

	/**
	 * 短信验证码验证次数限制
	 */
	public static final int SMS_VERIFY_LIMIT = 17;

	/**
	 * 运营封禁
	 */
	public static final int SERVER_BANNED = 18;
	/**
	 * web封禁
	 */
	public static final int NO_WEB_LOGIN_AUTH = 21;
	/**
	 * 用户不存在
	 */
	public static final int USER_NOT_EXIST = 97;
	/**
	 * 需重试
	 */
	public static final int RETRY = 99;
	/**
	 * 参数错误
	 */
	public static final int PARAM_ERR = 100;

	/**
	 * 私有协议错误码对应的错误信息
	 */
	private static SparseArray<String> resCodeInfos = new SparseArray<String>();

	/**
	 * 返回码信息
	 */
	public String getResCodeInfo() {
		// SparseArray.get returns null for a code with no entry, for example resCode 19 or any
		// negative value.
		String info = resCodeInfos.get(resCode);
		// A null lookup and an empty string both fall back to "未知结果", so this method never returns
		// null.
		return TextUtils.isEmpty(info) ? "未知结果" : info;
	}

	static {
		// Runs once when the class is initialised, and each put binds one constant above to its
		// message. A new constant needs a matching line here to get its own text.
		resCodeInfos.put(SUCCESS, "成功");
		resCodeInfos.put(NEED_PICCODE_VERIFY, "需要图片验证码验证");
		resCodeInfos.put(NEED_NEXT_VERIFY, "需要动态验证");
		resCodeInfos.put(PWD_ERR, "账号或者密码错误");
		resCodeInfos.put(TICKET_ERR, "票据验证失败");
		resCodeInfos.put(LOCKED, "账号被锁定");
		resCodeInfos.put(FROZEN, "账号被临时冻结");
		resCodeInfos.put(REJECT, "非法操作拒绝处理");
		resCodeInfos.put(MOB_TOKEN_ERR, "手机令牌错误");
		resCodeInfos.put(HW_TOKEN_ERR, "硬件令牌错误");
		resCodeInfos.put(PICCODE_ERR, "图片验证码错误");
		resCodeInfos.put(SEC_QUESTION_ERR, "密保问题验证错误");
		resCodeInfos.put(SMS_CODE_ERR, "短信验证码错误");
		resCodeInfos.put(YID_LOGIN_LIMIT, "未开通yy号登录权限");
		resCodeInfos.put(NO_LOGIN_AUTH, "无web登录权限");
		resCodeInfos.put(ACCTINFO_ERR, "acctinfo错误");
		resCodeInfos.put(OTP_ERR, "otp验证失败");
		resCodeInfos.put(SMS_VERIFY_LIMIT, "短信验证码验证次数限制");
		resCodeInfos.put(SERVER_BANNED, "运营封禁");
		resCodeInfos.put(NO_WEB_LOGIN_AUTH, "web封禁");
		resCodeInfos.put(USER_NOT_EXIST, "用户不存在");
		resCodeInfos.put(RETRY, "需重试");
		resCodeInfos.put(PARAM_ERR, "参数错误");
	}

	public int resCode;// 收包结果
	public String description;
	public String context;// 手机验证码上下文
	public String reason;
	public String extension;

	/**
	 * The text fields start as the literal string "null", not a null reference, so callers can
	 * read them without a null check.
	 */
	public SendSMS4LoginResAck() {
		super();
		context = "null";
		reason = "null";
		description = "null";
		extension = "null";
		// An ack that is never filled in reports RETRY, for which getResCodeInfo gives "需重试".
		resCode = RETRY;
	}

}
