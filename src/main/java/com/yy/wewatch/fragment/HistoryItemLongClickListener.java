/*
 * Long press on a history row: it records which session was chosen and opens the action menu.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    HistoryItemLongClickListener(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	// Header rows are subtracted to turn the list position into an index in the session data:
    	// with one header, position 3 gives 2.
    	fragment.mSelectedPosition = (position - fragment.mXListView.getHeaderViewsCount());
        parent.getAdapter().getItem(position);
        fragment.showMenuDialog();
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }

    final HistoryFragment fragment;
}
