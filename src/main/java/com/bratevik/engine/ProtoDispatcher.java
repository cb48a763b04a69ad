/*
 * Process-wide fan-out of typed messages to registered ProtoMessageHandler objects. Each handler
 * that reports it can handle a type gets its own Message carrying that type and the shared payload
 * object.
 */
package com.bratevik.engine;

import android.os.Message;

import com.bratevik.api.ProtoMessageHandler;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @description : 消息分发
 */
public final class ProtoDispatcher {
    private static ProtoDispatcher instance = null;

    private CopyOnWriteArraySet<ProtoMessageHandler> listeners = null;

    private ProtoDispatcher() {
        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Created lazily on first call. There is no locking around the null check.
     */
    public static ProtoDispatcher getInstance() {
        if(instance == null) {
            instance = new ProtoDispatcher();
        }
        return instance;
    }

    /// 注册监听对象
    public final void addListener(ProtoMessageHandler h) {
        listeners.add(h);
    }

    /// 移除对应的监听对象
    public final void removeListener(ProtoMessageHandler h) {
        listeners.remove(h);
    }

    /// 推送消息
    public final boolean dispatch(int type, Object obj) {
        // The copy-on-write set lets this loop iterate over a snapshot, so adding or removing a
        // listener during dispatch does not disturb the loop. The same obj reference goes to every
        // matching handler.
        for(ProtoMessageHandler h : listeners) {
            if(h.canHandleMessage(type)) {
                Message msg = h.obtainMessage();
                msg.what = type;
                msg.obj = obj;
                h.sendMessage(msg);
            }
        }
        // Returns true whether or not any handler accepted the type.
        return true;
    }
}
