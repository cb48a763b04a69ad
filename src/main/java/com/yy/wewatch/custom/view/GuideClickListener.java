/*
 * Click handler for a GuideView that steps through the images in mResIds. The skip image reports a
 * skip event labelled with the current page and dismisses the guide. A tap on the image shows the
 * next resource, or dismisses once the last one is showing.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class GuideClickListener implements View.OnClickListener {
    GuideClickListener(GuideView guideview) {
        view = guideview;
    }

    public final void onClick(View view1) {
        if (view1 == view.mSkipImageView) {
            // Only indexes 0 to 2 have a label, so later pages send no report but still dismiss.
            switch (view.mIndex) {
                case 0:
                    HiidoReporter.reportClickEvent(
                        ReportAction.REPORT_ACTION_Newer_SkipBtn_Click,
                        ReportLabel.REPORT_LABEL_NUMBER_ONE);
                    break;
                case 1:
                    HiidoReporter.reportClickEvent(
                        ReportAction.REPORT_ACTION_Newer_SkipBtn_Click,
                        ReportLabel.REPORT_LABEL_NUMBER_TWO);
                    break;
                case 2:
                    HiidoReporter.reportClickEvent(
                            ReportAction.REPORT_ACTION_Newer_SkipBtn_Click,
                            ReportLabel.REPORT_LABEL_NUMBER_THREE);
                    break;
            }

            view.dismiss();
        } else if (view1 == view.mImageView)
            if (view.mIndex < view.mResIds.length - 1) {
                view.mIndex = view.mIndex + 1;
                view.mImageView
                    .setImageResource(view.mResIds[view.mIndex]);
            } else {
                view.dismiss();
            }
    }

    final GuideView view;
}
