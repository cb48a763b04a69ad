package com.yy.wewatch.custom.view;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {
    StatusClickListener(LinkMicStatusView linkmicstatusview) {
        linkMicView = linkmicstatusview;
    }

    /**
     * Cancel moves the view to state 4 and tells the listener's onCancel; confirm moves it to
     * state 3 and calls onConfirm.
     */
    public final void onClick(View view) {
        if (view == linkMicView.mTvLinkmicTipCancel) {
            linkMicView.changeState(4);
            if (linkMicView.mLinkMicStatusListener != null) {
                linkMicView.mLinkMicStatusListener.onCancel();
            }
        } else if (view == linkMicView.mTvLinkmicTipConfrim) {
            linkMicView.changeState(3);
            if (linkMicView.mLinkMicStatusListener != null) {
                linkMicView.mLinkMicStatusListener.onConfirm();
            }
        }
    }

    final LinkMicStatusView linkMicView;
}
