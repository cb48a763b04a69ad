/*
 * Handles tab switches, profile updates and the report action for the user-detail screen, working
 * directly on the fragment's shared fields. On a tab switch it moves the selected tab, loads the
 * tab's list or binds its cached copy, and then restores a scroll position. mListPosition, filled
 * by the scroll listener, holds one saved position per tab index and is read both before and after
 * mTabIndex changes.
 */
package com.yy.wewatch.fragment;

import android.os.Bundle;
import android.os.Message;

import com.yy.wewatch.adapter.FollowActionListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.LoginDialogHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class UserDetailTabListener implements FollowActionListener {
    final UserDetailFragment fragment;

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    UserDetailTabListener(UserDetailFragment userDetailFragment, byte unused) {
        this(userDetailFragment);
    }

    UserDetailTabListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTab(int index) {
        // Read before mTabIndex changes, so it describes the old tab's saved first visible row.
        boolean wasPastHeader = this.fragment.mListPosition[this.fragment.mTabIndex] >= 2;
        // The old tab is deselected before the index moves, otherwise the wrong view would stay
        // highlighted.
        this.fragment.mTabViews[this.fragment.mTabIndex].setSelected(false);
        this.fragment.mTabIndex = index;
        this.fragment.mTabViews[this.fragment.mTabIndex].setSelected(true);
        switch (index) {
            case 0:
                // An empty cache starts a fresh load with mode 0, and the saved position is still
                // applied below. A filled cache is bound directly, and load-more follows that
                // tab's mHasNext flag.
                if (this.fragment.mSessionList.isEmpty()) {
                    this.fragment.loadSessions(0);
                    break;
                }
                // A zero-distance smooth scroll halts any ongoing fling before the adapter data is
                // swapped.
                this.fragment.mXListView.smoothScrollBy(0, 0);
                this.fragment.mAdapter.setLiveItems(this.fragment.mSessionList);
                this.fragment.mAdapter.notifyDataSetChanged();
                this.fragment.setLoadMoreEnabled(this.fragment.mHasNext[index]);
                break;
            case 1:
                if (this.fragment.mFollowsList.isEmpty()) {
                    this.fragment.loadFollowsList(0);
                    break;
                }
                this.fragment.mXListView.smoothScrollBy(0, 0);
                this.fragment.mAdapter.setFollowedUsers(this.fragment.mFollowsList);
                this.fragment.mAdapter.notifyDataSetChanged();
                this.fragment.setLoadMoreEnabled(this.fragment.mHasNext[index]);
                break;
            case 2:
                if (this.fragment.mFansList.isEmpty()) {
                    this.fragment.loadFansList(0);
                    break;
                }
                this.fragment.mXListView.smoothScrollBy(0, 0);
                this.fragment.mAdapter.setFansUsers(this.fragment.mFansList);
                this.fragment.mAdapter.notifyDataSetChanged();
                this.fragment.setLoadMoreEnabled(this.fragment.mHasNext[index]);
                break;
        }
        // keep the tab bar pinned when the previous tab was scrolled past the header
        boolean isNearTop = this.fragment.mListPosition[this.fragment.mTabIndex] <= 2;
        if (isNearTop && wasPastHeader) {
            this.fragment.mListPosition[this.fragment.mTabIndex] = 2;
        }
        // Example: if the old tab was saved at row 7 and the new tab at row 0, the new tab's
        // position becomes 2 and the list jumps to row 2.
        this.fragment.mXListView.setSelection(this.fragment.mListPosition[this.fragment.mTabIndex]);
    }

    @Override
    public final void onUser(UserInfo userInfo) {
        this.fragment.mUserInfo = userInfo;
        // Bit 4 of relation marks the blacklist state, so relation 6 gives 6 & 4 = 4 and the
        // button shows as listed.
        if ((this.fragment.mUserInfo.relation & 4) == 4) {
            this.fragment.updateBlackListButton(true);
        } else {
            this.fragment.updateBlackListButton(false);
        }
        // The updated user is sent as JSON in a message bundle, and only when the handler exists.
        if (this.fragment.mHandler != null) {
            Message msg = this.fragment.mHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("userinfo", this.fragment.mUserInfo.toJsonString());
            msg.setData(data);
            this.fragment.mHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onAction() {
        UserInfo user = DataManager.getInstance().getUser();
        // A null user or any type other than 1 gets the report confirm dialog; type 1 gets the
        // login dialog. The report-button click is recorded in both cases.
        if (user == null || user.type != 1) {
            this.fragment.showConfirmDialog();
        } else {
            LoginDialogHelper.showLoginDialog(this.fragment.getActivity());
        }
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ReportBtn_Click, ReportLabel.REPORT_LABEL_REPORT_USERINFO);
    }
}
