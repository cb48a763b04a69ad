/*
 * Builds an SMS verification code request for the lg_udb module, naming the user by yyid or phone
 * number and adding a password or token. The constructor fills in defaults and takes appId, the
 * IMEI and version data from UdbConfig and CommonUtils; the setters then adjust user, stt and
 * staticToken. getReqByteData reads the local IP, encrypts a static password when stt is 0, and
 * encodes everything through UdbProtoNative.toSendSmsReq. The reply flows through parseResultAck,
 * parseResultData and transResultData into a SendSmsCodeAck, and there is no account data to
 * derive from it.
 */
package com.yy.android.udbopensdk.connect.request;

import android.text.TextUtils;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

/**
 * 发送短信验证码请求
 */
public class UdbSendSmsReq implements ISocketParams {
  private static final String DST_MODULE = "lg_udb";//!目标模块

  //!请求参数
  private String context;//调用方标识字段
  private String appId;// 应用id
  private String macAddress;//客户端机器唯一标识
  private String clientIp;//用户的ip
  private int verInt;//SDK版本
  private String verStr;//版本字串
  private String user;//yyid或手机号
  private short stt;//0为静态密码，需加密
  private String staticToken;//登陆密码或令牌
  private String extension;//拓展字段
  private final String TAG = UdbSendSmsReq.class.getSimpleName();
  /**
   * Prefix of the XXTea key; getReqByteData appends the user name, so the same password encrypts
   * differently for each user.
   */
  private String xxTeaHead = "SMS_XXTEA_KEY_PLACEHOLDER";

  /**
   * appId is first blanked and then replaced from UdbConfig, and the setVerStr and setVerInt calls
   * at the end overwrite the placeholder versions, so the config values win; user starts as guest.
   */
  public UdbSendSmsReq() {
    context = "UDBSendSmscodeReq";
    appId = "";
    verInt = 1;
    verStr = "";
    user = "guest";
    stt = 0;
    staticToken = "";
    extension = "";
    appId = UdbConfig.INSTANCE.getAppId();
    macAddress = CommonUtils.getImei();
    setVerStr(UdbConfig.INSTANCE.getVerStr());
    setVerInt(UdbConfig.INSTANCE.getVerInt());
  }


  public String getContext() {
    return context;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getClientIp() {
    return clientIp;
  }

  public void setClientIp(String clientIp) {
    this.clientIp = clientIp;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public String getStaticToken() {
    return staticToken;
  }

  public void setStaticToken(String staticToken) {
    this.staticToken = staticToken;
  }

  public short getStt() {
    return stt;
  }

  public void setStt(short stt) {
    this.stt = stt;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public int getVerInt() {
    return verInt;
  }

  public void setVerInt(int verInt) {
    this.verInt = verInt;
  }

  public String getVerStr() {
    return verStr;
  }

  public void setVerStr(String verStr) {
    this.verStr = verStr;
  }

  @Override
  public byte[] getReqByteData() {
    byte[] result = null;

    // The local IP is looked up on every call and stored through setClientIp, replacing any value
    // set earlier.
    String mClientIp = CommonUtils.getLocalIpAddress();
    LogUtil.i(TAG, " login toSendSmsReq , clientIp = %s ", mClientIp);
    this.setClientIp(mClientIp);

    // getDataString hides a non-empty token, so this log line shows *** in its place.
    LogUtil.e(TAG,"dataString = %s ", getDataString());

    // A null or empty staticToken skips encoding entirely and returns a zero-length array instead
    // of a request packet.
    if (!TextUtils.isEmpty(staticToken)) {
      // When stt is not 0, the raw bytes of the token in the default charset are sent unchanged.
      byte[] staticPwd = staticToken.getBytes();
      //静态密码需加密处理
      if (stt == 0) {
        String pwdSha1 = CommonUtils.sha1(staticToken);
        // The key is the prefix plus the current user; with the default user guest it is xxTeaHead
        // followed by guest, so setUser must run before this call to change it.
        String key = xxTeaHead + getUser();
        staticPwd = XXTea.encrypt(pwdSha1.getBytes(), key.getBytes());
      }
      result = UdbProtoNative.toSendSmsReq(getContext(),
          getAppId(),
          getMacAddress(),
          DST_MODULE,
          mClientIp,
          getVerInt(),
          getVerStr(),
          getUser(),
          getStt(),
          staticPwd,
          getExtension());
    } else {
      LogUtil.e(TAG, " staticToken error ");
      // A request that was not built can be told apart by its length of zero.
      result = "".getBytes();
    }
    return result;
  }

  @Override public TransMsgAck parseResultAck(byte[] bytes) {
    LogUtil.i(TAG, " UdbSendSmsAck parserResultAck  ");
    TransMsgAck transMsgAck = null;
    // A null or empty reply gives null, which parseResultData treats as having no result.
    if (bytes != null && bytes.length > 0) {
      transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(bytes);
    } else {
      LogUtil.e(TAG, "parseResultAck: no data!");
    }
    return transMsgAck;
  }

  @Override public UdbProto parseResultData(TransMsgAck transMsgAck) {
    UdbProto result = null;
    if (transMsgAck != null && transMsgAck.trans_msg != null) {
      // Because of the cast, a reply of another UdbProto type throws ClassCastException here and
      // never reaches transResultData.
      result = (UDBSendSmscodeRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
    } else {
      LogUtil.i(TAG, " UDBSendSmscodeRes result == null ");
    }
    return result;
  }

  @Override public IUdbResult transResultData(UdbProto udbProto) {
    SendSmsCodeAck ack = null;
    if (udbProto != null && udbProto instanceof UDBSendSmscodeRes) {
      UDBSendSmscodeRes result = (UDBSendSmscodeRes) udbProto;

      ack = new SendSmsCodeAck();
      // _rescode is always copied, while absent byte fields leave the SendSmsCodeAck defaults in
      // place.
      ack.resCode = result._rescode;
      if (result._context != null) {
        ack.context = CommonUtils.byteToString(result._context);
      }
      if (result._extension != null) {
        ack.extension = CommonUtils.byteToString(result._extension);
      }
      if (result._reason != null) {
        ack.reason = CommonUtils.byteToString(result._reason);
      }
    } else {
      LogUtil.i(TAG, " sendSmsCodeAck  ResultData == null ");
    }
    return ack;
  }

  /**
   * TextUtils.isEmpty is true for both null and "", so those print as they are and any other token
   * becomes ***; extension is left out.
   */
  @Override
  public String getDataString() {
    // the token is a password or one-time token, so it is masked here
    return String.format("context = %s,appId= %s,macAddress = %s,clientIp = %s," +
        "verInt = %s,verStr = %s,user = %s,stt = %s,staticToken = %s", context, appId, macAddress, clientIp, verInt, verStr, user, stt,
        TextUtils.isEmpty(staticToken) ? staticToken : "***");
  }

  /**
   * Sending a code creates no account, so this always returns null.
   */
  @Override
  public AccountData getAccountData(IUdbResult accountDataAck) {
    return null;
  }

  @Override
  public String toString4RepeatChecking() {
    // The identity-based Object.toString ties the check to this instance, not to its fields.
    return super.toString();
  }
}
