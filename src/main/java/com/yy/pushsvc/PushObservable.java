/*
 * One process-wide registry of PushListener objects, created eagerly when the class loads. The
 * notify methods log how many observers are registered and then iterate over the list.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PushObservable {
    private List<PushListener> observers;

    /**
     * Created in the static initializer, so getInstance never returns null.
     */
    private static PushObservable instance = new PushObservable();

    public static PushObservable getInstance() {
        return instance;
    }

    private PushObservable() {
        observers = new LinkedList<PushListener>();
    }

    public final void addObserver(PushListener listener) {
        observers.add(listener);
    }

    public final void removeObserver(PushListener listener) {
        observers.remove(listener);
    }

    public final void notifyPushMsg() {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "got push msg, num of obs = " + observers.size());
        Iterator<PushListener> it = observers.iterator();
        while(it.hasNext()) {
            // 监听者目前不做任何处理
            PushListener obsSvr = it.next();
        }
    }
    
    public final void notifyTokenReceived() {
    	 PushLog.getInstance().log(PushLog.ELogLevel.INFO, "got token, num of obs = " + observers.size());
         Iterator<PushListener> it = observers.iterator();
         while(it.hasNext()) {
             // 监听者目前不做任何处理
             PushListener obsSvr = it.next();
         }
    }

}
