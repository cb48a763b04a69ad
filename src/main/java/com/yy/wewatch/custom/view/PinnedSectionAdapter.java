/*
 * ListAdapter that also says which view types stay pinned while scrolling.
 */
package com.yy.wewatch.custom.view;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
