/*
 * Holds the data classes that Udb protocol replies are read into; the outer class has no members
 * of its own and only groups them. Most nested types extend UdbProto, whose defaults report
 * INVALID_PROTOCOL_VALUE as the uri and 0 as the result code. ExchangeKeyAck and TransMsgAck
 * override the uri with their own type, and UdbLoginRes and UdbLoginRes2 expose their resCode. The
 * two Result enums turn wire integers into constants, and the toString methods render byte-array
 * fields as text for logging.
 */
package com.yy.android.udbopensdk.parser;

import java.util.List;

/**
 * 
 * 类说明：Udb协议解析器
 * 
 * 
 */
public class UdbProtoParser {

	/**
	 * 服务器下行二次验证
	 * 
	 * 
	 */
	public static class DynamicTokenReq extends UdbProto {
		public int tokenType;// 二次验证方式
		public byte[] tokenData;// 二次验证相关数据
		public byte[] verificationTitle;// 验证标题
		public byte[] verificationSelectionTitle;// 验证方式选择标题
	}

	/**
	 * rc4密钥协商回报(公钥加密的rc4密钥)
	 * 
	 * 
	 */
	public static class ExchangeKeyAck extends UdbProto {

		public Result result;
		public byte[] encrypted_rc4_key;

		/**
		 * Overrides the base default so that this ack identifies as EXCHANGE_KEY_ACK.
		 */
		@Override
		public UdbProto.Type getUri() {
			return UdbProto.Type.EXCHANGE_KEY_ACK;
		}

		/**
		 * rc4密钥协商回包结果
		 * 
		 * 
		 */
		public enum Result {
			SUCCESS, // 0
			UNKNOWN_ERROR, // 1
			INVALID_REQ; // 2
			
			
			/**
			 * Overloads the enum's built-in valueOf(String). For example, 2 gives INVALID_REQ,
			 * while 3 or -1 reaches the default branch and returns null, so callers must handle
			 * null.
			 */
			public static Result valueOf(int result) {
				Result ret = null;
				switch (result) {
				case 0:
					ret = SUCCESS;
					break;
				case 1:
					ret = UNKNOWN_ERROR;
					break;
				case 2:
					ret = INVALID_REQ;
					break;
				default:
					break;
				}
				return ret;
			}
		}
	}

	/**
	 * 用otpcode兑换accessToken回包
	 * 
	 * 
	 */
	public static class ExchangeOtpcodeRes extends UdbProto {

		/**
		 * A boxed Integer can stay null when absent, unlike the primitive int result codes of the
		 * udb2 replies.
		 */
		public Integer result;// 返回结果

		public byte[] context;// 上下文

		public byte[] accessToken;// 返回的accessToken(用一次性授权码兑换成功后返回的accessToken)

		public List<JumpToken> _jump_tokens;// 跳转token列表
	}

	public static class GetPicCodeRep extends UdbProto
	{
		public Integer uRes;							// 结果
		public byte[] strSeq;							// 序列号
		public byte[] strInternalId;					// 图片id
		public byte[] strImg;							// 图片二进制数据	
	}

	/**
	 * 跳转UdbToken2
	 * 
	 * 
	 *
	 */
	public static class JumpToken extends UdbProto {

		public byte[] _appid;// appid

		public Integer _result;// 结果

		public byte[] _reason;// 错误原因描述

		public byte[] _token;// token

		@Override
		public String toString() {
			// Decodes each byte array with the platform default charset. All three arrays must be
			// set, since new String on a null array throws NullPointerException, while a null
			// _result prints as "null".
			return String.format(" _appid = %s , _token = %s ,_result = %s, _reason = %s",
					new String(_appid), new String(_token), _result,
					new String(_reason));
		}
	}

	/**
	 * 
	 * 类说明：登录返回数据
	 * 
	 * 
	 */
	public static class LoginData {

		public Long _udbuid;// udbuid

		public Long _yyid;// yyid

		public Long _yyuid;// yyuid

		public byte[] _passport; // 手机号码或者邮箱地址

		public byte[] _accessToken;

		public byte[] _accountInfo;// 渠道信息

		public byte[] _mobile_mask;// 手机脱敏号

