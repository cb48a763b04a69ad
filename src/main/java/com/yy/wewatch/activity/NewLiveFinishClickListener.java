/*
 * Finishes the live activity when the attached view is clicked, with no confirmation and no result
 * set.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveFinishClickListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveFinishClickListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.finish();
    }
}
