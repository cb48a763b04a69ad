/*
 * Opens one search result, passing the session along as its JSON string. A session with endedAt 0
 * goes to NewLiveActivity. An ended session with videoState 0 shows an offline toast; any other
 * ended session goes to VodActivity.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.HiidoReporter;

final class SearchItemClickListener implements View.OnClickListener {
    final SearchWeWatchView searchView;
    final LiveSessionInfo item;

    SearchItemClickListener(SearchWeWatchView searchView, LiveSessionInfo info) {
        this.searchView = searchView;
        item = info;
    }

    @Override
    public final void onClick(View arg0) {
        if (item.endedAt == 0L) { // weclub is on live
            String json = item.toJson();
            Intent intent = new Intent(searchView.mActivity, NewLiveActivity.class);
            intent.putExtra("jsonString", json);
            // Started for a result with request code 2, whereas the VodActivity launch below
            // expects no result.
            searchView.mActivity.startActivityForResult(intent, 2);
        } else { // weclub is completed
            if (item.videoState == 0) {
                Toast.makeText(searchView.mActivity, R.string.session_offline, Toast.LENGTH_SHORT).show();
            } else {
                String json = item.toJson();
                Intent intent = new Intent(searchView.mActivity, VodActivity.class);
                intent.putExtra("jsonString", json);
                searchView.mActivity.startActivity(intent);
            }
        }
        // Reported on every tap, including the offline toast case.
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_HotWords_AllWatch_Click, null);
    }
}
