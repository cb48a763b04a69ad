/*
 * Callbacks run after the status view's cancel or confirm tip is clicked.
 */
package com.yy.wewatch.custom.view;

public interface LinkMicStatusListener {
    void onCancel();
    void onConfirm();
}
