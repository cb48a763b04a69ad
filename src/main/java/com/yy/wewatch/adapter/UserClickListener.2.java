package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.LiveSessionInfo;

final class UserClickListener implements View.OnClickListener {

	final FeedAdapter adapter;
	final int position;

	UserClickListener(FeedAdapter fa, int pos) {
		this.adapter = fa;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.itemListener != null) {
			Object item = this.adapter.getItem(position);
			if (item instanceof LiveSessionInfo) {
				LiveSessionInfo si = (LiveSessionInfo) item;
				this.adapter.itemListener.onUserClick(si.owner);
			}
		}
	}

}
