/*
 * Starts a reload from ReloadView's button: shows the progress bar, sets the button text to
 * loading, then calls the registered listener.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final ReloadView reloadView;

    ReloadClickListener(ReloadView reloadView) {
        this.reloadView = reloadView;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing unless the tap is on mButton, mState is 11 and a listener is set.
        if (v != reloadView.mButton
                || reloadView.mState != 11
                || reloadView.mReloadEventInterface == null)
            return;
        reloadView.mProgressBar.setVisibility(View.VISIBLE);
        reloadView.mButton.setText(R.string.loading);
        ReloadEventListener listener = reloadView.mReloadEventInterface;
        listener.onReload();
    }
}
