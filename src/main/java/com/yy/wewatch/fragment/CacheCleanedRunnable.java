package com.yy.wewatch.fragment;

import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

/**
 * Runs after the cache is cleared to close the dialog, refresh the size and report results.
 */
final class CacheCleanedRunnable implements Runnable {
    final SettingFragment fragment;
    final long startCacheSize;
    final long startTime;

    CacheCleanedRunnable(SettingFragment fragment, long startCacheSize, long startTime) {
        this.fragment = fragment;
        this.startCacheSize = startCacheSize;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        fragment.hideProgressDialog();
        Toast.makeText(fragment.getActivity(), R.string.toast_clean_cache_sucess, Toast.LENGTH_SHORT).show();
        // This refreshes mCurrentCacheSize, which must be done before the freed size is computed
        // below.
        fragment.showCacheSize();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Storage_CleanCacheResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
        // Freed bytes equal the old size minus the new one, for example 5000000 - 1200000 =
        // 3800000.
        HiidoReporter.reportValue(ReportAction.REPORT_ACTION_Storage_CleanCacheSize_Count, startCacheSize - fragment.mCurrentCacheSize);
        HiidoReporter.reportValue(ReportAction.REPORT_ACTION_Storage_CleanCacheTime_Count, System.currentTimeMillis() - startTime);
    }
}
