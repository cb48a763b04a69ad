/*
 * A click on the attached view asks the live activity to show its exit dialog, rather than leaving
 * straight away.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveClickListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveClickListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.showExitDialog();
    }
}
