/*
 * Handles the three buttons of ReleaseView's picture dialog by id: camera, pickImageFromGallery,
 * and a cancel-style button. The dialog is closed after each one.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.AdvanceNoticeActivity;

final class ReleaseClickListener implements View.OnClickListener {
    final ReleaseView releaseView;

    ReleaseClickListener(ReleaseView release) {
        this.releaseView = release;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_release_camera) {
            // The camera opens only from an AdvanceNoticeActivity. The picture callback is
            // registered before openCamera, so it is already in place when a result arrives.
            if (releaseView.mActivity instanceof AdvanceNoticeActivity) {
                ((AdvanceNoticeActivity) releaseView.mActivity)
                        .setPictureListener(new AdvanceNoticePicCallback(this));
                ((AdvanceNoticeActivity) releaseView.mActivity).openCamera();
            }
            if (releaseView.mDialog != null) {
                releaseView.mDialog.dismiss();
            }
        } else if (v.getId() == R.id.dialog_release_delete) {
            releaseView.pickImageFromGallery();
            if (releaseView.mDialog != null) {
                releaseView.mDialog.dismiss();
            }
        } else if (v.getId() == R.id.dialog_release_define) {
            if (releaseView.mDialog != null) {
                // This button uses cancel rather than dismiss, which also fires any
                // OnCancelListener on the dialog.
                releaseView.mDialog.cancel();
            }
        }
    }
}
