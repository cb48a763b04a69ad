/*
 * Handles pull-to-refresh and load-more on the notice list. Load-more raises the adapter limit to
 * its current count plus 20, so 20 shown rows become a limit of 40. Refresh resets the limit to 20
 * and reloads predictions for the current type and page.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.custom.view.ItemActionListener;

final class AdvanceNoticeRefreshListener
  implements ItemActionListener
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeRefreshListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onLoadMore()
  {
    this.activity.adapter.setLimit(this.activity.adapter.getCount() + 20);
    this.activity.onSizeReset();
    this.activity.listView.stopRefresh();
    this.activity.listView.stopLoadMore();
  }
  
  @Override
  public final void onRefresh()
  {
    // Before the adapter or the notice manager exists, the refresh spinner is just stopped.
    if ((this.activity.adapter == null) || (this.activity.noticeManager == null))
    {
      this.activity.listView.stopRefresh();
      return;
    }
    this.activity.dataLoaded = true;
    this.activity.adapter.setLimit(20);
    this.activity.noticeManager.loadPredictions(this.activity.noticeType, this.activity.page);
  }
}
