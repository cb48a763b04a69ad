/*
 * Dialog button handler that only dismisses its own dialog; it uses neither the held LiveView nor
 * the button index.
 */
package com.yy.wewatch.custom.view.liveview;

import android.content.DialogInterface;

final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final LiveView liveView;

    DismissDialogClickListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
