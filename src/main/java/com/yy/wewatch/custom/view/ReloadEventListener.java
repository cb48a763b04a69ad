/*
 * Callback invoked when the user asks ReloadView to reload.
 */
package com.yy.wewatch.custom.view;

public interface ReloadEventListener {
    void onReload();
}
