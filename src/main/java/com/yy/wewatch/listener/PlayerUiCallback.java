/*
 * Player UI callback on top of CloseListener that toggles the controls and the loading state and
 * handles close.
 */
package com.yy.wewatch.listener;

import com.yy.wewatch.callback.CloseListener;

public abstract interface PlayerUiCallback extends CloseListener {
    public abstract void setControlsVisible(boolean visible);

    public abstract void setLoading(boolean loading);

    public abstract void onClose();
}
