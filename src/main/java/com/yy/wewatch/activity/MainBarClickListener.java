package com.yy.wewatch.activity;

import android.content.Intent;

import com.yy.wewatch.custom.view.PopupItemClickListener;
import com.yy.wewatch.qrcodescan.CaptureActivity;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class MainBarClickListener implements PopupItemClickListener {
   final MainActivity activity;

   MainBarClickListener(MainActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onPredictionClick() {
      Intent var1 = new Intent(this.activity, AdvanceNoticeActivity.class);
      var1.putExtra(AdvanceNoticeActivity.EXTRA_UID, 0L);
      this.activity.startActivity(var1);
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_Enter_Click, ReportLabel.REPORT_LABEL_TOTAL);
      // A null titlebarPopup is reported as the no-red-point case.
      if(this.activity.titlebarPopup != null && this.activity.titlebarPopup.getHasNewPrection()) {
         HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_Enter_Click, ReportLabel.REPORT_LABEL_RED_POINT);
      } else {
         HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_Enter_Click, ReportLabel.REPORT_LABEL_NO_RED_POINT);
      }

   }

   @Override
   public final void onQrScanClick() {
      Intent var1 = new Intent(this.activity, CaptureActivity.class);
      this.activity.startActivity(var1);
      // This event is reported with a null label.
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_TitleBar_ScanBtn_Click, null);
   }
}
