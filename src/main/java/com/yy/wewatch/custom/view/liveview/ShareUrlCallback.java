/*
 * Handles the server reply for a share link. Result code 0 stores the returned url on the current
 * live session and continues the share at the held position; other codes, bad JSON and request
 * failures are only logged.
 */
package com.yy.wewatch.custom.view.liveview;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareUrlCallback implements ResponseCallback {
    /**
     * Position passed back to shareLiveInfo once the url arrives.
     */
    final int position;
    final LiveView liveView;
    
    ShareUrlCallback(LiveView view, int i) {
        liveView = view;
        position = i;
    }

    @Override
    public final void onSuccess(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            // optInt returns 0 when result_code is missing, so such a reply takes the success
            // path; optString likewise gives an empty url when url is missing.
            int resCode = jsonobject.optInt("result_code");
            if (resCode == 0) {
                String shareUrl = jsonobject.optString("url");
                LiveSessionInfo livesessioninfo = liveView.mLiveController.session.current;
                livesessioninfo.shareUrl = shareUrl;
                liveView.shareLiveInfo(position, livesessioninfo);
            } else {
                Logger.error("this", (new StringBuilder()).append("liveview get shareUrl resCode ").append(resCode).toString());
            }
            // This return skips the json-exception log below, so only the catch path reaches it.
            return;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        Logger.error("this", "liveview get shareUrl json exception");
    }

    @Override
    public final void onFailure(int i, String s, Throwable throwable) {
        Logger.error("this", "liveview get shareUrl failed");
    }
}
