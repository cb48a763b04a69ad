/*
 * Runnable that calls the discovery fragment's refreshAll when it is posted or scheduled.
 */
package com.yy.wewatch.fragment;

final class DiscoveryRefreshTask implements Runnable {
    final DiscoveryFragement fragment;

    DiscoveryRefreshTask(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.refreshAll();
    }
}
