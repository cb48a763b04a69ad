package com.bratevik.facade;

/**
 * @description : 服务名
 */
public final class ProtoSrvNameMsg extends ProtoMessage {
    /// 消息type
    public static final int TYPE = 2;
    /// 消息body
    public byte[] body = null;
    /// 选项
    public int option = 0;
    /// service name
    public String srvName = null;
}
