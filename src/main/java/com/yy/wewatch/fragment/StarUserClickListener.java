/*
 * Opens the detail view for a tapped star user and then reports the click to analytics.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.adapter.PositionClickListener;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class StarUserClickListener implements PositionClickListener {
    StarUserClickListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onPositionClick(int position) 
    {
        // position indexes mStarUserList directly, so the adapter's positions must follow that
        // list's order; an out-of-range value throws from List.get.
        UserInfo user = fragment.mStarUserList.get(position);
    	fragment.showUserDetail(user);
    	
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_HotWords_StarUserInfoEnter_Click, null);
    }

    final HotWordsFragment fragment;
}
