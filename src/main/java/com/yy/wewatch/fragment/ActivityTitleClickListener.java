/*
 * Handles a tap on a hot-activity title: the fragment shows that activity's content, and then the
 * click is reported to analytics.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.data.ActivityInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class ActivityTitleClickListener implements View.OnClickListener{
    /**
     * The activity is fixed when the listener is built, so each title view gets its own listener.
     */
    ActivityTitleClickListener(HotWordsFragment paramHotWordsFragment, final ActivityInfo parent) {
    	fragment = paramHotWordsFragment;
    	activity = parent;
    }

    public final void onClick(View v) {
    	fragment.showActivities(activity);
    	
    	HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_HotWords_ActivityTitle_Click, null);
    }
    
    final HotWordsFragment fragment;
    private final ActivityInfo activity;
}
