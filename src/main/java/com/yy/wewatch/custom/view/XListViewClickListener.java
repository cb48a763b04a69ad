package com.yy.wewatch.custom.view;

import android.view.View;

final class XListViewClickListener implements View.OnClickListener {
	XListViewClickListener(XListView xlistView) {
		this.view = xlistView;
	}
	final XListView view;
	
	@Override
	public void onClick(View v) {
		// Any click on this view starts a refresh.
		view.startRefresh();
	}
}
