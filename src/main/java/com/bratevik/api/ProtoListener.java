/*
 * Defines the four callbacks through which incoming protocol events, unicast, broadcast and
 * service-name data are handed on.
 */
package com.bratevik.api;

/**
 * @description : 事件转发
 */
public interface ProtoListener {

    void onEvent(byte[] extra);

    void onUnicastMsg(byte[] extra, int peerId, int flags, byte[] body);

    void onBroadcastMsg(byte[] extra, int channel, byte[] body);

    void onSrvNameData(byte[] extra, String srvName, int option, byte[] body);
}
