/*
 * Holds a login reply with the same result codes and message-map layout as the other login acks,
 * plus an auth token, picture-code data and login data with per-app jump tokens. The constructor
 * refills a static SparseArray shared by the instances of this class, and sets context, reason,
 * description and extension to the literal text "null" and resCode to RETRY. The other fields keep
 * Java defaults, so picId, picData, authToken, loginData and callbackData start as null and yyuid
 * as 0.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SMS2LoginResAck implements IUdbResult{
	
	/**
	 * Empty until the first constructor call; getResCodeInfo returns the fallback text for every
	 * code before then.
	 */
	private static SparseArray<String> resCodeInfos = new SparseArray<String>();
	
	public static final int SUCCESS = 0; 			//成功

	public static final int NEED_PICCODE_VERIFY = 1;   //下发png包含的验证码
	
	public static final int NEED_NEXT_VERIFY = 2; 	//需要动态验证

	public static final int PWD_ERR = 3;			//账号或者密码错误

	public static final int TICKET_ERR = 4;			//ticket验证失败

	public static final int LOCKED = 5;				//账号被锁定

	public static final int FROZEN = 6;				//账号被临时冻结

	public static final int REJECT = 7;				//非法操作拒绝处理

	public static final int MOB_TOKEN_ERR = 8;  	//手机令牌错误

	public static final int HW_TOKEN_ERR = 9;		//硬件令牌错误

	public static final int PICCODE_ERR = 10;		//图片验证码错误

	public static final int SEC_QUESTION_ERR = 11;	//密保问题验证错误

	public static final int SMS_CODE_ERR = 12;		//短信验证码错误

	public static final int YID_LOGIN_LIMIT = 13;	//未开通yy号登录权限

	public static final int NO_LOGIN_AUTH = 14;		//没有登录权限

	public static final int ACCTINFO_ERR = 15;		//acctinfo错误

	public static final int OTP_ERR = 16;			//otp验证失败

	public static final int SMS_VERIFY_LIMIT = 17;	//短信验证码验证次数限制

	public static final int SERVER_BANNED = 18;		//运营封禁
	
	/**
	 * Codes are contiguous from 0 to 18, then 21, 97, 99 and 100; anything else has no message.
	 */
	public static final int NO_WEB_LOGIN_AUTH = 21;	//Web封禁
	
	public static final int USER_NOT_EXIST = 97; 	//用户不存在
	
	public static final int RETRY = 99;				//需要重试

	public static final int PARAM_ERR = 100;		//参数不正确

	/**
	 * 填入context
	 */
	public String context;
	
	/**
	 * 获取短信验证码所返回的返回值
	 */
	public int resCode;
	
	/**
	 * 错误提示
	 */
	public String reason;
	
	/**
	 * 描述信息
	 */
	public String description;
	
	/**
	 * 返回yyuid
	 */
	public long yyuid;
	
	/**
	 * 与图片验证码相关的验证ID
	 */
	public String picId;
	
	/**
	 * 接口返回的图片验证码数据
	 */
	public byte[] picData;
	
	/**
	 * auth令牌
	 */
	public String authToken;
	
	/**
	 * 登录成功后的yyuser数据
	 */
	public LoginDataAck loginData;
	
	/**
	 * 回调的数据
	 */
	public String callbackData;

	/**
	 * 扩展字段
	 */
	public String extension;
	
	/**
	 * Puts the same 23 code-message pairs on each call; put replaces by key, so the map content
	 * stays fixed.
	 */
	public SMS2LoginResAck(){
		resCodeInfos.put(SUCCESS, "成功");
		resCodeInfos.put(NEED_PICCODE_VERIFY, "需要图片验证码验证");
		resCodeInfos.put(NEED_NEXT_VERIFY,"需要动态验证");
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
		context = "null";
		// An unassigned reply therefore reports code 99, the retry case, not success.
		resCode = RETRY;
		reason = "null";
		description = "null";
		extension = "null";
	}
	
	/**
	 * 获取当前结果码的描述信息(内部)<br>
	 * 
	 * @return 当前结果码的描述信息
	 * 
	 */
	public String getResCodeInfo(){
		// For example resCode 12 yields the SMS-code message, while an unknown code such as 50, or
		// an empty entry, yields the fallback.
		String resCodeInfo = resCodeInfos.get(this.resCode);
		if(TextUtils.isEmpty(resCodeInfo)){
			return "未知结果";
		}
		return resCodeInfo;
	}
	
	/**
	 * 登陆成功后，返回的用户信息
	 */
	public static class LoginDataAck{
		
		/**
		 * yyid
		 */
		public long yyid = 0L;
		
		/**
		 * 用户的udb uid
		 */
		public long udbuid = 0L;
		
		/**
		 * 用户登录的passport
		 */
		public String passport = "null";
		
		/**
		 * 流程票据
		 */
		public String accessToken = "";
		
		public String accountInfo = "null";
		
		/**
		 * 登录成功后的数据token的集合
		 */
		public List<JumpTokenAck> jumpTokens = new ArrayList<JumpTokenAck>(0);
		
		/**
		 * 登录成功后的票据数据
		 */
		public byte[] ticket = new byte[0];
		
		/**
		 * cookie数据
		 */
		public byte[] yyCookie = new byte[0];
		
		/**
		 * cookie
		 */
		public String cookie = "null";

		/**
		 * jumpTokens用于返回token数据，其中带有结果码
		 */
		public static class JumpTokenAck{
			
			/**
			 * token的appId
			 */
			public String appId = "null";
			
			/**
			 * token的有效数据
			 */
			public String token = "null";
			
			/**
			 * 结果码
			 */
			public int result = 0;
			
			/**
			 * 子结果的错误信息
			 */
			public String reason = "null";
		}

		/**
		 * Unlike the LoginAck2 version, this prints accessToken as it is, and the nested
		 * JumpTokenAck has no toString override, so list entries print in Object's default form.
		 */
		@Override
		public String toString() {
			return "LoginDataAck [yyid=" + yyid + ", udbuid=" + udbuid
					+ ", passport=" + passport + ", accessToken=" + accessToken
					+ ", accountInfo=" + accountInfo + ", jumpTokens="
					+ jumpTokens + ", ticket=" + Arrays.toString(ticket)
					+ ", yyCookie=" + Arrays.toString(yyCookie) + ", cookie="
					+ cookie + "]";
		}

	}
}
