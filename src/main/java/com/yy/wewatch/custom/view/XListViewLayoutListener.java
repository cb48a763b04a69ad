/*
 * Records the header content's height once it has been laid out, then unregisters itself so that
 * later layouts do not recompute it.
 */
package com.yy.wewatch.custom.view;

import android.view.ViewTreeObserver;

final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	XListViewLayoutListener(XListView xListView) {
		this.view = xListView;
	}
	final XListView view;
	
	@Override
	public void onGlobalLayout() {
		view.mHeaderViewHeight = view.mHeaderViewContent.getHeight();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
