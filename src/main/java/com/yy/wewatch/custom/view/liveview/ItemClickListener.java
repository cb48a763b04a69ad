/*
 * Opens the user info dialog for a tapped audience entry, but only while the list is visible and
 * the entry's type is not 1.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;
import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.data.UserInfo;

final class ItemClickListener implements OnPositionClickListener {
    final LiveView liveView;

    ItemClickListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onPositionClick(int i) {
        if (liveView.mRecyclerView.getVisibility() == View.VISIBLE) {
            // The cast expects the adapter to hold a UserInfo at every position.
            UserInfo userinfo = (UserInfo) liveView.mHorizontalAdapter.getItem(i);
            if (userinfo.type != 1)
                liveView.showUserInfoDialog(userinfo);
        }
    }
}
