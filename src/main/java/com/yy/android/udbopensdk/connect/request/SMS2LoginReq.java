/*
 * Builds an SMS-code login request and turns its reply into a result and a saved account. A caller
 * sets mobile, smscode and the optional picture-code fields, then the connection layer calls
 * getReqByteData, parseResultAck, parseResultData and transResultData in that order, each step
 * taking the previous one's output. getAccountData then maps the SMS2LoginResAck onto an
 * AccountData keyed by the mobile number. Device, app and version values are captured when the
 * object is created.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.SMS2LoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 短信验证码登录(未注册的手机号同时注册)
 */
public class SMS2LoginReq implements ISocketParams {

    public static String DST_MODULE = "lg_udb";

    /**
     * Built once from the millisecond clock when the object is created, so resending the same
     * object reuses the same context.
     */
    private String context = "" + System.currentTimeMillis();
    private String appid = UdbConfig.INSTANCE.getAppId();
    private int termtype = 2;
    private String device_id = CommonUtils.getImei();
    private String ver_str = UdbConfig.INSTANCE.getVerStr();
    private String mobile;
    private String smscode;
    private String pic_id;
    private String pic_code;
    private String callback_data = "";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setPic_code(String pic_code) {
        this.pic_code = pic_code;
    }

    public void setCallback_data(String callback_data) {
        this.callback_data = callback_data;
    }

    @Override
    public byte[] getReqByteData() {
        // client_ip is looked up on every call rather than stored, so each serialization carries
        // the current local address; the arguments alternate field name and value.
        return UdbProtoNative.trans(DST_MODULE, "SMS2LoginReq", "context", context, "appid", appid,
                "termtype", termtype, "device_id", device_id, "client_ip", CommonUtils.getLocalIpAddress(),
                "ver_str", ver_str, "mobile", mobile, "smscode", smscode, "pic_id", pic_id, "pic_code", pic_code,
                "callback_data", callback_data);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] bytes) {
        return UdbProtoNative.parseTransMsgAck(bytes);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        // The reply must decode as SMS2LoginRes, because transResultData casts to that type and
        // would throw ClassCastException otherwise.
        return UdbProtoNative.parseTransMsg(transMsgAck, SMS2LoginRes.class);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        SMS2LoginRes res = (SMS2LoginRes) udbProto;
        SMS2LoginResAck ack = new SMS2LoginResAck();
        ack.resCode = res.resCode;
        ack.yyuid = res.yyuid;
        ack.context = CommonUtils.byteToString(res.context);
        ack.authToken = CommonUtils.byteToString(res.authToken);
        ack.picId = CommonUtils.byteToString(res.pic_id);
        ack.picData = res.pic_data;
        ack.callbackData = CommonUtils.byteToString(res.callback_data);
        ack.reason = CommonUtils.byteToString(res.reason);
        ack.extension = CommonUtils.byteToString(res.extension);
        ack.description = CommonUtils.byteToString(res.description);
        // login_data is optional in the reply; when it is absent, ack.loginData is not set here
        // and getAccountData skips the login fields.
        if (res.login_data != null) {
            ack.loginData = new SMS2LoginResAck.LoginDataAck();
            ack.loginData.yyid = res.login_data.yyid;
            ack.loginData.udbuid = res.login_data.udbuid;
            ack.loginData.passport = CommonUtils.byteToString(res.login_data.passport);
            // The access token is decoded as ISO-8859-1, which maps every byte to one char, so its
            // raw bytes can be recovered later.
            ack.loginData.accessToken = CommonUtils.byteToString(res.login_data.accessToken, "iso8859-1");
            ack.loginData.accountInfo = CommonUtils.byteToString(res.login_data.accountInfo);
        }
        return ack;
    }

    @Override
    public String getDataString() {
        return String.format("deviceId[%s],callbackData[%s],mobile[%s]", device_id, callback_data, mobile);
    }

    /**
     * 登录结果对应的账号, 以手机号为账号名
     */
    @Override
    public AccountData getAccountData(IUdbResult result) {
        // Any other result type yields null, so callers must handle a missing account.
        if (!(result instanceof SMS2LoginResAck)) {
            return null;
        }
        SMS2LoginResAck ack = (SMS2LoginResAck) result;
        AccountData accountData = new AccountData();
        accountData.accountName = mobile;
        accountData.mobilePhone = mobile;
        // yyUid is copied even when the reply holds 0, which leaves isLoginDataOK false for that
        // account.
        accountData.yyUid = ack.yyuid;
        accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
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
        // Uses Object.toString, i.e. class name plus identity hash, so the key follows this
        // instance rather than its field values.
        return super.toString();
    }
}
