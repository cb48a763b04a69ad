/*
 * Click handler for an OwnerView's icon that stops auto switching first. It then shows stage 0
 * when stage 1 is shown, and otherwise opens stage 1 and arms a 60-second hide timeout.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final OwnerView owner;

    IconClickListener(OwnerView ownerview) {
        owner = ownerview;
    }

    @Override
    public final void onClick(View view)
    {
        if(view == owner.mIcon)
        {
            if(owner.mAutoSwitch)
                owner.stopAutoSwitch();
            // Dropping the pending timeout first means each tap that opens stage 1 starts a fresh
            // 60 s countdown instead of leaving an older one queued.
            owner.mHandler.removeMessages(StageHandler.MSG_HIDE_STAGE_TIMEOUT);
            if(owner.mShowStage == 1)
                owner.switchToStage(0);
            else
            {
                owner.switchToStage(1);
                owner.mHandler.sendEmptyMessageDelayed(StageHandler.MSG_HIDE_STAGE_TIMEOUT, 60000L);
            }
        }
    }
}
