/*
 * Share sheet buttons are told apart by their Integer tags. Tag 5 cancels the sheet, and any other
 * tag starts a share through that channel and then dismisses the sheet.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

final class ShareDialogClickListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    @Override
    public final void onClick(View view) {
        // Every button needs a non-null tag; equals compares it against boxed Integers.
        if (view.getTag().equals(5)) {
            if (liveView.mShareDialog != null) {
                liveView.mShareDialog.cancel();
            }
        } else {
            if (view.getTag().equals(2)) {
                // Tag 2 marks that a Weibo authorisation is in progress.
                liveView.isWeiboShareAuth = true;
            }
            // The tag itself is passed as the share type.
            liveView.shareLiveType(((Integer) view.getTag()).intValue());
            liveView.mShareDialog.dismiss();
        }
    }

    ShareDialogClickListener(LiveView view) {
        liveView = view;
    }
}
