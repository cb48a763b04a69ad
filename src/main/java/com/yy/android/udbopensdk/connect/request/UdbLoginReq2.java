/*
 * Builds one udb2 login request for several credential kinds and converts the reply into a
 * LoginAck2 and a saved AccountData. The caller picks userTokenType and supplies the matching
 * credential through the setters; getReqByteData turns the credential and any dynamic token into
 * bytes at send time, so all setters must be called before it. The reply passes through
 * parseResultAck, parseResultData and transResultData in turn, and getAccountData reads both the
 * reply and this request's own fields, such as user and the password.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.DynamicToken.LoginSecq;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.LoginAck2.DynamicTokenReqAck;
import com.yy.android.udbopensdk.entity.LoginAck2.LoginDataAck;
import com.yy.android.udbopensdk.entity.LoginAck2.LoginDataAck.JumpTokenAck;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.DynamicTokenReq;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.LoginData2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

/**
 * udb2登录请求: 密码, 票据, accountinfo, otp 或 accessToken 登录, 可带图片验证码和动态口令
 */
public class UdbLoginReq2 implements ISocketParams {

  private static final String DST_MODULE = "lg_udb";//!目标模块
  private static final String ISO = "iso8859-1";

  private String context;//调用方标识字段
  private String appId;// 应用id
  private int appType;
  private String deviceId;//设备id
  private String clientIp;
  private int sdkVerInt;
  private String sdkVerStr;
  private String protocolVer;

  public long yyuid;
  public String user;//根据userTokenType来确定该字段意义
  public int userTokenType;//1密码（加密） 2 ticket（免密码） 3 accountinfo 4 otp 5 accessToken
  /**
   * Holds a String or an OtpCode depending on which setUserToken overload was called;
   * getUserTokenByte checks the runtime type against userTokenType.
   */
  private Object userToken;
  private byte[] ticket;
  private String picId;
  private String picCode;
  public int dynamicTokenType;//0 无动态口令 2 手机令牌 4 硬件令牌 8 短信 16 密保问题
  /**
   * Holds a String or a LoginSecq; dynamicTokenType is sent separately and is never checked
   * against this value.
   */
  private Object dynamicToken;
  private String[] jumpAppIds;
  private String[] jumpSessionIds;
  private String callbackData;
  private String extension = "";

  /**
   * Prefix of the XXTea key; the user name is appended to it when the password is encrypted.
   */
  private String xxTeaHead = "LOGIN_XXTEA_KEY_PLACEHOLDER";

  private final String TAG = UdbLoginReq2.class.getSimpleName();

