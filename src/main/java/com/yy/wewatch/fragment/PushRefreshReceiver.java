/*
 * Passes a broadcast on to the fragment's refreshAll without reading the intent's contents.
 */
package com.yy.wewatch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.wewatch.push.refresh", which the push receiver sends when a push asks for fresh
 * data, and refreshes the feed.
 */
final class PushRefreshReceiver extends BroadcastReceiver {
    final DiscoveryFragement fragment;

    PushRefreshReceiver(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every intent delivered here causes a full refresh; the filter used at registration
        // decides which intents arrive.
        fragment.refreshAll();
    }
}
