/*
 * Keeps the list's pinned section header in step with scrolling. Each scroll event first goes to
 * any delegate listener. The first visible item then decides whether a pinned shadow is shown for
 * that item, shown for the next section, or cleared.
 */
package com.yy.wewatch.custom.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView mylistView) {
        this.listView = mylistView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.mDelegateOnScrollListener != null) {
            this.listView.mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (this.listView.mDelegateOnScrollListener != null) {
            this.listView.mDelegateOnScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = this.listView.getAdapter();

        // With no adapter or no visible rows there is nothing to pin.
        if ((adapter == null) || (visibleItemCount == 0)) {
            return;
        }

        int adapterItemViewType = adapter.getItemViewType(firstVisibleItem);
        boolean isItemViewTypePinned = PinnedSectionListView
                .isItemViewTypePinned(adapter, adapterItemViewType);

        if (isItemViewTypePinned) {

            // Child 0 is the view for firstVisibleItem, since getChildAt counts only visible
            // children.
            View item = this.listView.getChildAt(0);
            int itemTop = item.getTop();

            int itemPadding = this.listView.getPaddingTop();

            // A pinned row whose top sits exactly at the top padding already shows in place, so
            // the shadow is cleared. Once the row moves off that line, the shadow takes over.
            if (itemTop != itemPadding) {
                this.listView.ensurePinnedShadow(firstVisibleItem, firstVisibleItem,
                        visibleItemCount);
            } else {
                this.listView.clearPinnedShadow();
            }
        } else {
            // For an ordinary row, a result of -1 means no section was found, which clears the
            // shadow.
            int nextSectionPosition = this.listView.findSectionPosition(firstVisibleItem);
            if (nextSectionPosition > -1) {
                this.listView.ensurePinnedShadow(nextSectionPosition, firstVisibleItem,
                        visibleItemCount);
            } else {
                this.listView.clearPinnedShadow();
            }
        }
    }
}
