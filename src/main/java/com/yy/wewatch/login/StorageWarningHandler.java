/*
 * Shows the low-storage warning as a long toast through the application context and reports a
 * storage event. It does this for every message, whatever its what or arguments. StorageChecker
 * builds it on the main looper, so the toast runs on the UI thread.
 */
package com.yy.wewatch.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class StorageWarningHandler extends Handler
{
  StorageWarningHandler(Looper paramLooper)
  {
    super(paramLooper);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    Toast.makeText(WeWatchApplication.getInstance(), "\u624B\u673A\u5185\u5B58\u4E0D\u591A\u4E86\uFF0C\u8BF7\u7559\u610F\u6E05\u7406", Toast.LENGTH_LONG).show();
    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Storage_NotEnough_Count, null);
  }
}
