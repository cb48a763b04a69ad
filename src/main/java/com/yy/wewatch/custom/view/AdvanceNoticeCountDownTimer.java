/*
 * Counts down to a deadline in one-second ticks and writes the remaining time into the owning
 * AdvanceNoticeItemView's time text. The text is coarse when the deadline is far off and shows
 * seconds under ten minutes. When the remainder first reaches three minutes it posts
 * MSG_COUNTER_3_MIN to the view's handler; on finish it shows zero and posts MSG_COUNTER_TIME_UP.
 */
package com.yy.wewatch.custom.view;

import android.os.CountDownTimer;

final class AdvanceNoticeCountDownTimer
  extends CountDownTimer
{
  final AdvanceNoticeItemView view;
  /**
   * Stays true until the first tick at or below 180000 ms, so the three-minute message is sent
   * only once per timer.
   */
  private boolean reminderSent = true;
  
  public AdvanceNoticeCountDownTimer(AdvanceNoticeItemView paramAdvanceNoticeItemView, long paramLong)
  {
    super(paramLong, 1000L);
    view = paramAdvanceNoticeItemView;
  }
  
  private static String formatTwoDigits(long paramLong)
  {
    return String.format("%02d", new Object[] { Long.valueOf(paramLong) });
  }
  
  public final void onFinish()
  {
    view.mTextViewTime.setText("0分0秒");
    view.mHandler.sendEmptyMessage(AdvanceNoticeItemView.MSG_COUNTER_TIME_UP);
  }
  
  public final void onTick(long paramLong)
  {
    if ((paramLong <= 180000L) && (reminderSent))
    {
      view.mHandler.sendEmptyMessage(AdvanceNoticeItemView.MSG_COUNTER_3_MIN);
      reminderSent = false;
    }
    String str = null;
    // Example: 90061000 ms gives "1天01小时", 5400000 gives "01小时30分", 1800000 gives "30分" and 125000
    // gives "02分05秒". Exactly 86400000 falls into the hour branch as "24小时00分".
    if (paramLong > 86400000L) {
      str = paramLong / 86400000L + "天" + formatTwoDigits(paramLong % 86400000L / 3600000L) + "小时";
    } else if ((paramLong <= 86400000L) && (paramLong > 3600000L)) {
      str = formatTwoDigits(paramLong / 3600000L) + "小时" + formatTwoDigits(paramLong % 3600000L / 60000L) + "分";
    } else if ((paramLong <= 3600000L) && (paramLong > 600000L)) {
      str = formatTwoDigits(paramLong / 60000L) + "分";
    } else if (paramLong <= 600000L) {
      str = formatTwoDigits(paramLong / 60000L) + "分" + formatTwoDigits(paramLong % 60000L / 1000L) + "秒";
    }
    view.mTextViewTime.setText(str);
  }
}
