/*
 * Routes clicks on the notice activity. The publish button counts predictions for the current user
 * before publishing, and the back button finishes the activity. A double click on the title
 * scrolls to the top, resets the list limit to 20, reloads predictions and reports the event by
 * notice type.
 */
package com.yy.wewatch.activity;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.Throttle;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class AdvanceNoticeClickListener
  implements View.OnClickListener
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeClickListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.activity.publishButton)
    {
      // The long user id from DataManager is cast to int, so ids above Integer.MAX_VALUE wrap.
      this.activity.countPredictionsThenPublish((int)DataManager.getInstance().getUserId());
    }
    else if (paramView == this.activity.backButton)
    {
      this.activity.finish();
      // For a non-zero notice type, the exit transition animation is suppressed.
      if (this.activity.noticeType != 0) {
        this.activity.overridePendingTransition(0, 0);
      }
    }
    else if (paramView == this.activity.titleText)
    {
      // The click time is kept in the static Throttle.lastTime, which is only updated when a click
      // is not a double. With clicks at 5000, 5600 and 5900 ms, both later clicks count as
      // doubles, giving gaps of 600 and 900 ms. A gap of 0 ms, or of 1000 ms or more, restarts the
      // timing.
      long l1 = System.currentTimeMillis();
      long l2 = l1 - Throttle.lastTime;
      // a second click within one second counts as a double click
      boolean bool;
      if ((0L < l2) && (l2 < 1000L))
      {
        bool = true;
      }
      else
      {
        Throttle.lastTime = l1;
        bool = false;
      }
      if (bool)
      {
        this.activity.listView.setSelection(0);
        this.activity.adapter.setLimit(20);
        this.activity.noticeManager.loadPredictions(this.activity.noticeType, this.activity.page);
        if (this.activity.noticeType != 0) {
          HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_MyTitle_DClick, null);
        } else {
          HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ANTitle_DClick, null);
        }
      }
    }
  }
}
