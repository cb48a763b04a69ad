/*
 * Public entry point to the SDK. init stores the app context and app id, starts the native engine,
 * then starts the platform manager. Sends, token lookups and login go through the ProtoEngine it
 * holds. Listener registration goes to the shared ProtoDispatcher. After release the engine
 * reference is null and calls fail softly until init runs again.
 */
package com.bratevik.facade;

import android.content.Context;
import android.util.Log;

import com.privonix.model.AppInfo;
import com.privonix.platform.PlatformManager;
import com.privonix.request.LoginRequest;
import com.bratevik.api.ProtoMessageHandler;
import com.bratevik.engine.ProtoDispatcher;
import com.bratevik.engine.ProtoEngine;

public final class ProtoManager {

    private static ProtoManager instance = null;
    private static Context appContext = null;

    private ProtoDispatcher dispatcher = null;
    private PlatformManager platform = null;
    private ProtoEngine engine = null;

    private ProtoManager() {
        dispatcher = ProtoDispatcher.getInstance();
        engine = ProtoEngine.getInstance();
        platform = new PlatformManager();
    }

    public static ProtoManager getInstance() {
        if(instance == null) {
            instance = new ProtoManager();
        }

        return instance;
    }

    /// 初始化sdk
    public final void init(Context ctx, AppInfo initInfo) {
        // A null AppInfo skips all setup, including storing the context that YYSdk.getPackageName
        // reads.
        if(initInfo == null) {
            return;
        }

        // Kept in a static field so that getAppContext can serve YYSdk without needing a manager
        // instance.
        ProtoManager.appContext = ctx;
        PlatformManager.setAppId(initInfo.appId);
        PlatformManager.setContext(ctx);

        // Native init runs before the platform init; after release the engine is taken again.
        engine = ProtoEngine.getInstance();
        engine.init();

        platform.init(ctx, initInfo);
    }

    /// 逆初始化sdk
    public final void release() {
        if(engine != null) {
            // deInit is static, so this closes the shared native link.
            engine.deInit();
            // Dropping the engine makes later sends fail and token calls return an empty array
            // until init runs again.
            engine = null;
        }
    }

    /// 增加一个监听对象
    public final void addListener(ProtoMessageHandler h) {
        if(dispatcher != null) {
            dispatcher.addListener(h);
        }
    }

    /// 移除一个监听对象
    public final void removeListener(ProtoMessageHandler h) {
        if(dispatcher != null) {
            dispatcher.removeListener(h);
        }
    }

    /// 发送json字符串到服务端
    public final int sendRequest(byte[] jsonUtf8) {
        if(engine == null) {
            // Reached after release or before any engine exists.
            return ProtoResultCode.FAILURE;
        }

        return engine.sendRequest(jsonUtf8);
    }

    /// 通过service name发送数据到服务端
    private int sendData(String srvName, boolean isSrv2Srv, int option, byte[] data) {
        // Rejects a null service name, null or zero-length data, or a released engine, all with
        // FAILURE, before anything reaches the native layer.
        if(srvName == null || data == null || data.length <= 0 || engine == null) {
            return ProtoResultCode.FAILURE;
        }

        return engine.sendData(srvName, isSrv2Srv, option, data);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /// 取hex类型的yctoken
    public final byte[] getYcTokenHex(byte[] data) {
        if(engine == null) {
            // Returns a zero-length array rather than null, so callers can always read a length.
            return "".getBytes();
        }

        return engine.getYcTokenHex(data);
    }

    /// 取bin类型的yctoken
    private byte[] getYcTokenBin(byte[] data) {
        if(engine == null) {
            return "".getBytes();
        }

        return engine.getYcTokenBin(data);
    }

    public final void login(String account, String passwd, String ycToken, int type) {
        LoginRequest req = new LoginRequest(account, passwd, ycToken, type);
        // Encodes the request's toString form with the platform default charset. The result code
        // from sendRequest is not returned to the caller.
        byte[] jsonReq = req.toString().getBytes();
        sendRequest(jsonReq);
        // The log line masks the token and leaves out the password.
        Log.i("YCSdk","IProtoMgr::login: account=" + account + ", token=***" + ", type:" + type);
    }
}