  /**
   * Defaults make a password login (type 1) with empty user and callback data; app id, device id
   * and versions are read from UdbConfig now, not at send time.
   */
  public UdbLoginReq2() {
    context = "UdbLoginReq2";
    appType = 2;
    deviceId = CommonUtils.getImei();
    user = "";
    appId = UdbConfig.INSTANCE.getAppId();
    sdkVerInt = UdbConfig.INSTANCE.getVerInt();
    sdkVerStr = UdbConfig.INSTANCE.getVerStr();
    protocolVer = UdbConfig.INSTANCE.getVerProto();
    userTokenType = 1;
    callbackData = "";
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

  public void setTicket(byte[] ticket) {
    this.ticket = ticket;
  }

  public void setPicId(String picId) {
    this.picId = picId;
  }

  public void setPicCode(String picCode) {
    this.picCode = picCode;
  }

  public void setDynamicTokenType(int dynamicTokenType) {
    this.dynamicTokenType = dynamicTokenType;
  }

  public void setDynamicToken(String dynamicToken) {
    this.dynamicToken = dynamicToken;
  }

  public void setDynamicToken(LoginSecq dynamicToken) {
    this.dynamicToken = dynamicToken;
  }

  public void setJumpAppIds(String[] jumpAppIds) {
    this.jumpAppIds = jumpAppIds;
  }

  public void setJumpSessionIds(String[] jumpSessionIds) {
    this.jumpSessionIds = jumpSessionIds;
  }

  public void setCallbackData(String callbackData) {
    this.callbackData = callbackData;
  }

  private byte[] getUserTokenByte() {
    // Password login: the SHA-1 text of the password is XXTea-encrypted under xxTeaHead plus user,
    // so the same password gives different bytes for different user names and user must be set
    // first.
    if (userTokenType == 1 && userToken instanceof String) {
      String key = xxTeaHead + user;
      return XXTea.encrypt(CommonUtils.sha1(userToken.toString()).getBytes(), key.getBytes());
    } else if (userTokenType == 2 && ticket != null && ticket.length > 0) {
      return ticket;
    } else if ((userTokenType == 3 || userTokenType == 5) && userToken instanceof String) {
      // accountinfo and accessToken logins send the string's bytes in the platform default
      // charset.
      return userToken.toString().getBytes();
    } else if (userTokenType == 4 && userToken instanceof OtpCode) {
      OtpCode otpCode = (OtpCode) userToken;
      // OTP login packs session id, code and app id into one native structure.
      return UdbProtoNative.transOtpCode(otpCode.getSessionId(), otpCode.getOtp(), appId);
    }
    // Any mismatch between type and token, e.g. type 2 with no ticket or type 4 with a String,
    // logs an error and sends an empty token instead of failing.
    LogUtil.e(TAG, " getUserTokenByte, illegal param ");
    return new byte[0];
  }

  private byte[] getDynamicTokenByte() {
    // A security question and answer pair is packed natively; any other non-null token is sent as
    // its string bytes.
    if (dynamicToken instanceof LoginSecq) {
      LoginSecq secq = (LoginSecq) dynamicToken;
      return UdbProtoNative.pack("LoginSecq", "question", secq.question, "answer", secq.answer);
    }
    // null stays null, so no dynamic token bytes are produced when none was set.
    return dynamicToken == null ? null : dynamicToken.toString().getBytes();
  }

  @Override
  public byte[] getReqByteData() {
    // clientIp is refreshed before the log line so the logged string and the packet carry the same
    // address; getDataString called before this prints null for it.
    clientIp = CommonUtils.getLocalIpAddress();
    LogUtil.e(TAG, "dataString = %s ", getDataString());
    return UdbProtoNative.trans(DST_MODULE, "UdbLoginReq2", "context", context, "appid", appId,
        "app_type", appType, "device_id", deviceId, "client_ip", clientIp, "ver_int", sdkVerInt,
        "ver_str", sdkVerStr, "protocol_ver", protocolVer, "yyuid", yyuid, "user", user,
        "user_token_type", userTokenType, "user_token", getUserTokenByte(), "pic_id", picId,
        "pic_code", picCode, "dynamic_token_type", dynamicTokenType, "dynamic_token", getDynamicTokenByte(),
        "jump_appids", jumpAppIds, "jump_sessionids", jumpSessionIds, "callback_data", callbackData,
        "extension", extension);
  }

  @Override
  public TransMsgAck parseResultAck(byte[] bytes) {
    return UdbProtoNative.parseTransMsgAck(bytes);
  }

  @Override
  public UdbProto parseResultData(TransMsgAck transMsgAck) {
    return UdbProtoNative.parseTransMsg(transMsgAck, UdbLoginRes2.class);
  }

  @Override
  public IUdbResult transResultData(UdbProto udbProto) {
    UdbLoginRes2 res = (UdbLoginRes2) udbProto;
    LoginAck2 ack = new LoginAck2();
    ack.resCode = res.resCode;
    ack.yyuid = res.yyuid;
    // text keeps LoginAck2's own default when a byte field is absent, so a missing field never
    // overwrites it with null.
    ack.context = text(res.context, ack.context);
    ack.reason = text(res.reason, ack.reason);
    ack.description = text(res.description, ack.description);
    ack.extension = text(res.extension, ack.extension);
    ack.callbackData = text(res.callbackData, ack.callbackData);
    ack.picId = text(res.picId, ack.picId);
    // Picture data here, and ticket and yyCookie below, are only assigned when present, leaving
    // the defaults otherwise.
    if (res.picData != null) {
      ack.picData = res.picData;
    }
    if (res.dynamicTokenReqs != null) {
      // Each requested dynamic token kind becomes one DynamicTokenReqAck, appended in the server's
      // order.
      for (DynamicTokenReq req : res.dynamicTokenReqs) {
        DynamicTokenReqAck reqAck = new DynamicTokenReqAck();
        reqAck.tokenType = req.tokenType;
        reqAck.verificationSelectionTitle = text(req.verificationSelectionTitle, reqAck.verificationSelectionTitle);
        reqAck.verificationTitle = text(req.verificationTitle, reqAck.verificationTitle);
        reqAck.tokenData = text(req.tokenData, reqAck.tokenData);
        ack.dynamicTokenReqs.add(reqAck);
      }
    }
    LoginData2 data = res.loginData;
    if (data != null) {
      ack.loginData = new LoginDataAck();
      ack.loginData.yyid = data.yyid;
      ack.loginData.udbuid = data.udbuid;
      ack.loginData.passport = text(data.passport, ack.loginData.passport);
      // accessToken alone is decoded as ISO-8859-1, one char per byte, so LoginHelper can rebuild
      // the exact bytes as an HMAC key.
      ack.loginData.accessToken = CommonUtils.byteToString(data.accessToken, ISO);
      ack.loginData.accountInfo = text(data.accountInfo, ack.loginData.accountInfo);
      ack.loginData.cookie = text(data.cookie, ack.loginData.cookie);
      if (data.ticket != null) {
        ack.loginData.ticket = data.ticket;
      }
      if (data.yyCookie != null) {
        ack.loginData.yyCookie = data.yyCookie;
      }
      if (data.jumpTokens != null) {
        for (JumpToken token : data.jumpTokens) {
          JumpTokenAck tokenAck = new JumpTokenAck();
          tokenAck.appId = text(token._appid, tokenAck.appId);
          tokenAck.token = text(token._token, tokenAck.token);
          // A missing per-app jump result becomes 0 instead of unboxing null.
          tokenAck.result = token._result == null ? 0 : token._result;
          tokenAck.reason = text(token._reason, tokenAck.reason);
          ack.loginData.jumpTokens.add(tokenAck);
        }
      }
    }
    LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s ", ack.resCode, ack.reason);
    return ack;
  }

  /**
   * Example: text(null, "x") returns "x"; non-null bytes are decoded by CommonUtils.byteToString
   * whatever the fallback is.
   */
  private static String text(byte[] bytes, String absent) {
    return bytes == null ? absent : CommonUtils.byteToString(bytes);
  }

  @Override
  public String getDataString() {
    return String.format("context = %s, appId = %s, deviceId = %s, clientIp = %s, yyuid = %d, user = %s, "
            + "userTokenType = %d, dynamicTokenType = %d, picId = %s, callbackData = %s",
        context, appId, deviceId, clientIp, yyuid, user, userTokenType, dynamicTokenType, picId, callbackData);
  }

  /**
   * 登录结果对应的账号: 密码登录时保存密码, 成功时带上accessToken
   */
  @Override
  public AccountData getAccountData(IUdbResult udbResult) {
    if (!(udbResult instanceof LoginAck2)) {
      return null;
    }
    LoginAck2 ack = (LoginAck2) udbResult;
    AccountData accountData = new AccountData();
    accountData.accountName = user;
    // Only a password login with a String token stores the password; every other type stores an
    // empty string, which makes isLoginDataOK2 false.
    accountData.pwd = userTokenType == 1 && userToken instanceof String ? userToken.toString() : "";
    // Prefers the server's yyuid; when it is 0 or negative, e.g. reply 0 and request 12345, the
    // request's 12345 is kept.
    accountData.yyUid = ack.yyuid > 0 ? ack.yyuid : yyuid;
    accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
    accountData.last_loginType = 0;
    // loginType records the credential kind used, while last_loginType is always 0 here.
    accountData.loginType = userTokenType;
    if (ack.loginData != null) {
      accountData.yyid = ack.loginData.yyid;
      accountData.udbUid = ack.loginData.udbuid;
      accountData.accountInfo = ack.loginData.accountInfo;
      accountData.accessToken = ack.loginData.accessToken;
    }
    return accountData;
  }

  @Override
  public String toString4RepeatChecking() {
    // Object.toString gives class name and identity hash, so repeat checks key on this instance,
    // not on its fields.
    return super.toString();
  }
}
