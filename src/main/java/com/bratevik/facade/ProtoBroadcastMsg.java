package com.bratevik.facade;

/**
 * @description : 广播消息
 */
public final class ProtoBroadcastMsg extends ProtoMessage {
    /// 协议body
    public byte[] body = null;
    /// 消息type
    public static final int TYPE = 3;
    /// 频道号
    public int channel = 0;
}
