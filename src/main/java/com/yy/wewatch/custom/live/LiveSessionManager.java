package com.yy.wewatch.custom.live;

import com.yy.wewatch.listener.StatusCallback;

import java.util.ArrayList;

/**
 * LiveSessionManager
 * Keeps status listeners and notifies them once.
 *
 */
public final class LiveSessionManager {

    /**
     * Lazy singleton with no synchronization; it assumes access from a single thread.
     */
    private static LiveSessionManager instance = null;

    private ArrayList<StatusCallback> listeners = new ArrayList<StatusCallback>();

    private LiveSessionManager() {
    }

    /**
     * getInstance
     * @return LiveSessionManager
     */
    public static LiveSessionManager getInstance() {
        if (instance == null) {
            instance = new LiveSessionManager();
        }
        return instance;
    }

    /**
     * addListener
     * @param statusCallback callback
     */
    public void addListener(StatusCallback statusCallback) {
        // The same callback is never stored twice, so it is notified at most once per round.
        if (!listeners.contains(statusCallback)) {
            listeners.add(statusCallback);
        }
    }

    /**
     * removeListener
     * @param statusCallback callback
     */
    public void removeListener(StatusCallback statusCallback) {
        if (listeners.contains(statusCallback)) {
            listeners.remove(statusCallback);
        }
    }

    /**
     * notifyStatusChanged
     * Notifies every listener, then removes them all.
     */
    public void notifyStatusChanged() {
        // A listener that adds or removes a listener during this loop makes the iterator throw
        // ConcurrentModificationException.
        for (StatusCallback listener : listeners) {
            listener.onStatusChanged();
        }
        // Callbacks fire only once; they must register again to hear the next change.
        listeners.clear();
    }
}
