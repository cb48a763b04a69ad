/*
 * Requests a new picture verification code and converts the reply into a GetPicCodeAck. The caller
 * fills the public fields, then getReqByteData serializes them with the app id and device id
 * captured at construction; the reply goes through parseResultAck, parseResultData and
 * transResultData in turn. No account comes out of this request.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.GetPicCodeRep;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 获取(刷新)图片验证码请求, 回包带回请求的序列号
 */
public class UdbGetPicReq implements ISocketParams {

    public static String DST_MODULE = "lg_udb";

    public String strSeq;//序列号
    public int uPicCodeType;//图片验证码类型
    public long uYyuid;
    public String strExtraData;//用户自定义数据

    private String appId = UdbConfig.INSTANCE.getAppId();
    private String deviceId = CommonUtils.getImei();

    @Override
    public byte[] getReqByteData() {
        return UdbProtoNative.trans(DST_MODULE, "GetPicCodeReq", "appid", appId, "device_id", deviceId,
                "strSeq", strSeq, "uPicCodeType", uPicCodeType, "uYyuid", uYyuid, "strExtraData", strExtraData);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] bytes) {
        return UdbProtoNative.parseTransMsgAck(bytes);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return UdbProtoNative.parseTransMsg(transMsgAck, GetPicCodeRep.class);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        GetPicCodeRep rep = (GetPicCodeRep) udbProto;
        GetPicCodeAck ack = new GetPicCodeAck();
        // A missing result code becomes -1 instead of unboxing null, which would throw
        // NullPointerException.
        ack.uRes = rep.uRes == null ? -1 : rep.uRes;
        ack.strSeq = CommonUtils.byteToString(rep.strSeq);
        ack.strInternalId = CommonUtils.byteToString(rep.strInternalId);
        // Image bytes are kept exactly as received, without decoding.
        ack.imgByte = rep.strImg;
        return ack;
    }

    @Override
    public String getDataString() {
        // Leaves out strExtraData and the captured app and device ids.
        return String.format("strSeq[%s],uPicCodeType[%d],uYyuid[%d]", strSeq, uPicCodeType, uYyuid);
    }

    @Override
    public AccountData getAccountData(IUdbResult result) {
        // Always null, because a picture-code reply carries no login account.
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        return super.toString();
    }
}
