/*
 * Share callback bound to one session and one share channel. It logs when a share starts and ends,
 * and only on success reports the share with the session's sid narrowed to int, its title and the
 * channel.
 */
package com.yy.wewatch.custom.view.liveview;

import android.util.Log;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareCallback;
import com.yy.wewatch.share.ShareHelper;

final class ShareStateListener implements ShareCallback {
    	private ShareHelper.Type shareType;
    
    	private LiveSessionInfo shareInfo;
    	final LiveView liveView;
    	
        @Override
        public final void onStart() {
            Log.i("wewatch", "ShareListener::onStart");
        }

        @Override
        public final void onResult(boolean flag) {
            Log.i("wewatch", (new StringBuilder("ShareListener::onEnd: success=")).append(flag).toString());
            if (flag)
                ShareHelper.reportLiveShare((int) shareInfo.sid, shareType, shareInfo.title);
        }

		/**
		 * A null session fails only when a successful result arrives, since onResult reads it only
		 * then.
		 */
		public ShareStateListener(LiveView view, ShareHelper.Type sharetype, LiveSessionInfo livesessioninfo) {
			liveView = view;
			shareType = sharetype;
			shareInfo = livesessioninfo;
		}
    }
