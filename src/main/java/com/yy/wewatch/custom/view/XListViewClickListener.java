package com.yy.wewatch.custom.view;

import android.view.View;

final class XListViewClickListener implements View.OnClickListener {
	XListViewClickListener(XListView xlistView) {
		this.view = xlistView;
	}
	final XListView view;
	
	@Override
	public void onClick(View v) {
		// A click on the footer loads more.
		view.startLoadMore();
	}
}
