/*
 * Message handler for an OwnerView's stage changes. MSG_SWITCH_TO_STAGE1 shows stage 1 and queues
 * MSG_SWITCH_TO_STAGE0 five seconds later, which shows stage 0 and calls startAutoSwitch; both act
 * only while mAutoSwitch is set. MSG_ENABLE_ICON makes the icon clickable and shows stage 1, and
 * MSG_HIDE_STAGE_TIMEOUT returns to stage 0 if stage 1 is still shown.
 */
package com.yy.wewatch.custom.view.publishview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class StageHandler extends Handler {
    final OwnerView owner;
    private WeakReference<View> viewRef = null;
    public static final int MSG_SWITCH_TO_STAGE1 = 1;
    public static final int MSG_SWITCH_TO_STAGE0 = 2;
    public static final int MSG_ENABLE_ICON = 3;
    public static final int MSG_HIDE_STAGE_TIMEOUT = 4;

    public StageHandler(OwnerView ownerview, View view) {
        super();
        owner = ownerview;
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SWITCH_TO_STAGE1: {
                // Checked on delivery, so clearing mAutoSwitch turns already queued switch
                // messages into no-ops.
                if(owner.mAutoSwitch)
                {
                    owner.switchToStage(1);
                    sendEmptyMessageDelayed(MSG_SWITCH_TO_STAGE0, 5000L);
                }
                break;
            }
            case MSG_SWITCH_TO_STAGE0: {
                if(owner.mAutoSwitch)
                {
                    owner.switchToStage(0);
                    owner.startAutoSwitch();
                }
                break;
            }
            // Acts whether or not auto switching is on.
            case MSG_ENABLE_ICON:
                owner.mIcon.setClickable(true);
                owner.switchToStage(1);
                break;

            case MSG_HIDE_STAGE_TIMEOUT:
                // IconClickListener sends this 60 s after opening stage 1 and removes it on every
                // tap, so only an untouched stage 1 is closed.
                if(owner.mShowStage == 1)
                    owner.switchToStage(0);
                break;
        }
    }
}
