/*
 * Rebuilds the profile views when state changes arrive through the player callback. Visible
 * controls trigger a rebuild only if the application reports a login; the start of loading always
 * triggers one.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.listener.PlayerUiCallback;

final class LoginStateListener implements PlayerUiCallback {
    final MeFragment fragment;

    LoginStateListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Both conditions must hold; a hidden state never rebuilds the views.
        boolean isLogined = visible
                && WeWatchApplication.getInstance().getLoginYCSdk();
        if (isLogined) {
            fragment.initViews();
        }
    }

    /**
     * Close events are ignored.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            fragment.initViews();
        }
    }
}
