package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Pull-to-load listener: onRefresh ends a load-more and passes 0, onLoadMore ends a refresh and
 * passes 1.
 */
final class HistoryListLoadListener implements ItemActionListener {
	HistoryListLoadListener(HistoryFragment parent) {
		fragment = parent;
	}
	
    public final void onRefresh() {
    	fragment.mXListView.stopLoadMore();
    	fragment.loadHistory(0);
    }

    public final void onLoadMore() {
    	fragment.mXListView.stopRefresh();
    	fragment.loadHistory(1);
    }
    
    final HistoryFragment fragment;
}
