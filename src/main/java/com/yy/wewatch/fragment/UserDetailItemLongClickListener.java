/*
 * Handles long presses in a UserDetailFragment list. On tab 0 only, it converts the raw list
 * position into a data index, stores it in mSelectedPosition and opens the menu dialog.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.AdapterView;

final class UserDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UserDetailFragment fragment;

    UserDetailItemLongClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header views plus two more rows come before the data. With one header, position 5
        // becomes 2, while positions 0 to 2 go negative and are ignored.
        position -= (fragment.mXListView.getHeaderViewsCount() + 2);
        if (fragment.mTabIndex == 0 && position >= 0) {
            fragment.mSelectedPosition = position;
            fragment.showMenuDialog();
        }
        // Always returns true, consuming the long press even when no menu opens.
        return true;
    }
}
