/*
 * Hides a LinkMicStatusView's status only if its mCurrentState still equals the state captured at
 * construction.
 */
package com.yy.wewatch.custom.view;

final class StateRunnable implements Runnable {
    StateRunnable(LinkMicStatusView linkmicstatusview, int i) {
        linkMicView = linkmicstatusview;
        expectedState = i;
    }

    public final void run() {
        if (linkMicView.mCurrentState == expectedState) {
            linkMicView.hideStatus();
        }
    }

    final int expectedState;
    final LinkMicStatusView linkMicView;
}
