/*
 * Callbacks for the prediction and QR scan entries of the title bar popup.
 */
package com.yy.wewatch.custom.view;

public interface PopupItemClickListener {
    void onPredictionClick();

    void onQrScanClick();
}
