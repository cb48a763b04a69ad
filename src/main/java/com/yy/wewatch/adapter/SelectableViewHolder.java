/*
 * Caches a row's title, avatar and checkbox for SelectableListAdapter; header rows fill only the
 * title and leave the other two null.
 */
package com.yy.wewatch.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;

final class SelectableViewHolder {
    final SelectableListAdapter owner;
    
    SelectableViewHolder(SelectableListAdapter adap) {
        owner = adap;
    }
    
    public TextView title;
    public CircleImageView avatar;
    public CheckBox checkBox;
}
