/*
 * Scroll listener that adds a callback for when scrolling ends.
 */
package com.yy.wewatch.custom.view;

import android.widget.AbsListView;

public interface ScrollActionListener extends AbsListView.OnScrollListener{
    void onScrollEnd();
}
