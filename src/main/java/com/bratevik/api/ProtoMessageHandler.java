/*
 * A Handler bound to the given Looper, so its messages are handled on that looper's thread, with
 * subclasses choosing which message types they take.
 */
package com.bratevik.api;

import android.os.Handler;
import android.os.Looper;

/**
 * @description : 消息处理
 */
public abstract class ProtoMessageHandler extends Handler {

    public ProtoMessageHandler(Looper looper) {
        super(looper);
    }

    /**
     * ProtoDispatcher posts a message of this type only to handlers that accept it; msg.what is the
     * type and msg.obj the payload.
     */
    public abstract boolean canHandleMessage(int type);
}
