/*
 * Holds the reply to a login request: a numeric result code, a context string, an optional
 * follow-up picture code, login data on success and a list of per-app jump tokens. The integer
 * constants name the codes the reply can carry. A static SparseArray shared by every instance maps
 * each code to a readable message. Each constructor call refills that map, so the message lookups,
 * including the static one, depend on at least one LoginAck having been created.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

public class LoginAck implements IUdbResult{

	
	/**
	 * Result codes as read from resCode; 15 to 20 have no constant here, and 21, 99 and 100 follow
	 * after a gap.
	 */
	public static final int SUC = 0; //返回0，登录成功

    public static final int NEED_VERIFY = 1;   //返回1，需要图片验证码验证
    
    public static final int NEED_DYNAMIC_VERIFY = 2; //返回2，需要动态验证码验证
	
	public static final int ACCOUNT_OR_PWD_ERROR = 3;//返回3，帐号或密码错误
	
	public static final int TOKEN_ERROR = 4; //返回4，令牌验证失败
	
	public static final int ACCOUNT_LOCK = 5; //返回5，账号被锁定
	
	public static final int ACCOUNT_FREEING = 6; //返回6，账号被临时冻结
	
	public static final int ILLEGAL_OPERA = 7; //返回7，非法操作拒绝处理
	
	public static final int PHONE_TOKEN_ERROR = 8; //返回8, 手机令牌错误
	
	public static final int HARDWARE_TOKEN_ERROR = 9; //返回9, 硬件令牌错误
	
	public static final int IMAGE_VERIFICATION_CODE_ERROR = 10; //返回10, 验证码错误
	
	public static final int PASSWORD_VERIFICATION_ERROR = 11; //返回11, 密保验证错误
	
	public static final int MESSAGE_AUTH_ERROR = 12; //返回12, 系统短信验证码错误
	
	public static final int YID_LOGIN_REJECT = 13; //返回13，无YY号登录权限
	
	public static final int USER_NO_LOGIN_AUTH = 14; //返回14，无登录权限

	public static final int USER_NO_WEB_LOGIN_AUTH = 21; //返回21，web封禁
	
	public static final int SERVER_SYSTEM_ERROR = 99;//返回99，系统暂时错误，需重试

    public static final int PARAMS_ERROR = 100; //返回100 参数错误

    /**
     * Shared across all instances and filled by initResCodeInfo; it is empty until the first
     * constructor call.
     */
    private static SparseArray<String> resCodeInfos = new SparseArray<String>();
	
    /**
     * Re-puts the same 18 entries each time, so repeated construction leaves the map's content
     * unchanged.
     */
    public LoginAck(){
    	initResCodeInfo();
    }

	/**
	 * 填入context
	 */
	public String context;

	/**
	 * 返回的结果
	 */
	public int resCode;

	/**
	 * 需要下一步验证码
	 */
	public String nextNeedContext;

	public String reason;

	public int dynamicStra;

	public LoginDataAck loginData;

	/**
	 * 需要验证图片验证码，验证数据回来
	 */
	public PicCodeLoadAck nextNeedPicCode;

	public List<JumpTokenAck> jumpTokens;

	public String extension;
	
	public static class PicCodeLoadAck{

		/**
		 * 返回验证码图片的验证ID，用于上报
		 */
		public String picId;
		
		/**
		 * 验证码图片数据
		 */
		public byte[] picCode;
		
		/**
		 * 显示提示信息
		 */
		public String reason;
		
		@Override
		public String toString() {
			// A null image is reported as length 0, so the log string never dereferences picCode.
			int length = picCode == null ? 0 : picCode.length;
			return String.format(" picId = %s ,picCode.length = %s, reason = %s ", picId,length,reason);
		}
		
	}

	/**
	 * One per-app token result inside jumpTokens, each carrying its own result code and reason.
	 */
	public static class JumpTokenAck{

		public String appId;

		public String token;

		public int result;

		public String reason;

		@Override
		public String toString() {
			return String.format(" appId = %s ,token = %s, result = %s ,reason = %s",
					appId,token,result,reason);
		}
	}
	
	public static class LoginDataAck{

		/**
		 * yyUid
		 */
		public long yyUid;

		public long yyId;
		
		/**
		 * 用户的uid
		 */
		public long udbUid;

		public String passport;

		public String accessToken;

		public String accountInfo;

		public String mobileMask;

		@Override
		public String toString() {
			return String.format(" yyUid = %s ,yyId = %s, udbUid = %s , passport = %s, "
					+ "accessToken = %s,accountInfo = %s,mobileMask = %s",
					yyUid,yyId,udbUid,passport,accessToken,accountInfo,mobileMask);
		}

	}

	@Override
	public String toString() {
        String loginDataStr = "";
        if (loginData != null) {
            loginDataStr = loginDataStr.toString();
        }
		
		String picCodeStr = "";
		if (nextNeedPicCode != null) {
			picCodeStr = picCodeStr.toString();
		}
		
		String jumpTokenStr = "";
		if (jumpTokens != null) {
			jumpTokenStr = jumpTokens.toString();
		}
		
		return String.format(" context = %s ,resCode = %s, reason = %s , dynamicStra = %s, " 
				+ "loginData = %s,nextNeedPicCode = %s, nextNeedPicCode = %s,jumpTokens = %s, " +
				"extension = %s",
				this.context,this.resCode,this.reason,this.dynamicStra,loginDataStr,picCodeStr,
				   picCodeStr,jumpTokenStr,extension);
	}

    /**
     * SparseArray.put overwrites an existing key, so calling this again only rewrites the same
     * messages.
     */
    private void initResCodeInfo(){
        resCodeInfos.put(SUC,"成功");
        resCodeInfos.put(NEED_VERIFY,"需要进一步验证，（下发类图片验证码）");
        resCodeInfos.put(NEED_DYNAMIC_VERIFY,"需要进行动态验证");
        resCodeInfos.put(ACCOUNT_OR_PWD_ERROR,"账号或者密码错误");
        resCodeInfos.put(TOKEN_ERROR,"票据验证失败");
        resCodeInfos.put(ACCOUNT_LOCK,"账号被锁定");
        resCodeInfos.put(ACCOUNT_FREEING,"账号被临时冻结");
        resCodeInfos.put(ILLEGAL_OPERA,"非法操作拒绝处理");
        resCodeInfos.put(PHONE_TOKEN_ERROR,"手机令牌错误");
        resCodeInfos.put(HARDWARE_TOKEN_ERROR,"硬件令牌错误");
        resCodeInfos.put(IMAGE_VERIFICATION_CODE_ERROR,"图片验证码错误");
        resCodeInfos.put(PASSWORD_VERIFICATION_ERROR,"密保问题验证错误");
        resCodeInfos.put(MESSAGE_AUTH_ERROR,"系统短信验证码错误");
        resCodeInfos.put(YID_LOGIN_REJECT,"无YY号登录权限");
        resCodeInfos.put(USER_NO_LOGIN_AUTH,"无登录权限");
        resCodeInfos.put(USER_NO_WEB_LOGIN_AUTH,"web封禁");
        resCodeInfos.put(SERVER_SYSTEM_ERROR,"系统暂时错误，需重试");
        resCodeInfos.put(PARAMS_ERROR,"参数错误");
    }

    /**
     * Looks up this reply's resCode; a code with no entry, or an empty message, yields the
     * fallback text. For example resCode 3 returns the account-or-password message, while 42
     * returns the fallback.
     */
    public String getResCodeInfo(){
        String resCodeInfo = resCodeInfos.get(this.resCode);
        if(TextUtils.isEmpty(resCodeInfo)){
            return "未知结果返回";
        }
        return resCodeInfo;
    }

    /**
     * Static form of the same lookup for a code not tied to an instance; before any LoginAck is
     * constructed the map is empty, so every code returns the fallback.
     */
    public static String getResCodeInfo(int resCode){
        String resCodeInfo = resCodeInfos.get(resCode);
        if(TextUtils.isEmpty(resCodeInfo)){
            return "未知结果返回";
        }
        return resCodeInfo;
    }
}
