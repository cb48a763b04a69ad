/*
 * Receives signal-service events on the main looper and passes them on to the registered
 * DataEventListeners. On first use the singleton registers itself with ProtoManager, and
 * canHandleMessage accepts only MSG_EVENT. handleMessage parses only the shared header to get the
 * event id and passes the raw bytes on, so that each listener can unmarshal the event class it
 * needs.
 */
package com.yy.wewatch.signal;

import android.os.Looper;
import android.os.Message;

import com.bratevik.api.ProtoMessageHandler;
import com.bratevik.facade.ProtoManager;
import com.yy.wewatch.listener.DataEventListener;
import com.yy.wewatch.signal.protocol.ProtoEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the signal events from the proto manager on the main thread and hands each, with its
 * event id, to every DataEventListener.
 */
public class MsgHandler extends ProtoMessageHandler {
    /// ProtoEngine dispatches the service's events under this type
    private static final int MSG_EVENT = 1;

    private static MsgHandler instance = null;

    /**
     * Copy-on-write lets a listener add or remove itself inside onEvent without disturbing the
     * loop in handleMessage.
     */
    private final CopyOnWriteArrayList<DataEventListener> listeners = new CopyOnWriteArrayList<DataEventListener>();

    private MsgHandler() {
        // Using the main looper makes every listener run on the UI thread.
        super(Looper.getMainLooper());
    }

    public static synchronized MsgHandler Instance() {
        if (instance == null) {
            instance = new MsgHandler();
            // The handler registers only when the singleton is created, so each event reaches it
            // once.
            ProtoManager.getInstance().addListener(instance);
        }
        return instance;
    }

    public void addEventListener(DataEventListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeEventListener(DataEventListener l) {
        listeners.remove(l);
    }

    @Override
    public boolean canHandleMessage(int type) {
        return type == MSG_EVENT;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] data = (byte[]) msg.obj;
        ProtoEvent evt = new ProtoEvent();
        // A base ProtoEvent reads only evtType and context; if parsing fails, evtType stays 0 and
        // listeners are still called with 0.
        evt.unmarshal(data);
        for (DataEventListener l : listeners) {
            l.onEvent(evt.evtType, data);
        }
    }
}
