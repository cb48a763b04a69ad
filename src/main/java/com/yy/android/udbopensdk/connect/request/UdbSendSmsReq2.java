/*
 * Builds the second form of the SMS code request, where the caller proves identity with one of
 * four token kinds chosen through userTokenType. The constructor sets defaults (type 1, empty
 * user, yyuid 0, appType 2) plus config values; the setters supply the user, the token and, for
 * type 2, a separate ticket. getReqByteData refreshes clientIp, lets getUserTokenByte turn the
 * chosen token into bytes, and encodes all fields with UdbProtoNative.toSendSmsReq2. The reply
 * passes through parseResultAck, parseResultData and transResultData into a SendSmsCodeAck2.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

/**
 * 发送短信验证码请求
 */
public class UdbSendSmsReq2 implements ISocketParams {

  private String context;//调用方标识字段
  private String appId;// 应用id
  private static final String DST_MODULE = "lg_udb";//!目标模块
  private String clientIp;//调用端ip地址，如127.0.0.1等

  //!请求参数
  private int appType;
  private String deviceId;//设备id，客户端唯一标准身份
  private int sdkVerInt;//SDK版本
  private String sdkVerStr;//SDK版本字串
  private String protocolVer;//协议版本

  public long yyuid;
  public String user;//根据userTokenType来确定该字段意义
  public int userTokenType;//1密码（加密） 2 ticket（免密码） 3 accountinfo 4 otp
  /**
   * Holds a String for types 1 and 3 or an OtpCode for type 4; both overloaded setters write this
   * one field, so the last call wins.
   */
  private Object userToken;
  /**
   * Read only when userTokenType is 2, and in that case userToken is ignored.
   */
  private byte[] ticket;
  private String callbackData;//用户自定义数据
  private String extension;//拓展字段

  private String xxTeaHead = "SMS_XXTEA_KEY_PLACEHOLDER";

  private final String TAG = UdbSendSmsReq2.class.getSimpleName();

  public UdbSendSmsReq2() {

    context = "UdbSendSmsReq2";
    appType = 2;

    deviceId = CommonUtils.getImei();

    yyuid = 0;
    user = "";
    appId = UdbConfig.INSTANCE.getAppId();
    sdkVerInt = UdbConfig.INSTANCE.getVerInt();
    sdkVerStr = UdbConfig.INSTANCE.getVerStr();
    protocolVer = UdbConfig.INSTANCE.getVerProto();


    userTokenType = 1;
    callbackData = "";
    extension = "";
  }

