/*
 * Builds a phone-number registration request for the flow_registerd module and turns the reply
 * into account data. getReqByteData hashes the password with CommonUtils.sha1 and encrypts the
 * hash with XXTea under xxTeaHead. It passes that, with the phone, SMS code and config-derived
 * fields, to UdbProtoNative.registerByPhone. The reply goes through a chain typed by the
 * interface: parseResultAck unwraps the TransMsgAck envelope, parseResultData parses its trans_msg
 * into a UdbProto, transResultData copies a UdbRegister4PhoneRes into a Register4PhoneAck, and
 * getAccountData maps that ack into an AccountData. The setters must run before getReqByteData,
 * because every request field is read only there.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbRegister4PhoneRes;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

import java.io.UnsupportedEncodingException;

/**
 * 通过手机注册
 */
public class UdbRegister4PhoneReq implements ISocketParams {
  /**
   * XXTea key material for the password; getReqByteData uses this string alone as the key, with
   * nothing appended.
   */
  private String xxTeaHead = "REGISTER_XXTEA_KEY_PLACEHOLDER";
  private String phone;
  private String strPwd;
  private String strSmsCode; // 手机短信验证码
  private final String TAG = UdbRegister4PhoneReq.class.getSimpleName();
  private int appType = 2;
  /**
   * These values are read once when the object is built, so later changes to UdbConfig or the
   * device id are not seen by this instance unless a setter is called.
   */
  private String deviceId = CommonUtils.getImei();
  private String appId = UdbConfig.INSTANCE.getAppId();
  /**
   * Public, static and not final, so a reassignment anywhere changes the target module for every
   * instance.
   */
  public static String DST_MODULE = "flow_registerd";
  private String sdkVerStr = UdbConfig.INSTANCE.getVerStr(); //SDK版本
  private String protocolVer = UdbConfig.INSTANCE.getVerProto(); //协议版本
  private String callbackData = "";  //回调参数

  public String getStrPwd() {
    return strPwd;
  }

  public void setStrPwd(String strPwd) {
    this.strPwd = strPwd;
  }

  public String getStrSmsCode() {
    return strSmsCode;
  }

  public void setStrSmsCode(String strSmsCode) {
    this.strSmsCode = strSmsCode;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public int getAppType() {
    return appType;
  }

  public void setAppType(int appType) {
    this.appType = appType;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getCallbackData() {
    return callbackData;
  }

  public void setCallbackData(String callbackData) {
    this.callbackData = callbackData;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }


  @Override
  public byte[] getReqByteData() {
    byte[] password = null;
    // strPwd must be set before this call, because new StringBuilder(null) throws
    // NullPointerException.
    StringBuilder stringBuilder = new StringBuilder(strPwd);
    final String sha1Result = CommonUtils.sha1(stringBuilder.toString());
    // Appending the empty string leaves the key equal to xxTeaHead, so unlike the SMS requests no
    // user name is mixed into the key.
    String keyStr = xxTeaHead + "";

    LogUtil.e(TAG, " getUserTokenByte, password ");
    // Both the hash text and the key are turned into bytes with String.getBytes(), which uses the
    // platform default charset.
    password = XXTea.encrypt(sha1Result.getBytes(), keyStr.getBytes());

    String tmp = null;
    try {
      tmp = new String(password, "iso8859-1");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // The encrypted byte array goes straight to the native encoder, and appType is 2 unless
    // setAppType changed it.
    return UdbProtoNative
        .registerByPhone(DST_MODULE, appId, deviceId, sdkVerStr, protocolVer, callbackData, phone, appType, password, strSmsCode);
  }

  @Override
  public TransMsgAck parseResultAck(byte[] bytes) {
    LogUtil.i(TAG, " parserResultAck  ");
    TransMsgAck transMsgAck = null;
    // A null or empty reply gives null, and parseResultData in turn treats a null ack as having no
    // result.
    if (bytes != null && bytes.length > 0) {
      transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(bytes);
      LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
    } else {
      LogUtil.e(TAG, "parseResultAck: no data!");
    }
    return transMsgAck;
  }

  @Override
  public UdbProto parseResultData(TransMsgAck transMsgAck) {
    UdbProto result = null;
    // Without a trans_msg payload there is nothing to parse, so null is passed on to
    // transResultData.
    if (transMsgAck != null && transMsgAck.trans_msg != null) {
      result = UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
      LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s", ((UdbRegister4PhoneRes) result).resCode);
    } else {
      LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
    }
    return result;
  }

  @Override
  public IUdbResult transResultData(UdbProto udbProto) {
    Register4PhoneAck ack = null;
    // A null value, or any other UdbProto subtype, gives a null ack.
    if (udbProto != null && udbProto instanceof UdbRegister4PhoneRes) {
      UdbRegister4PhoneRes result = (UdbRegister4PhoneRes) udbProto;
      ack = new Register4PhoneAck();
      // Byte fields are copied only when present, so absent ones keep the Register4PhoneAck
      // defaults.
      if (result.strSeq != null) {
        ack.strSeq = CommonUtils.byteToString(result.strSeq);
      }
      ack.resCode = result.resCode;
      ack.yyid = result.yyid;
      ack.yyuid = result.yyuid;
      if (result.passport != null) {
        ack.passport = CommonUtils.byteToString(result.passport);
      }
      if (result.reason != null) {
        ack.reason = CommonUtils.byteToString(result.reason);
      }
      if (result.ms0 != null) {
        // ms0 is decoded as ISO-8859-1, which maps each byte to exactly one char, so arbitrary
        // bytes survive; getAccountData stores it as the access token.
        ack.ms0 = CommonUtils.byteToString(result.ms0, "iso8859-1");
      }
      LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.passport);

    } else {
      LogUtil.i(TAG, " transResultData , ack = null ");
    }
    return ack;
  }

  @Override
  public String getDataString() {
    // Only deviceId, callbackData and phone appear here, so the password and SMS code stay out of
    // this string.
    return String.format("deviceId[%s],callbackData[%s],phone[%s]", deviceId, callbackData, phone);
  }

  @Override
  public AccountData getAccountData(IUdbResult iUdbResult) {

    AccountData accountData = new AccountData();
    // A null result, or one of another type, falls through to return null.
    if (iUdbResult != null && iUdbResult instanceof Register4PhoneAck) {
      Register4PhoneAck ack = (Register4PhoneAck) iUdbResult;
      if (ack != null) {
        LogUtil.e(TAG, " getAccountData, record ");
        accountData.yyid = ack.yyid;
        accountData.yyUid = ack.yyuid;
        accountData.accountName = ack.passport;
        // The registration is recorded as a login happening now: the current epoch milliseconds
        // are stored as a decimal string, so a clock value of 1234 becomes "1234".
        accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
        accountData.last_loginType = 0;
        accountData.udbUid = 0L;
        accountData.accountInfo = "";
        accountData.accessToken = ack.ms0;
        LogUtil.e(TAG, " getAccountData, record [" + accountData.toString() + "]");
        return accountData;
      }
    }
    return null;
  }

  @Override
  public String toString4RepeatChecking() {
    // Object.toString gives the class name plus the identity hash code, so the string follows this
    // instance rather than its field values.
    return super.toString();
  }
}
