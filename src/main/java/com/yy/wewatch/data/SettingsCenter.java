package com.yy.wewatch.data;

/**
 * 设置管理器
 **/
public final class SettingsCenter {

    /** 单例 */
    private static SettingsCenter instance = null;
    /** 声音开关状态 */
    private boolean soundEnabled = true;
    /** 震动开关状态 */
    private boolean vibrateEnabled = true;
    /** push开关状态 */
    private boolean pushEnabled = true;
    /** 自动播放开关状态 */
    private boolean autoPlay = true;
    /** 调试开关状态 */
    private boolean debugEnabled = false;
    /** 画质配置 */
    private int quality = 3;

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
        // Created lazily on the first call, with the defaults above: sound, vibrate, push and
        // auto-play on, debug off, quality 3.
        if (instance == null) {
            instance = new SettingsCenter();
        }
        return instance;
    }

    /**
     * The setters do no checking, and quality takes any int.
     */
    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void setSoundEnabled(final boolean toEnabled) {
        this.soundEnabled = toEnabled;
    }

    public final boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public final void setVibrateEnabled(final boolean toEnabled) {
        this.vibrateEnabled = toEnabled;
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    public final void setPushEnabled(final boolean toEnabled) {
        this.pushEnabled = toEnabled;
    }

    public final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public final void setDebugEnabled(final boolean toEnabled) {
        this.debugEnabled = toEnabled;
    }

    public final int getQuality() {
        return quality;
    }

    public final void setQuality(final int quality) {
        this.quality = quality;
    }

    public final void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }


}
