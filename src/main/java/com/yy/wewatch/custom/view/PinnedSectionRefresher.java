/*
 * Wraps recreatePinnedShadow on the given list as a Runnable, so it can be scheduled.
 */
package com.yy.wewatch.custom.view;

final class PinnedSectionRefresher implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionRefresher(PinnedSectionListView mylistView) {
        listView = mylistView;
    }

    @Override
    public final void run() {
        this.listView.recreatePinnedShadow();
    }
}
