package com.yy.wewatch.custom.view;

/**
 * XListView's callbacks: pull-down refresh and pull-up load-more.
 */
public interface ItemActionListener {
	void onRefresh();
	void onLoadMore();
}
