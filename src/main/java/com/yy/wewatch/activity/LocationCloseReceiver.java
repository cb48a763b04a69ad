/*
 * Receiver that finishes the LocationActivity it was built with on any broadcast that reaches it.
 */
package com.yy.wewatch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the location screen when the broadcast ends ("com.wewatch.push.close.loc").
 */
final class LocationCloseReceiver extends BroadcastReceiver {
    final LocationActivity activity;

    LocationCloseReceiver(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is not inspected; which broadcasts arrive depends on the filter this receiver
        // is registered with.
        activity.finish();
    }
}
