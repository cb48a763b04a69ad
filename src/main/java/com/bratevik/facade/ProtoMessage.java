package com.bratevik.facade;

/**
 * @description : 消息基类
 */
public class ProtoMessage {
    /// 协议 extra
    public byte[] payload;
}
