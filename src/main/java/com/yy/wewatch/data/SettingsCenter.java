package com.yy.wewatch.data;

/**
 * 设置管理器
 **/
public final class SettingsCenter {

    /** 单例 */
    private static SettingsCenter instance = null;
    /** 开播通知 (recv_live_notify) */
    private boolean recvLiveNotify = true;
    /** 被关注通知 (notify_be_followed) */
    private boolean notifyBeFollowed = true;
    /** 预告准时提醒 (notify_prediction_ontime) */
    private boolean notifyPredictionOnTime = true;
    /** 排名通知 (notify_ranking) */
    private boolean notifyRanking = true;
    /** 免打扰 (do_not_disturb) */
    private boolean doNotDisturb = false;
    /** 提醒方式 (notify_method) */
    private int notifyMethod = 3;

    /**
     * The private constructor forces use of getInstance. That method is not synchronized, unlike
     * DataManager's, so a first call from two threads at once can build two instances.
     */
    private SettingsCenter() {
    }

    /**
     * 获取设置管理单例类
     * @return SettingsCenter
     */
    public static SettingsCenter getInstance() {
        // Created lazily on the first call, with the defaults above: the four notifications on,
        // do-not-disturb off, notify method 3.
        if (instance == null) {
            instance = new SettingsCenter();
        }
        return instance;
    }

    /**
     * The setters do no checking, and notifyMethod takes any int.
     */
    public final boolean isRecvLiveNotify() {
        return recvLiveNotify;
    }

    public final void setRecvLiveNotify(final boolean toEnabled) {
        this.recvLiveNotify = toEnabled;
    }

    public final boolean isNotifyBeFollowed() {
        return notifyBeFollowed;
    }

    public final void setNotifyBeFollowed(final boolean toEnabled) {
        this.notifyBeFollowed = toEnabled;
    }

    public final boolean isNotifyPredictionOnTime() {
        return notifyPredictionOnTime;
    }

    public final void setNotifyPredictionOnTime(final boolean toEnabled) {
        this.notifyPredictionOnTime = toEnabled;
    }

    public final boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    public final void setDoNotDisturb(final boolean toEnabled) {
        this.doNotDisturb = toEnabled;
    }

    public final int getNotifyMethod() {
        return notifyMethod;
    }

    public final void setNotifyMethod(final int notifyMethod) {
        this.notifyMethod = notifyMethod;
    }

    public final void setNotifyRanking(final boolean notifyRanking) {
        this.notifyRanking = notifyRanking;
    }

    public final boolean isNotifyRanking() {
        return notifyRanking;
    }


}
