/*
 * Keeps a set of PushHandler instances and posts an empty message with the given what to each
 * handler that has an annotated method for it. The copy-on-write set iterates over a snapshot, so
 * handlers added or removed during a send do not disturb the loop, and adding the same handler
 * twice is ignored.
 */
package com.yy.pushsvc;

import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PushHandlerRegistry {
	private static final String TAG = "PushHandlerMgr";

	private static PushHandlerRegistry instance = null;

	private CopyOnWriteArraySet<PushHandler> handlers;

	private static PushHandlerRegistry getInstance() {
		if (instance == null)
			instance = new PushHandlerRegistry();
		return instance;
	}

	public PushHandlerRegistry() {
		this.handlers = new CopyOnWriteArraySet<PushHandler>();
	}

	private void register(PushHandler handler) {
		this.handlers.add(handler);
	}

	private void unregister(PushHandler handler) {
		this.handlers.remove(handler);
	}

	private boolean sendToHandlers(int which) {
		Iterator<PushHandler> iter = this.handlers.iterator();
		while (iter.hasNext()) {
			PushHandler handler = iter.next();
			if (handler.hasMethod(which)) {
				Message msg = handler.obtainMessage();
				msg.what = which;
				msg.obj = (null);
				handler.sendMessage(msg);
			}
		}
		// Returns true whether or not any handler matched.
		return true;
	}

	private boolean broadcastToHandlers(int which) {
		Iterator<PushHandler> iter = this.handlers.iterator();
		while (iter.hasNext()) {
			PushHandler handler = iter.next();
			if (handler.hasMethod(which)) {
				Message msg = handler.obtainMessage();
				msg.what = which;
				msg.obj = (null);
				handler.sendMessage(msg);
			}
		}
		return true;
	}
}
