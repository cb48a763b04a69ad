package com.yy.wewatch.listener;

/**
 * Lets the player drive its hosting UI's controls, loading indicator and closing.
 */
public abstract interface PlayerUiCallback {
    public abstract void setControlsVisible(boolean visible);

    public abstract void setLoading(boolean loading);

    public abstract void onClose();
}
