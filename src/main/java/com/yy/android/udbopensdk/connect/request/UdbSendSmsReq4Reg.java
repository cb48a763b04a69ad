/*
 * Builds the registration SMS-code request and turns the server's reply into a SendSmsCode4RegAck.
 * getReqByteData encodes the fields through UdbProtoNative. On reply, parseResultAck decodes raw
 * bytes into a TransMsgAck, parseResultData decodes its trans_msg into a UDBSendSmscodeRes4Reg,
 * and transResultData converts that into the result object. Each step takes the previous step's
 * output and returns null when its input is missing. Request fields are filled from config at
 * construction and can be overridden by setters before encoding.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes4Reg;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

public class UdbSendSmsReq4Reg implements ISocketParams {

    /**
     * Static and not final, so one assignment changes the destination module for every instance of
     * this request.
     */
    public static String DST_MODULE = "flow_registerd";

    private String xxTeaHead = "XXTEA_HEAD_PLACEHOLDER";
    
    private final String TAG = UdbSendSmsReq4Reg.class.getSimpleName();
    
    /**
     * 客户端类型
     */
    private int appType = 2;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * SDK版本号
     */
    private String sdkVerStr;

    /**
     * 协议版本
     */
    private String protocolVer;

    /**
     * 回调描述
     */
    private String callbackData;

    /**
     * 手机号
     */
    private String phone;

    /**
     * Device ID, app ID and both version strings are copied here, so later changes to UdbConfig
     * reach only requests built afterwards; phone stays null until setPhone is called, and
     * callbackData starts empty.
     */
    public UdbSendSmsReq4Reg() {
        super();
        this.deviceId = CommonUtils.getImei();
        this.appId = UdbConfig.INSTANCE.getAppId();
        this.sdkVerStr = UdbConfig.INSTANCE.getVerStr();
        this.protocolVer = UdbConfig.INSTANCE.getVerProto();
        this.callbackData = "";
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
        // Argument order must match the native encoder's parameter list; every field is read when
        // this runs, so setters take effect only if called before it.
        return UdbProtoNative.sendSmsReq4Reg(DST_MODULE, appId, deviceId, sdkVerStr, protocolVer, callbackData, phone, appType);
    }

    @Override
    public UdbProto parseResultData(final TransMsgAck transMsgAck) {
        
        UDBSendSmscodeRes4Reg result = null;
        // A missing ack, or an ack without trans_msg, yields null rather than a decoded message.
        if ((transMsgAck != null) && (transMsgAck.trans_msg != null)) {
            result = (UDBSendSmscodeRes4Reg) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
        }
        return result;
    }
    
    @Override
    public TransMsgAck parseResultAck(byte[] data) {
        TransMsgAck transMsgAck = null;
        LogUtil.i(TAG," parserResultAck  ");
        // Null or zero-length input skips native parsing and returns null.
        if ((data != null) && (data.length > 0)) {
            transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(data);
            LogUtil.e(TAG," transMsgAck result  = %s ",transMsgAck.result.name());
        } else {
            LogUtil.e(TAG,"parseResultAck: no data!");
        }
        return transMsgAck;
    }


    @Override
    public IUdbResult transResultData(final UdbProto ackPro) {
        SendSmsCode4RegAck sendSmsCodeAck = null;
        // Any UdbProto of another type, or null, gives a null result; byte fields are converted to
        // strings only when present, so absent ones keep the ack's defaults while resCode is
        // copied as is.
        if (ackPro != null && ackPro instanceof UDBSendSmscodeRes4Reg) {
            UDBSendSmscodeRes4Reg res = ((UDBSendSmscodeRes4Reg) ackPro);
            sendSmsCodeAck = new SendSmsCode4RegAck();
            if (res.strSeq != null) {
                sendSmsCodeAck.strSeq = CommonUtils.byteToString(res.strSeq);
            }
            sendSmsCodeAck.resCode = res.resCode;
            if (res.reason != null) {
                sendSmsCodeAck.reason = CommonUtils.byteToString(res.reason);
            }
            if (res.strCallBack != null) {
                sendSmsCodeAck.strCallBack = CommonUtils.byteToString(res.strCallBack);
            }
            LogUtil.e(TAG," transResultData, rescode = %d, reason = %s, description = %s ",sendSmsCodeAck.resCode,sendSmsCodeAck.reason,sendSmsCodeAck.strCallBack);
        } else {
            LogUtil.i(TAG," transResultData , ack = null ");
        }
        return sendSmsCodeAck;
    }

    @Override
    public AccountData getAccountData(IUdbResult result) {
        // No account data comes from this request, so this always returns null.
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        // Object's class-name-and-hash string, so every instance gives a different key even when
        // all its fields match another's.
        return super.toString();
    }

    @Override
    public String getDataString() {
        // An unset phone appears as null in the formatted text.
        return String.format("deviceId[%s],callbackData[%s],phone[%s]", deviceId,callbackData,phone);
    }

}
