/*
 * Bridges the JNI layer to the dispatcher. The singleton constructor builds a YYSdk with the
 * engine itself as its listener, so callbacks from YYSdk arrive in the on* methods here. Each
 * callback wraps its arguments in a typed message and passes it to ProtoDispatcher under a type
 * constant. The static send and token methods delegate directly to YYSdk's statics. They work only
 * after init() has opened the shared link.
 */
package com.bratevik.engine;

import com.bratevik.api.ProtoListener;
import com.bratevik.facade.ProtoBroadcastMsg;
import com.bratevik.facade.ProtoSrvNameMsg;
import com.bratevik.facade.ProtoUnicastMsg;
import com.bratevik.jni.YYSdk;

/**
 * @description : 协议栈引导
 */
public final class ProtoEngine implements ProtoListener {
    ProtoDispatcher dispatcher = null;
    YYSdk sdk = null;

    private ProtoEngine() {
        dispatcher = ProtoDispatcher.getInstance();
        // Passing this makes the engine the receiver of every callback from this YYSdk instance.
        sdk = new YYSdk(this);
    }

    private static ProtoEngine instance = null;

    public static ProtoEngine getInstance() {
        if(instance == null) {
            instance = new ProtoEngine();
        }
        return instance;
    }

    /// 初始化
    public final void init() {
        if(sdk != null) {
            sdk.InitSDK();
        }
    }

    /// 逆初始化
    public static void deInit() {
        // This is static and closes YYSdk's shared link, not state held by any one engine.
        YYSdk.DeInitSDK();
    }

    public static int sendRequest(byte[] jsonUtf8) {
        return YYSdk.sendRequest(jsonUtf8);
    }

    public static int sendData(String srvName, boolean isSrv2Srv, int option, byte[] data) {
        return YYSdk.sendData2SrvName(srvName, isSrv2Srv, option, data);
    }

    public static byte[] getYcTokenHex(byte[] data) {
        return YYSdk.getYCTokenHex(data);
    }

    public static byte[] getYcTokenBin(byte[] data) {
        return YYSdk.getYCTokenBin(data);
    }

    @Override
    public final void onEvent(byte[] extra) {
        if(dispatcher == null) {
            return;
        }

        // 事件消息type
        dispatcher.dispatch(1, extra);
    }

    @Override
    public final void onUnicastMsg(byte[] extra, int peerId, int flags, byte[] body) {
        if(dispatcher == null) {
            return;
        }

        ProtoUnicastMsg msg = new ProtoUnicastMsg();
        // The callback's extra bytes are stored in the base class's payload field.
        msg.payload = extra;
        msg.peerId = peerId;
        msg.flags = flags;
        msg.body = body;

        dispatcher.dispatch(ProtoUnicastMsg.TYPE, msg);
    }

    @Override
    public final void onBroadcastMsg(byte[] extra, int channel, byte[] body) {
        if(dispatcher == null) {
            return;
        }

        ProtoBroadcastMsg msg = new ProtoBroadcastMsg();
        msg.payload = extra;
        msg.channel = channel;
        msg.body = body;

        dispatcher.dispatch(ProtoBroadcastMsg.TYPE, msg);
    }

    @Override
    public final void onSrvNameData(byte[] extra, String srvName, int option, byte[] body) {
        if(dispatcher == null) {
            return;
        }

        ProtoSrvNameMsg msg = new ProtoSrvNameMsg();
        msg.payload = extra;
        msg.srvName = srvName;
        msg.option = option;
        msg.body = body;

        dispatcher.dispatch(ProtoSrvNameMsg.TYPE, msg);

    }
}
