/*
 * Declares what each socket request type must supply: its request bytes, and a chain of parsers
 * that turns received bytes into a TransMsgAck, the ack into a UdbProto, the proto into an
 * IUdbResult, and that result into AccountData.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.parser.UdbProtoParser;

/** 
 *
 * 类说明：Socket协议传递的参数格式不一样，统一写一个接口。
 * 子类对应实现
 */
public interface ISocketParams {

    public byte[] getReqByteData();

    public String getDataString();

    public UdbProtoParser.TransMsgAck parseResultAck(byte[] recvData);

    public UdbProtoParser.UdbProto parseResultData(UdbProtoParser.TransMsgAck ack);

    public IUdbResult transResultData(UdbProtoParser.UdbProto proto);

    public String toString4RepeatChecking(); //防止短时间内, 重复请求一样的数据, 返回对应形式的发送数据

    public AccountData getAccountData(IUdbResult udbResult); //UdbResult转账号数据
}
