/*
 * Rebuilds the list's pinned section shadow whenever the adapter data changes or is invalidated,
 * so the shadow reflects the new data.
 */
package com.yy.wewatch.custom.view;

import android.database.DataSetObserver;

final class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView mylistView) {
        listView = mylistView;
    }

    @Override
    public final void onChanged() {
        listView.recreatePinnedShadow();
    }

    @Override
    public final void onInvalidated() {
        listView.recreatePinnedShadow();
    }
}
