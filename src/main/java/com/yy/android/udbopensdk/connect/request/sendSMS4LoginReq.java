/*
 * Builds the login SMS-code request and converts the server's reply into a SendSMS4LoginResAck.
 * getReqByteData hands all fields to UdbProtoNative.sendSMS4Login. The reply then passes through
 * parseResultAck (raw bytes to TransMsgAck), parseResultData (trans_msg to sendSMS4LoginRes) and
 * transResultData (to the result object). Each step takes the previous step's output and returns
 * null when its input is absent. Besides the phone number, the request carries client IP, an
 * integer and a string version, a vmToken, a context and an extension.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSMS4LoginResAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser.sendSMS4LoginRes;
import com.yy.android.udbopensdk.utils.CommonUtils;

public class sendSMS4LoginReq implements ISocketParams {

    /**
     * Static and not final; reassigning it redirects every instance of this class.
     */
    public static String DST_MODULE = "lg_udb";
    
    /**
     * Defaults to the construction time in milliseconds as a decimal string, so 12345 ms gives
     * "12345".
     */
    private String context;

    /**
     * 应用ID
     */
    private String appid;

    /**
     * 客户端类型
     */
    private int termtype;

    /**
     * 设备ID
     */
    private String device_id;

    /**
     * 客户端IP
     */
    private String client_ip;

    /**
     * SDK版本号
     */
    private int ver_int;
    
    /**
     * SDK版本号
     */
    private String ver_str;

    /**
     * Sent as an empty string unless setVmToken supplies a value.
     */
    private String vmToken;

    private String mobile;

    private String callback_data;

    private String extension;

    private String xxTeaHead = "XXTEA_HEAD_PLACEHOLDER";

    private final String TAG = sendSMS4LoginReq.class.getSimpleName();

    /**
     * Device ID, app ID, both versions and the local IP are captured once here; termtype defaults
     * to 2, callback_data and vmToken to empty strings, while mobile and extension stay null until
     * set.
     */
    public sendSMS4LoginReq() {
        super();
        this.termtype = 2;
        this.device_id = CommonUtils.getImei();
        this.appid = UdbConfig.INSTANCE.getAppId();
        this.ver_str = UdbConfig.INSTANCE.getVerStr();
        this.ver_int = UdbConfig.INSTANCE.getVerInt();
        this.client_ip = CommonUtils.getLocalIpAddress();
        this.callback_data = "";
        this.vmToken = "";
        this.context = "" + System.currentTimeMillis();
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getTermtype() {
        return termtype;
    }

    public void setTermtype(int termtype) {
        this.termtype = termtype;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public int getVer_int() {
        return ver_int;
    }

    public void setVer_int(int ver_int) {
        this.ver_int = ver_int;
    }

    public String getVer_str() {
        return ver_str;
    }

    public void setVer_str(String ver_str) {
        this.ver_str = ver_str;
    }

    public String getVmToken() {
        return vmToken;
    }

    public void setVmToken(String vmToken) {
        this.vmToken = vmToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCallback_data() {
        return callback_data;
    }

    public void setCallback_data(String callback_data) {
        this.callback_data = callback_data;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public byte[] getReqByteData() {
        // Parameter order must match the native encoder; fields are read when this runs, so
        // setters must be called first.
        return UdbProtoNative.sendSMS4Login(DST_MODULE, context, appid, termtype, device_id, client_ip, ver_int, ver_str,
                vmToken, mobile, callback_data, extension);
    }

    @Override
    public IUdbResult transResultData(final UdbProto ackPro) {
        SendSMS4LoginResAck ack = null;
        // Only a sendSMS4LoginRes is converted; anything else, including null, returns null. Each
        // byte field becomes a string only when present, while resCode is copied as is.
        if (ackPro != null && ackPro instanceof sendSMS4LoginRes) {
            sendSMS4LoginRes res = ((sendSMS4LoginRes) ackPro);
            ack = new SendSMS4LoginResAck();
            if (res.context != null) {
                ack.context = CommonUtils.byteToString(res.context);
            }
            ack.resCode = res.resCode;
            if (res.reason != null) {
                ack.reason = CommonUtils.byteToString(res.reason);
            }
            if (res.description != null) {
                ack.description = CommonUtils.byteToString(res.description);
            }
            if (res.extension != null) {
                ack.extension = CommonUtils.byteToString(res.extension);
            }

            LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.description);
        } else {
            LogUtil.i(TAG, " transResultData , ack = null ");
        }
        return ack;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] data) {

        TransMsgAck transMsgAck = null;
        LogUtil.i(TAG, " parserResultAck  ");
        // Empty or null data returns null without calling the native parser.
        if ((data != null) && (data.length > 0)) {
            transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(data);
            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(final TransMsgAck transMsgAck) {

        sendSMS4LoginRes result = null;
        // The inner message is decoded only when both the ack and its trans_msg are present.
        if ((transMsgAck != null) && (transMsgAck.trans_msg != null)) {
            result = (sendSMS4LoginRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " sendSMS4LoginRes resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " sendSMS4LoginRes result == null ");
        }
        return result;
    }

    @Override
    public AccountData getAccountData(IUdbResult result) {
        // This request yields no account data, so it always returns null.
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        // Uses Object's identity string, so two requests with the same fields never give the same
        // key.
        return super.toString();
    }

    @Override
    public String getDataString() {
        // Reuses the registration labels: device_id is printed as deviceId, callback_data as
        // callbackData and mobile as phone.
        return String.format("deviceId[%s],callbackData[%s],phone[%s]", device_id, callback_data, mobile);
    }
}
