/*
 * Applies the reply of a periodic status sync to the controller. On result_code 0 the session
 * entry and roomInfo are replaced from the server's session text, and the listener hears the
 * outcome through onSessionSync.
 */
package com.yy.wewatch.custom.live;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

/**
 * Handles the reply of a status sync: it reports 0 on success, 2 on a rejected or unparsable reply, 1
 * on a network failure.
 */
final class SyncSessionCallback implements ResponseCallback {
  final LiveController controller;

  SyncSessionCallback(LiveController paramLiveController) {
    this.controller = paramLiveController;
  }

  @Override
  public final void onSuccess(String paramString) {
    Logger.info("WW", "onSuccess syncSessInfo responseBody=" + paramString);
    // Guards against replies that land after a leave has cleared the session; without it, a late
    // success would make a session current again.
    if (!this.controller.session.hasCurrent()) {
      Logger.info("WW", "user has quited session!");
      return;
    }
    LiveController localLiveController = this.controller;
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      String str = localJSONObject.optString("result_desc");
      // A missing result_code also reads as 0 through optInt, so such a body counts as success.
      if (i == 0) {
        Logger.info("WW", "sync session info success");
        // The whole current entry is replaced on each poll, and roomInfo is pointed at the new
        // object.
        localLiveController.session.setCurrent(localJSONObject.optString("session"));
        localLiveController.roomInfo = localLiveController.session.current;
        if (localLiveController.listener == null) {
          return;
        }
        localLiveController.listener.onSessionSync(0);
        return;
      }
      Logger.info("WW", "sync session info failed");
      if (localLiveController.listener == null) {
        return;
      }
      localLiveController.listener.onSessionSync(2);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      if (localLiveController.listener == null) {
        return;
      }
      localLiveController.listener.onSessionSync(2);
    }
  }

  /**
   * Network failure reports 1, unlike the server-side failure value 2 in onSuccess.
   */
  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
    // There is no session check here, so a failure arriving after a leave is still reported.
    if (this.controller.listener == null)
      return;
    this.controller.listener.onSessionSync(1);
  }
}
