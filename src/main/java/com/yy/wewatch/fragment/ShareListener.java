/*
 * Share callback for a recorded session. It logs the start and end of sharing and reports a record
 * share only when sharing succeeds.
 */
package com.yy.wewatch.fragment;

import android.util.Log;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareCallback;
import com.yy.wewatch.share.ShareHelper;

final class ShareListener implements ShareCallback {
    final UserDetailFragment fragment;

    /**
     * The share type and session are captured at construction because onResult receives only a
     * success flag.
     */
    private ShareHelper.Type shareType;
    private LiveSessionInfo item;

    public ShareListener(UserDetailFragment fragment, ShareHelper.Type type, LiveSessionInfo item) {
        this.fragment = fragment;
        this.shareType = type;
        this.item = item;
    }

    @Override
    public final void onStart() {
        Log.i("wewatch", "ShareListener::onStart");
    }

    @Override
    public final void onResult(boolean success) {
        Log.i("wewatch", "ShareListener::onEnd: success=" + success);
        if (success) {
            // sid is narrowed to int for the report, which also takes the captured type and the
            // session title.
            ShareHelper.reportRecordShare((int) this.item.sid, this.shareType, this.item.title);
        }
    }
}
