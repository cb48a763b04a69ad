/*
 * Maps link-mic status codes onto the LiveView's link-mic status view and popup menu. Code 0
 * carries an Integer coin count and code 1 a Boolean; the other codes carry no payload that is
 * read. Code 1 resets the activity's video layout, stops the link for the current room and
 * refreshes the menu.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;
import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.custom.live.LinkMicCallback;

final class LinkMicEventListener implements LinkMicCallback {
    final LiveView liveView;

    LinkMicEventListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onStatusChanged(int i, Object obj) {
        switch (i) {
            case 0: {
                // Unboxing expects an Integer payload. The view is made visible again so the
                // status shows even if it had been hidden.
                int j = ((Integer) obj).intValue();
                if (liveView.getVisibility() == View.GONE) {
                    liveView.setVisibility(View.VISIBLE);
                }
                liveView.mLinkMicStatusView.setmKCoinNum(j);
                liveView.mLinkMicStatusView.changeState(1);
                break;
            }
            case 1: {
                ((NewLiveActivity) liveView.mActivity).resetVideoLayout();
                boolean flag = ((Boolean) obj).booleanValue();
                // Stops the link for the current room's sid, narrowed to int.
                liveView.mLiveController.cameraListener.stopLinkMic((int) liveView.mLiveController.roomInfo.sid);
                // A true payload, as sent by the close-link-mic confirm button, skips state 11.
                if (!flag) {
                    liveView.mLinkMicStatusView.changeState(11);
                }
                liveView.refreshPopupMenuItems();
                return;
            }
            case 2: {
                liveView.mLinkMicStatusView.changeState(7);
                break;
            }
            case 3: {
                liveView.mLinkMicStatusView.changeState(5);
                break;
            }
            case 4: {
                liveView.mLinkMicStatusView.changeState(6);
                break;
            }
            case 5: {
                liveView.refreshPopupMenuItems();
                break;
            }
            case 6: {
                liveView.mLinkMicStatusView.changeState(10);
            }
            case 7: {
                liveView.mLinkMicStatusView.changeState(9);
                break;
            }
        }
    }
}
