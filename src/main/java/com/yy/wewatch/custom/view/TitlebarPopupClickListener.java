/*
 * Sends a popup row tap to the registered item listener, if there is one. The popup is always
 * dismissed afterwards, even for unknown views or when no listener is set.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

final class TitlebarPopupClickListener implements View.OnClickListener {
    final TitlebarPopupWindow popup;

    TitlebarPopupClickListener(TitlebarPopupWindow myPopup) {
        popup = myPopup;
    }

    @Override
    public final void onClick(View view) {
        // Rows are matched by reference to the popup's layout fields.
        if (view == popup.mPredictionLayout) {
            if (popup.mOnPopupWindowItemClickListener != null) {
                popup.mOnPopupWindowItemClickListener.onPredictionClick();
            }
        } else if (view == popup.mQrScanLayout) {
            if (popup.mOnPopupWindowItemClickListener != null) {
                popup.mOnPopupWindowItemClickListener.onQrScanClick();
            }
        }
        popup.dismiss();
    }
}
