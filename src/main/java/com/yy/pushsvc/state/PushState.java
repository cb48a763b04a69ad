package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.PropertyBag;

import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

public abstract class PushState {
    /**
     * Holds at most one pending task per timer name. Every access goes through a lock on this map
     * because timer threads and handlers reach it concurrently.
     */
    private static Map<String, TimerEventTask> timers = new TreeMap<String, TimerEventTask>();
    
    protected static String forcedOutTimerKey = "SM_FORCED_OUT_TIMER";
    protected static String reconnectTimerKey = "SM_500_RECONNECT_TIMER";
    
    /**
     * handle one event in a state. every state should implement this method.
     */
    public abstract void handleEvent(HJPushService pushService, int eventType, Object eventData);
    
    /**
     * Returns false and schedules nothing when the message has no name, because the name is the
     * map key used for cancelling.
     */
    protected static boolean scheduleTimer(HJPushService service, PropertyBag message, long millis) {
        if (null == message.name) {
            return false;
        }
        
        synchronized (timers) {
            TimerEventTask timerTask = new TimerEventTask(service, message);
            // Scheduling again under an existing name replaces the map entry and cancels
            // the old task, so only the newest task fires.
            TimerEventTask oldTask = timers.put(message.name, timerTask);
            if (null != oldTask) {
                oldTask.cancel();
            }
            // Each call starts a new daemon Timer thread, so a pending timer does not keep the
            // process alive.
            new Timer(true).schedule(timerTask, millis);
        }
        
        return true;
    }
    
    /**
     * An unknown or already fired name is a no-op.
     */
    public static void cancelTimer(String timerName) {
        synchronized (timers) {
            TimerEventTask task = timers.remove(timerName);
            if (null != task) {
                task.cancel();
            }
        }
    }
}
