/*
 * PushHandler subclass that keeps a set of PushAppListener objects and has one method for each of
 * the message codes 400, 9, 14, 22 and 20, as given by @HandlesMessage. Each method logs under the
 * class's simple name and then iterates the current listeners.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PushToAppHandler extends PushHandler {
	
	private static final String TAG = "PushSvcToAppHandler";
	
	/**
	 * CopyOnWriteArraySet ignores duplicate listeners and lets the handler methods iterate a
	 * snapshot while listeners are added or removed concurrently.
	 */
	private CopyOnWriteArraySet<PushAppListener> listeners = new CopyOnWriteArraySet<PushAppListener>();
	
	private void addListener(PushAppListener listener) {
		listeners.add(listener);
	}

	private void removeListener(PushAppListener listener) {
		listeners.remove(listener);
	}
	
	@HandlesMessage(what=400)
	private void registerAnnotatedMethods() {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onRecvPushMessage");
		for(PushAppListener listener : listeners){
		}
	}
	@HandlesMessage(what=9)
	private void onRecvPushMessage9(){
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onRecvPushMessage");
		for(PushAppListener listener : listeners){
		}
	}
	@HandlesMessage(what=14)
	private void onRecvPushMessage14(){
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onRecvPushMessage");
		for(PushAppListener listener : listeners){
		}
	}
	@HandlesMessage(what=22)
	private void onUnregPushAppRes(){
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onUnregPushAppResV2");
		for(PushAppListener listener : listeners){
		}
	}
	
	@HandlesMessage(what=20)
	private void onRegPushAppRes(){
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onRegPushAppResV2");
		for(PushAppListener listener : listeners){
		}
	}
	
}
