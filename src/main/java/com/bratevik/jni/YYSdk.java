package com.bratevik.jni;

import android.content.Context;

import com.bratevik.api.ProtoListener;
import com.bratevik.facade.ProtoManager;

/**
 * jni管理
 */
public class YYSdk {
    private ProtoListener mApi;

    static {
        // The native library loads when the class is first used, before any native method can run.
        System.loadLibrary("mainframe");
    }

    public YYSdk(ProtoListener ev) {
        mApi = ev;
    }

    /// 初始化
    public native void InitSDK();

    /// 逆初始化协议栈
    public static native void DeInitSDK();

    /// 发送json到服务端
    public static native int sendRequest(byte[] jsonUtf8);

    /// 按service name发送数据
    public static native int sendData2SrvName(String serviceName, boolean unicast, int option, byte[] body);

    /// 取hex类型的yctoken
    public static native byte[] getYCTokenHex(byte[] body);

    /// 取bin类型的yctoken
    public static native byte[] getYCTokenBin(byte[] body);

    /// 回传事件
    public void onEvent(byte[] extra) {
        // Only this callback checks for a null listener; the others assume the constructor
        // received one.
        if(mApi != null) {
            mApi.onEvent(extra);
        }
    }

    /// 回传service name数据
    public void onSrvNameData(String srvName, byte[] extra, int option, byte[] body) {
        // The native argument order differs; srvName and extra are swapped when forwarded.
        mApi.onSrvNameData(extra, srvName, option, body);
    }

    /// 回传广播消息
    public void onBroadcastMsg(byte[] extra, int channel, byte[] body) {
        mApi.onBroadcastMsg(extra, channel, body);
    }

    /// 回传单播消息
    public void onUnicastMsg(byte[] extra, int locId, int option, byte[] body) {
        mApi.onUnicastMsg(extra, locId, option, body);
    }

    /// 取应用包名
    public byte[] getPackageName() {
        // Falls back to an empty array when no context was stored by ProtoManager.init.
        String packageName = "";

        Context ctx = ProtoManager.getAppContext();
        if(ctx != null) {
            packageName = ctx.getPackageName();
        }

        if(packageName != null) {
            return packageName.getBytes();
        }
        return "".getBytes();
    }
}