		@Override
		public String toString() {
			// Long fields print "null" when unset, but every byte array must be non-null for new
			// String to succeed.
			String s = String
					.format(" _yyuid = %s , _yyid = %s , _udbuid = %s"
							+ " ,_passport = %s,_accessToken = %s,_accountInfo = %s , _mobile_mask = %s",
							_yyuid, _yyid, _udbuid, new String(_passport),
							new String(_accessToken), new String(_accountInfo),
							new String(_mobile_mask));
			return s;
		}

	}

	/**
	 * 
	 * 登录成功后返回吧这个协议
	 * 
	 * 
	 */
	public static class LoginData2 extends UdbProto {
		/**
		 * As primitives these default to 0, which toString prints through %d.
		 */
		public long yyid;// Oss服务器的yyid
		public long udbuid;// Oss服务器的udbuid
		public byte[] passport;// 手机号码或者邮箱地址
		public byte[] accessToken;
		public byte[] accountInfo;// 渠道信息
		public byte[] ticket;// 票据
		public byte[] yyCookie;
		public List<JumpToken> jumpTokens;// 一站式授权token
		public byte[] cookie;

		@Override
		public String toString() {
			// Unlike the other toString methods, this one null-checks each byte array. ticket and
			// yyCookie appear only by length (0 when null), while passport, accessToken,
			// accountInfo and cookie are decoded as text.
			return String
					.format(" yyid = %d, udbuid = %d, passport = %s, accessToken = %s, accountInfo = %s, ticket.length = %d, yyCookie.length = %d, cookie = %s",
							yyid, udbuid, passport == null ? "null" : new String(
									passport),
							accessToken == null ? "null" : new String(accessToken),
							accountInfo == null ? "null" : new String(accountInfo),
							ticket == null ? 0 : ticket.length,
							yyCookie == null ? 0 : yyCookie.length,
							cookie == null ? "null" : new String(cookie));
		}
	}

	public static class PPicCodeLoad extends UdbProto
	{
		public byte[] _pic_id;				// 图片id
		public byte[] _pic_code;                            // 图片内容
		public byte[] _reason;
		
		@Override
		public String toString()
		{
			// Leaves out _pic_code. _pic_id and _reason must both be non-null for the decoding to
			// succeed.
			String s = String.format(" _pic_id = %s , _reason = %s", new String(_pic_id), new String(_reason));
			return s;
		}
	}

	/**
	 * 短信验证码登录回包
	 * 
	 * 
	 */
	public static class SMS2LoginRes extends UdbProto {

		/**
		 * As a primitive int, an unfilled reply reads as 0.
		 */
		public int resCode;// 回包结果

		public long yyuid;// yyuid

		public byte[] context;// 重试回带的context

		public byte[] authToken;// 可以使用的令牌

		public byte[] pic_id;// udb返回的图片id
		public byte[] pic_data;// udb返回的图片数据
		public byte[] callback_data;// udb返回的二次验证回调数据
		public byte[] reason;// 错误原因
		public byte[] extension;// 扩展数据
		public byte[] description;// 结果描述
		public LoginData2 login_data;// 登录成功数据，成功登录后填充
	}

	/**
	 * 转发消息回包
	 * 
	 * 
	 *
	 */
	public static class TransMsgAck extends UdbProto {

		public Result result;// 消息转发的结果
		public byte[] trans_msg;// 消息转发的结果二进制

		@Override
		public UdbProto.Type getUri() {
			return UdbProto.Type.COM_TRANS_MSG_ACK;
		}

		/**
		 * 转发消息回包结果
		 * 
		 *
		 */
		public enum Result {
			SUCCESS, 
			INVALID_PARAM, 
			TIMEOUT, 
			SYSTEM_ERR;
			
			/**
			 * Maps 0 to 3 onto the constants in declaration order, so 3 gives SYSTEM_ERR. Any
			 * other value returns null.
			 */
			public static Result valueOf(final int result) {
				Result ret = null;
				switch (result) {
				case 0:
					ret = SUCCESS;
					break;
				case 1:
					ret = INVALID_PARAM;
					break;
				case 2:
					ret = TIMEOUT;
					break;
				case 3:
					ret = SYSTEM_ERR;
					break;
				default:
					break;
				}
				return ret;
			}
		}

	}

	/**
	 * 
	 * 类说明：一次验证回包
	 * 
	 * 
	 */
	public static class UDBSendSmscodeRes extends UdbProto {

