package com.bratevik.facade;

/**
 * @description : 单播消息
 */
public final class ProtoUnicastMsg extends ProtoMessage {
    /// 标记
    public int flags = 0;
    /// 全id
    public int peerId = 0;
    /// 消息body
    public byte[] body = null;
    /// 消息type
    public static final int TYPE = 4;
}
