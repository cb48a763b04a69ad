/*
 * Dispatches Android messages to methods chosen by annotation. The constructor scans the methods
 * declared by the runtime class, which is usually a subclass, and maps each @HandlesMessage value
 * to its Method. getDeclaredMethods does not return inherited methods, so only the concrete
 * class's own handlers register. handleMessage looks up msg.what and invokes that method
 * reflectively.
 */
package com.yy.pushsvc;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.yy.pushsvc.util.PushLog;

import java.lang.reflect.Method;

public class PushHandler extends Handler {
	private static final String TAG = "PushHandler";
	private SparseArray<Method> handlerMethods = new SparseArray<Method>();

	public PushHandler() {
		this.registerAnnotatedMethods();
	}

	private void registerAnnotatedMethods() {
		for (Method method : this.getClass().getDeclaredMethods()) {
			HandlesMessage msg = method.getAnnotation(HandlesMessage.class);
			if (msg != null) {
				method.setAccessible(true);
				handlerMethods.put(msg.what(), method);
			}
		}
	}

	private synchronized Method findMethod(int what) {
		return this.handlerMethods.get(what);
	}

	public final boolean hasMethod(int what) {
		return this.findMethod(what) != null;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Method method = this.findMethod(msg.what);
			// msg.obj must be an Object[] matching the handler's parameters. An unknown what, a
			// wrong cast or a failed invoke ends up in the catch and is logged at ERROR.
			Object[] params = (Object[]) msg.obj;
			if (params != null) {
				method.invoke(this, params);
			} else {
				method.invoke(this, (Object[]) null);
			}
		} catch (Exception e) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, e.getMessage());
		}
	}
}