		/**
		 * A boxed Integer that stays null until set, unlike resCode in UDBSendSmscodeRes2 below.
		 */
		public Integer _rescode;// 结果

		public byte[] _context;// 上下文

		public byte[] _reason;// 错误原因描述

		public byte[] _extension;// 扩展数据
	}

	/**
	 * udb2一次验证回包
	 * 
	 * 
	 *
	 */
	public static class UDBSendSmscodeRes2 extends UdbProto {
		public int resCode;// 回包结果

		public byte[] context;// 上下文

		public byte[] reason;// 错误原因描述

		public byte[] extension;// 扩展数据

		public byte[] description;// 详细描述
	}

	public static class UDBSendSmscodeRes4Reg extends UdbProto {
		public int resCode;
		public byte[] strSeq;
		public byte[] reason;
		public byte[] strCallBack;
	}

	/**
	 * 密码登录回包
	 * 
	 * 
	 */
	public static class UdbLoginRes extends UdbProto {

		public Integer resCode;// 回包结果

		public byte[] reason;// 错误原因描述

		public byte[] context;// 上下文

		public LoginData _login_data;// 登录数据

		public List<JumpToken> _jump_tokens;// 跳转token组

		public byte[] extension;// 扩展数据

		public Integer dynamicStra;// 动态校验策略

		public byte[] nextNeed;

		@Override
		public UdbProto.Type getUri() {
			// Reports the same uri as the base class.
			return UdbProto.Type.INVALID_PROTOCOL_VALUE;
		}

		@Override
		public int getResCode() {
			// Unboxes resCode, so calling this before resCode is set throws NullPointerException.
			return resCode;
		}
	}

	/**
	 * udb2密码登录回包
	 * 
	 * 
	 */
	public static class UdbLoginRes2 extends UdbProto {

		public int resCode;// 回包结果

		public long yyuid;// yyuid

		public byte[] reason;// 错误原因描述

		public byte[] context;// 上下文

		public LoginData2 loginData;// 登录成功数据，成功登录后填充

		public List<DynamicTokenReq> dynamicTokenReqs;// 二次验证

		public byte[] extension;// 扩展数据

		public byte[] description;// 详细描述

		public byte[] picId;// udb返回的图片id

		public byte[] picData;// udb返回的图片数据

		public byte[] callbackData;// udb返回的二次验证回调数据

		@Override
		public UdbProto.Type getUri() {
			return UdbProto.Type.INVALID_PROTOCOL_VALUE;
		}

		@Override
		public int getResCode() {
			// The field is a primitive, so this returns 0 until a parser sets it.
			return resCode;
		}
	}

	/**
	 * 
	 * 类说明：Udb协议的数据结构定义
	 * 
	 * 
	 */
	public static class UdbProto implements IProto {

		@Override
		public Type getUri() {
			// The default uri for every subclass that does not override it.
			return Type.INVALID_PROTOCOL_VALUE;
		}

		@Override
		public int getResCode() {
			// The default result code of 0 for every subclass that does not override it.
			return 0;
		}

		/**
		 * Udb协议号
		 * 
		 * 
		 */
		public enum Type {

			// 无效协议号
			INVALID_PROTOCOL_VALUE,

			// rc4密钥协商回报
			EXCHANGE_KEY_ACK,

			// 转发消息回包
			COM_TRANS_MSG_ACK;

		}
	}

	/**
	 * udb2注册回包协议
	 * 
	 * 
	 */
	public static class UdbRegister4PhoneRes extends UdbProto {

		public int resCode;// 回包结果

		public long yyuid;// Oss服务器的yyuid

		public long yyid;// Oss服务器的yyid

		public byte[] ms0;// ms0

		public byte[] strSeq;// 流水号

		public byte[] reason;// 错误原因描述

		public byte[] passport; // 手机号码或者邮箱地址

	}

	/**
	 * 一次登陆回包
	 * 
	 * 
	 */
	public static class sendSMS4LoginRes extends UdbProto {

		public int resCode;// 回包结果

		public byte[] reason;// 错误原因描述

		public byte[] context;// 上下文

		public byte[] passport;// 账号

		public byte[] extension;// 扩展数据

		public byte[] description;// 结果描述
	}
}
