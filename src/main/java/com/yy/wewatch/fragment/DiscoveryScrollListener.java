/*
 * Keeps a floating group header over the discovery list in step with scrolling. On every scroll it
 * reads the first visible adapter item and takes a title from it, then shows that title in its
 * color or hides the header.
 */
package com.yy.wewatch.fragment;

import android.text.Html;
import android.view.View;
import android.widget.AbsListView;

import com.yy.wewatch.adapter.FeedAdapter;
import com.yy.wewatch.data.LiveSessionInfo;

final class DiscoveryScrollListener implements AbsListView.OnScrollListener
{
	final DiscoveryFragement fragment;

	DiscoveryScrollListener(DiscoveryFragement fragement)
	{
		fragment = fragement;
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount)
	{
		// At the very top of the list the header is hidden.
		if (firstVisibleItemIndex == 0) {
			fragment.mFloatTitle.setVisibility(View.GONE);
		} else {
			Object o = absListView.getAdapter().getItem(firstVisibleItemIndex);
			String title = null;
			// A session row uses its extra field as the title, and a plain string row is itself
			// the title; any other item leaves title null, which hides the header.
			if (o instanceof LiveSessionInfo) {
				LiveSessionInfo liveSessionInfo = (LiveSessionInfo) o;
				title = liveSessionInfo.extra;
			} else if (o instanceof String) {
				title = (String) o;
			}
			if (title == null) {
				fragment.mFloatTitle.setVisibility(View.GONE);
			} else {
				fragment.mFloatTitle.setVisibility(View.VISIBLE);
				int bkColor = FeedAdapter.getTitleColor(title);
				fragment.mGroupInfoImg.setBackgroundColor(bkColor);
				fragment.mGroupInfo.setText(Html.fromHtml(FeedAdapter.wrapTitleHtml(title, bkColor)));
			}
		}
	}
}
