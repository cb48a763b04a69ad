package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

/**
 * List callbacks; load-more only ends any pull-to-refresh or load-more in progress.
 */
final class WonderfulEnterListener
  implements ItemActionListener
{
  final DiscoveryFragement fragment;

  WonderfulEnterListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onLoadMore()
  {
    this.fragment.mXListView.stopRefresh();
    this.fragment.mXListView.stopLoadMore();
  }

  @Override
  public final void onRefresh()
  {
    this.fragment.refreshAll();
    // The click is reported only on refresh, after the refresh starts.
    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Discovery_WonderfulEnter_Click, null);
  }
}
