package com.yy.wewatch.custom.view;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {
    StatusClickListener(LinkMicStatusView linkmicstatusview) {
        linkMicView = linkmicstatusview;
    }

    /**
     * Cancel moves the view to state 4 and confirm to state 3. Only confirm calls the listener's
     * onConfirm.
     */
    public final void onClick(View view) {
        if (view == linkMicView.mTvLinkmicTipCancel) {
            linkMicView.changeState(4);
            if (linkMicView.mLinkMicStatusListener != null) {
                LinkMicStatusListener listener = linkMicView.mLinkMicStatusListener;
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