  public void setContext(String context) {
    this.context = context;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setYYuid(long yyuid) {
    this.yyuid = yyuid;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setUserTokenType(int userTokenType) {
    this.userTokenType = userTokenType;
  }

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  public void setUserToken(OtpCode userToken) {
    this.userToken = userToken;
  }

  public void setCallbackData(String callbackData) {
    this.callbackData = callbackData;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public void setTicket(byte[] ticket) {
    this.ticket = ticket;
  }

  /**
   * Each branch needs both the type number and a value of the matching kind; for example, type 4
   * with a String token matches no branch and yields an empty array rather than an error.
   */
  private byte[] getUserTokenByte() {
    byte[] userToken1 = null;
    if (userTokenType == 1 && userToken instanceof String) {
      String pwdSha1 = CommonUtils.sha1(userToken.toString());
      // The key is the prefix plus user; with the default empty user it is the prefix alone.
      String key = xxTeaHead + user;
      LogUtil.e(TAG, " getUserTokenByte, password ");
      userToken1 = XXTea.encrypt(pwdSha1.getBytes(), key.getBytes());
    } else if (userTokenType == 2 && ticket != null && ticket.length > 0) {
      LogUtil.e(TAG, " getUserTokenByte, ticket ");
      // The ticket array itself is returned, so changing it after setTicket changes what is sent.
      userToken1 = ticket;
    } else if (userTokenType == 3 && userToken instanceof String) {
      LogUtil.e(TAG, " getUserTokenByte, accountinfo ");
      // Account info is sent as plain bytes in the default charset, with no hashing or encryption.
      userToken1 = userToken.toString().getBytes();
    } else if (userTokenType == 4 && userToken instanceof OtpCode) {
      OtpCode otpCode = (OtpCode)userToken;
      LogUtil.e(TAG, " getUserTokenByte, otp ");
      // The native call builds the token from the session id, the one-time code and this request's
      // appId.
      userToken1 = UdbProtoNative.transOtpCode(otpCode.getSessionId(), otpCode.getOtp(), appId);
    } else {
      LogUtil.e(TAG, " getUserTokenByte, illegal param ");
      userToken1 = new byte[0];
    }
    return userToken1;
  }

  @Override
  public byte[] getReqByteData() {
    // Recomputed on every call, so there is no way to send a caller-chosen IP.
    clientIp = CommonUtils.getLocalIpAddress();
    LogUtil.i(TAG, " SendSMS getReqByteData , clientIp = %s ", clientIp);

    LogUtil.e(TAG,"dataString = %s ", getDataString());

    // getUserTokenByte runs here while the arguments are built, after the data string was logged,
    // so the token's bytes never appear in that log.
    return UdbProtoNative.toSendSmsReq2(DST_MODULE, context, appId, appType, deviceId, clientIp, sdkVerInt, sdkVerStr, protocolVer, yyuid, user, userTokenType, getUserTokenByte(), callbackData, extension);
  }

  @Override
  public TransMsgAck parseResultAck(byte[] bytes) {
    LogUtil.i(TAG, " parserResultAck  ");

    TransMsgAck transMsgAck = null;
    // A null or empty reply gives null, which parseResultData treats as having no result.
    if (bytes != null && bytes.length > 0) {
      transMsgAck = (TransMsgAck)UdbProtoNative.nativeParse(bytes);
      LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
    } else {
      LogUtil.e(TAG, "parseResultAck: no data!");
    }
    return transMsgAck;
  }

  @Override
  public UdbProto parseResultData(TransMsgAck transMsgAck) {
    UdbProto result = null;
    if (transMsgAck != null && transMsgAck.trans_msg != null) {
      result = UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
      LogUtil.e(TAG, " UDBSendSmscodeRes2 resCode =  %s", ((UDBSendSmscodeRes2) result).resCode);
    } else {
      LogUtil.i(TAG, " UDBSendSmscodeRes2 result == null ");
    }
    return result;
  }

  @Override
  public IUdbResult transResultData(UdbProto udbProto) {
    SendSmsCodeAck2 ack = null;
    // A null value, or another UdbProto subtype, gives a null ack.
    if (udbProto != null && udbProto instanceof UDBSendSmscodeRes2) {
      UDBSendSmscodeRes2 result = (UDBSendSmscodeRes2) udbProto;
      ack = new SendSmsCodeAck2();

      // Byte fields are copied only when present; absent ones keep the SendSmsCodeAck2 defaults.
      if (result.context != null) {
        ack.context = CommonUtils.byteToString(result.context);
      }
      ack.resCode = result.resCode;
      if (result.reason != null) {
        ack.reason = CommonUtils.byteToString(result.reason);
      }
      if (result.description != null) {
        ack.description = CommonUtils.byteToString(result.description);
      }
      if (result.extension != null) {
        ack.extension = CommonUtils.byteToString(result.extension);
      }
      LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.description);
    } else {
      LogUtil.i(TAG, " transResultData , ack = null ");
    }
    return ack;
  }

  /**
   * userToken, ticket and extension are left out; %d is paired with the int and long fields, so
   * changing one of those fields to another type would make String.format throw
   * IllegalFormatConversionException.
   */
  @Override
  public String getDataString() {
    StringBuilder sb = new StringBuilder();
    sb.append("context = %s, appId = %s, appType = %d, deviceId = %s, ")
        .append("clientIp = %s, sdkVerInt = %d, sdkVerStr = %s, protocolVer = %s, ")
        .append("yyuid = %d, user = %s, userTokenType = %d, callbackData = %s ");
    return String
        .format(sb.toString(),
            context, appId , appType, deviceId, clientIp, sdkVerInt, sdkVerStr, protocolVer, yyuid, user, userTokenType, callbackData);
  }

  @Override
  public AccountData getAccountData(IUdbResult accountDataAck) {
    // Requesting an SMS code yields no account, so this always returns null.
    return null;
  }

  @Override
  public String toString4RepeatChecking() {
    // The identity-based Object.toString ties the check to this instance, not to the values of its
    // fields.
    return super.toString();
  }
}
