/*
 * Starts an update check when clicked in state 0. It shows the checking text, runs an
 * AboutTimerTask every 500 ms starting at once, and asks the upgrade module to check.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import java.util.Timer;

import com.yy.wewatch.R;
import com.yy.wewatch.upgrade.UpgradeModule;

final class AboutClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks in any other state do nothing.
        if (fragment.mCurrentState == 0) {
            fragment.updateCheckState(1, fragment.getString(R.string.checking_update));
            // mEllipsis is reset before the timer is created, so the task's first run at time 0
            // sees 0.
            fragment.mEllipsis = 0;
            fragment.mTimer = new Timer();
            fragment.mTimer.schedule(new AboutTimerTask(fragment, (byte) 0),
                    0, 500);
            UpgradeModule.getInstance().checkUpgrade(1);
        }
    }
}
