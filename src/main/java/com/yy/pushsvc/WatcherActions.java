/*
 * Holds action and intent-type strings used in watcher intents. START_WATCHER, STOP_WATCHER and
 * CLICKED_NOTIFICATION_MSG_ID share values with the PushActionParser constants of the same names,
 * so the two sets are interchangeable.
 */
package com.yy.pushsvc;

/**
 * 保存WatcherService的Action字符串
 */
public final class WatcherActions {
    /**
     * 启动Watcher
     */
    public static final String START_WATCHER = "StartWatcher";
    /**
     * 停止Watcher
     */
    public static final String STOP_WATCHER = "StopWatcher";
    /**
     *  重新绑定推送服务
     */
    public static final String REBIND_REMOTE_SERVICE = "RebindRemoteService";
    /**
     * 新的推送服务已经启动
     */
    public static final String NEW_PUSH_SERVICE_STARTED = "NewPushServiceStarted";
    
    public static final String GET_NETWORK_ACCESS = "GetNetworkAccess";
    /**
     * NetworkAccessTask puts this value under PushActionParser.INTENT_TYPE in its reply broadcast.
     */
    public static final String GET_NETWORK_ACCESS_RES = "GetNetworkAccessRes";
    
    public static final String CLICKED_NOTIFICATION_MSG_ID = "ClickedNotificationMsgID";
}
