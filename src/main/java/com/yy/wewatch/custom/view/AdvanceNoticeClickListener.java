/*
 * Routes taps on one AdvanceNoticeItemView's child views to that item's actions. It matches the
 * clicked view against the item's fields; a view that matches none of them is ignored.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

final class AdvanceNoticeClickListener implements View.OnClickListener {
    final AdvanceNoticeItemView itemView;

    AdvanceNoticeClickListener(AdvanceNoticeItemView item) {
        itemView = item;
    }

    @Override
    public final void onClick(View view) {
        // The comparison is by reference, so this listener must be set on the exact view objects
        // held in these fields.
        if (view == itemView.mImageViewDelete) {
            itemView.showDeleteDialog();
        } else if (view == itemView.mImageViewEdit) {
            itemView.enterEditMode();
        } else if (view == itemView.mRelativeLayoutFollow) {
            itemView.onFollowClick();
        } else if (view == itemView.mPlayBtn) {
            itemView.onPlayClick();
        } else if (view == itemView.mTextViewName) {
            itemView.showUserInfo();
        } else if (view == itemView.mImageViewSubmit) {
            itemView.publishPrediction();
        }
    }
}
