/*
 * Finishes a delete once the slide-out animation ends, using the row position the fragment stored
 * before starting it.
 */
package com.yy.wewatch.fragment;

import android.view.animation.Animation;

/**
 * Removes the deleted session from the history list once its row has slid out.
 */
final class DeleteAnimationListener implements Animation.AnimationListener {
    final HistoryFragment fragment;

    DeleteAnimationListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // mSelectedPosition must still name the deleted row at this point.
        fragment.mSessionList.remove(fragment.mSelectedPosition);
        // The adapter is told after the removal, so the list redraws without the row.
        fragment.mAdapter.notifyDataSetChanged();
        // -1 marks that no row is selected any more.
        fragment.mSelectedPosition = -1;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
