/*
 * Item-click handler for the viewer list. While the list is VISIBLE, it looks up the UserInfo at
 * the clicked position and opens the user info dialog for it, skipping entries whose type is 1.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;
import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.data.UserInfo;

final class RecyclerItemSelectListener implements OnPositionClickListener {
    final PublishLiveView liveView;

    RecyclerItemSelectListener(PublishLiveView publishliveview) {
        liveView = publishliveview;
    }

    @Override
    public final void onPositionClick(int position)
    {
        if(liveView.mRecyclerView.getVisibility() == View.VISIBLE)
        {
            UserInfo userinfo = (UserInfo)liveView.mHorizontalAdapter.getItem(position);
            // The cast requires the adapter to hold UserInfo items.
            if(userinfo.type != 1)
                liveView.showUserInfoDialog(userinfo);
        }
    }
}
