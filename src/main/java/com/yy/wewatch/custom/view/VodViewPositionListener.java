/*
 * Turns a tap on a user in the video view's horizontal list into a user info request.
 * VodViewUserInfoCallback adds the user from the reply to the view's list.
 */
package com.yy.wewatch.custom.view;

import android.util.Log;
import android.view.View;

import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.UserInfo;

final class VodViewPositionListener implements OnPositionClickListener {
	VodViewPositionListener(VodView vodView) {
		this.view = vodView;
	}
	final VodView view;
	
	@Override
	public void onPositionClick(int postion) {
		// Taps count only while the list is visible, and a uid of 0 sends no request.
		if (view.mRecyclerView.getVisibility() == View.VISIBLE) {
            Log.e("devuser", "position = " + postion);
            UserInfo userInfo = (UserInfo) view.mHorizontalAdapter.getItem(postion);
            if (userInfo.uid != 0L) {
                ServerApi.getUserInfo(userInfo.uid, new VodViewUserInfoCallback(VodViewPositionListener.this));
            }
        }
	}
}
