/*
 * JNI-facing wrapper. Each instance holds one listener, while a single static link is shared by
 * all instances. InitSDK opens the link once and routes its events to onEvent. The static send and
 * token calls go through the link and return FAILURE or empty bytes when no link is open. The
 * callback methods forward to the listener, reordering arguments where the two signatures differ.
 */
package com.bratevik.jni;

import android.content.Context;

import com.bratevik.api.ProtoListener;
import com.bratevik.facade.ProtoManager;
import com.bratevik.facade.ProtoResultCode;

import stubs.signal.SignalServer;

/**
 * jni管理
 */
public class YYSdk {
    /**
     * Receiver of every forwarded callback; set once in the constructor.
     */
    private ProtoListener mApi;

    /// libmainframe can't be had: its calls go to the signal service stand-in
    private static SignalServer.Link link = null;

    public YYSdk(ProtoListener ev) {
        mApi = ev;
    }

    /// 初始化
    public void InitSDK() {
        if(link == null) {
            // Only the first InitSDK connects. The bound this::onEvent ties events to that
            // instance's listener even if other instances call InitSDK later.
            link = SignalServer.get().connect(this::onEvent);
        }
    }

    /// 逆初始化协议栈
    public static void DeInitSDK() {
        if(link != null) {
            link.close();
            // Clearing the field lets a later InitSDK connect again.
            link = null;
        }
    }

    /// 发送json到服务端
    public static int sendRequest(byte[] jsonUtf8) {
        // The link's own return value is passed back unchanged as the result code.
        return link == null ? ProtoResultCode.FAILURE : link.send(jsonUtf8);
    }

    /// 按service name发送数据
    public static int sendData2SrvName(String serviceName, boolean unicast, int option, byte[] body) {
        // The stand-in serves no named services.
        return ProtoResultCode.FAILURE;
    }

    /// 取hex类型的yctoken
    public static byte[] getYCTokenHex(byte[] body) {
        return link == null ? "".getBytes() : link.tokenHex(body);
    }

    /// 取bin类型的yctoken
    public static byte[] getYCTokenBin(byte[] body) {
        return link == null ? "".getBytes() : link.tokenBin(body);
    }

    /// 回传事件
    public void onEvent(byte[] extra) {
        // Events are dropped when no listener was given.
        if(mApi != null) {
            mApi.onEvent(extra);
        }
    }

    /// 回传service name数据
    public void onSrvNameData(String srvName, byte[] extra, int option, byte[] body) {
        // Here srvName comes before extra, while the listener expects extra first.
        mApi.onSrvNameData(extra, srvName, option, body);
    }

    /// 回传广播消息
    public void onBroadcastMsg(byte[] extra, int channel, byte[] body) {
        mApi.onBroadcastMsg(extra, channel, body);
    }

    /// 回传单播消息
    public void onUnicastMsg(byte[] extra, int locId, int option, byte[] body) {
        // locId and option are handed over as the listener's peerId and flags.
        mApi.onUnicastMsg(extra, locId, option, body);
    }

    /// 取应用包名
    public byte[] getPackageName() {
        String packageName = "";

        // The context is null until ProtoManager.init has stored it, which leaves the empty
        // default in place.
        Context ctx = ProtoManager.getAppContext();
        if(ctx != null) {
            packageName = ctx.getPackageName();
        }

        // Guards against a null package name, falling back to empty bytes.
        if(packageName != null) {
            return packageName.getBytes();
        }
        return "".getBytes();
    }
}
