/*
 * Flips the selected flag of the user item whose position is stored in the clicked view's tag. It
 * then asks the adapter to rebind so the checkboxes match the model.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.activity.WhiteListItem;

final class ToggleClickListener implements View.OnClickListener {
    final SelectableListAdapter owner;
    ToggleClickListener(SelectableListAdapter adap) {
        owner = adap;
    }

    public final void onClick(View arg0) {
        // The tag must be the Integer position that getView stored on the checkbox.
        int pos = (Integer)arg0.getTag();
        WhiteListItem item = (WhiteListItem)owner.getItem(pos);
        // Header items (type 0) are left untouched.
        if (item.type == 1) {
            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            owner.notifyDataSetChanged();
        }
    }
}
