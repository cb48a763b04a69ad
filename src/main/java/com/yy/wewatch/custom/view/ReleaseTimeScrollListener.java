/*
 * After the time picker stops scrolling, rebuilds ReleaseView's date labels and reports a time
 * control click. The report label depends on the notice type and on mPosition; for a nonzero
 * notice type it also depends on whether the notice list is empty.
 */
package com.yy.wewatch.custom.view;

import android.widget.NumberPicker;

import com.yy.wewatch.activity.AdvanceNoticeActivity;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.report.HiidoReporter;

final class ReleaseTimeScrollListener implements NumberPicker.OnScrollListener {
    final ReleaseView releaseView;

    ReleaseTimeScrollListener(ReleaseView myview) {
        releaseView = myview;
    }

    @Override
    public final void onScrollStateChange(NumberPicker view, int scrollState) {
        // 0 is NumberPicker.OnScrollListener.SCROLL_STATE_IDLE, so this runs once a fling or drag
        // settles.
        if (scrollState == 0) {
            releaseView.buildDateLabels();
            // 上报时间选择
            if (((AdvanceNoticeActivity) releaseView.mActivity)
                    .getNoticeType() != 0) {
                // An mPosition of -1 picks the default or none labels; any other value picks the
                // edit label. For example, type 1, position -1 and no items gives MY_NONE, while
                // type 0 and position 3 gives PUBLIC_EDIT.
                if (releaseView.mPosition == -1) {
                    if (((AdvanceNoticeActivity) releaseView.mActivity)
                            .getNoticeManager().state.items.size() == 0) {
                        HiidoReporter
                                .reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_TimeCtrl_Click,
                                        ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_NONE);
                    } else {
                        HiidoReporter
                                .reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_TimeCtrl_Click,
                                        ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_DEFAULT);
                    }
                } else {
                    HiidoReporter
                            .reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_TimeCtrl_Click,
                                    ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_EDIT);
                }
            } else {
                if (releaseView.mPosition == -1) {
                    HiidoReporter
                            .reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_TimeCtrl_Click,
                                    ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_DEFAULT);
                } else {
                    HiidoReporter
                            .reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_TimeCtrl_Click,
                                    ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_EDIT);
                }
            }
        }
    }
}
