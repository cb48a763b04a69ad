package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Pull-to-load listener: onConfirm ends a load-more and passes 0, onCancel ends a refresh and
 * passes 1.
 */
final class HistoryListLoadListener implements ItemActionListener {
	HistoryListLoadListener(HistoryFragment parent) {
		fragment = parent;
	}
	
    public final void onConfirm() {
    	fragment.mXListView.stopLoadMore();
    	fragment.loadHistory(0);
    }

    public final void onCancel() {
    	fragment.mXListView.stopRefresh();
    	fragment.loadHistory(1);
    }
    
    final HistoryFragment fragment;
}
