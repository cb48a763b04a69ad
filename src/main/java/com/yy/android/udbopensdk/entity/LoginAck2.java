/*
 * Holds the reply to a login request in a second layout: result code, reason and description, uid,
 * a list of next verification steps, picture-code data, login data and free-form callback and
 * extension strings. The constructor sets every field to a non-null placeholder, mostly the
 * literal text "null", empty lists or arrays, and resCode RETRY, so an unfilled reply reads as a
 * retryable failure. Like the other ack classes, it keeps a static code-to-message SparseArray
 * that each constructor call refills and that getResCodeInfo reads.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.StringsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginAck2 implements IUdbResult {

	/**
	 * Shared by every instance and empty until the first constructor call; it is separate from the
	 * maps of the other ack classes.
	 */
	private static SparseArray<String> resCodeInfos = new SparseArray<String>();

	public static final int SUCCESS = 0; //登录成功

    public static final int NEED_PICCODE_VERIFY = 1;   //下发类Png图片验证码
	
    public static final int NEED_NEXT_VERIFY = 2;   //下发下一步的验证
    
	public static final int PWD_ERR = 3;	//密码错误
	
	public static final int TICKET_ERR = 4; //票据验证失败
	
	public static final int LOCKED = 5; //账号被锁定
	
	public static final int FROZEN = 6; //账号被临时冻结
	
	public static final int REJECT = 7; //非法操作拒绝处理
	
	public static final int MOB_TOKEN_ERR = 8; //手机令牌错误
	
	public static final int HW_TOKEN_ERR = 9; //硬件令牌错误
	
	public static final int PICCODE_ERR = 10; //图片验证码错误
	
	public static final int SEC_QUESTION_ERR = 11; //密保问题错误
	
	public static final int SMS_CODE_ERR = 12; //手机短信验证码错误
	
	public static final int YID_LOGIN_LIMIT = 13; //未开通yy号登录权限
	
	public static final int NO_LOGIN_AUTH = 14; //没有登录权限

	/**
	 * Declared out of numeric order; the codes run 0 to 18, then 21, 97, 99 and 100.
	 */
	public static final int NO_WEB_LOGIN_AUTH = 21; //Web封禁
	
	public static final int ACCTINFO_ERR = 15; //acctinfo错误
	
	public static final int OTP_ERR = 16; //otp验证失败
	
	public static final int SMS_VERIFY_LIMIT = 17; //短信验证码验证次数限制
	
	public static final int SERVER_BANNED = 18; //运营封禁
	
	public static final int USER_NOT_EXIST = 97; //用户不存在
	
	public static final int RETRY = 99;	//需要重试
	
	public static final int PARAM_ERR = 100; //传入参数error
	
	/**
	 * 填入context
	 */
	public String context;
	
	/**
	 * 登录返回的结果码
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
	 * 登录成功后返回的yyuid
	 */
	public long yyuid;
	
	/**
	 * 返回下一步的验证类型
	 */
	public List<DynamicTokenReqAck> dynamicTokenReqs;
	
	/**
	 * 图片验证码的ID
	 */
	public String picId;
	
	/**
	 * 返回的图片验证码数据
	 */
	public byte[] picData;
	
	/**
	 * 成功返回的登录信息
	 */
	public LoginDataAck loginData;
	
	public String callbackData;
	
	/**
	 * 扩展字段
	 */
	public String extension;
	
	/**
	 * Refills the shared map with 23 entries; put overwrites by key, so repeated construction
	 * changes nothing in it.
	 */
	public LoginAck2(){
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
		// Defaulting to RETRY rather than SUCCESS means a reply whose fields are never assigned
		// reports code 99 and its retry message.
		resCode = RETRY;
		reason = "null";
		description = "null";
		yyuid = 0L;
		// Empty list with capacity 0, so callers can iterate without a null check.
		dynamicTokenReqs = new ArrayList<DynamicTokenReqAck>(0);
		picId = "null";
		picData = new byte[0];
		// The only field left null; toString guards it, and callers must too.
		loginData = null;
		callbackData = "null";
		extension = "null";
	}
	
	/**
	 * 动态验证需要的信息
	 * 
	 */
	public static class DynamicTokenReqAck{
		//字段对应的验证类型
		public int tokenType = 0;
		
		//验证方式的选择标题
		public String verificationSelectionTitle = "null";
		
		//输入框前的提示信息
		public String verificationTitle = "null";
		
		//补充信息
		public String tokenData = "null";
	}
	
	/**
	 * 登录成功后返回的信息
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
		 * 登录成功后的数据token，可能为空
		 */
		public List<JumpTokenAck> jumpTokens = new ArrayList<JumpTokenAck>(0);
		
		/**
		 * 登录成功后生成的票据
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

			@Override
			public String toString() {
				return "JumpTokenAck [appId=" + appId + ", token=" + token
						+ ", result=" + result + ", reason=" + reason + "]";
			}
			
		}

		@Override
		public String toString() {
			String result;
			try {
				// An empty access token prints as an empty string; otherwise its ISO-8859-1 bytes
				// are passed to CommonUtils.bytes2HexString, so each character maps to exactly one
				// byte before conversion.
				String aToken = StringsUtils.isEmpty(accessToken) ? "" : CommonUtils.bytes2HexString(accessToken.getBytes("iso8859-1"));
				result = "LoginDataAck [yyid=" + yyid + ", udbuid=" + udbuid
						+ ", passport=" + passport + ", accessToken=" + aToken
						+ ", accountInfo=" + accountInfo + ", jumpTokens=" + jumpTokens
						+ ", ticket=" + Arrays.toString(ticket) + ", yyCookie="
						+ Arrays.toString(yyCookie) + ", cookie=" + cookie + "]";
			} catch (UnsupportedEncodingException e) {
				// ISO-8859-1 is a charset every Java platform must support, so this branch is not
				// expected to run; if it did, the whole description would be an empty string.
				e.printStackTrace();
				result = "";
			}
			return result;
		}
		
		
	}

	/**
	 * 获取当前结果码的描述信息(内部)<br>
	 * 
	 * @return 当前结果码的描述信息
	 * 
	 */
	public String getResCodeInfo(){
		// A code absent from the map, or mapped to an empty message, gives the fallback text; with
		// the constructor defaults, resCode 99 gives the retry message.
		String resCodeInfo = resCodeInfos.get(this.resCode);
		if(TextUtils.isEmpty(resCodeInfo)){
			return "未知结果";
		}
		return resCodeInfo;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints picData byte by byte, and a null loginData prints as an empty
		// string rather than null.
		return "LoginAck2 [context=" + context + ", resCode=" + resCode
				+ ", reason=" + reason + ", description=" + description
				+ ", yyuid=" + yyuid + ", dynamicTokenReqs="
				+ dynamicTokenReqs + ", picId=" + picId + ", picData="
				+ Arrays.toString(picData) + ", loginData=" + (loginData==null ? "" : loginData.toString())
				+ ", callbackData=" + callbackData + ", extension="
				+ extension + "]";
	}
}
