/*
 * Handler that applies an updated star user to the fragment's list and refreshes only that adapter
 * row; the user arrives as JSON in the message data under userinfo.
 */
package com.yy.wewatch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yy.wewatch.data.UserInfo;

final class StarUserUpdateHandler extends Handler {

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
	 * messages are handled on that thread.
	 */
	StarUserUpdateHandler(HotWordsFragment parent)
	{
		super();
		fragment = parent;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		// A missing key gives the default, which isEmpty rejects, so the message is ignored.
		String userinfoJson = bundle.getString("userinfo","");
		if(!TextUtils.isEmpty(userinfoJson))
		{
			UserInfo userInfo = new UserInfo(userinfoJson);
			for(int i=0; i< fragment.mStarUserList.size(); i++)
			{
				// Only the first entry with the same uid is replaced and redrawn; if none matches,
				// the update is dropped.
				if(fragment.mStarUserList.get(i).uid == userInfo.uid)
				{
					fragment.mStarUserList.set(i, userInfo);
					fragment.mAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}
	
    final HotWordsFragment fragment;
}
