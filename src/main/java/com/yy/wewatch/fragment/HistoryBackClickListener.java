/*
 * Back button on the history screen; it hands off to the activity's back handling, so the back
 * stack decides which screen returns.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener {
    HistoryBackClickListener(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }

    final HistoryFragment fragment;
}
