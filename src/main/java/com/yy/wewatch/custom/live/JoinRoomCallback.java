/*
 * Completes a room join. On result_code 0 it stores the session and token, registers the link-mic
 * controller and message handler with the media SDK and pushes configs. It then tells the listener
 * the join succeeded, starts the polling tasks, checks whether link-mic is offered, and finally
 * logs in to media with the decoded token. A non-zero code clears the session and reports failure;
 * a malformed body or a network failure reports failure without clearing it.
 */
package com.yy.wewatch.custom.live;

import android.util.Base64;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.utils.Hw264Config;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class JoinRoomCallback implements ResponseCallback {
  final LiveController controller;

  JoinRoomCallback(LiveController paramLiveController) {
    this.controller = paramLiveController;
  }

  @Override
  public final void onSuccess(String paramString) {
    Logger.info("WW", "onSuccess joinLiveRoom responseBody=" + paramString);
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      // org.json's optInt yields 0 when result_code is absent or not numeric, so such a body takes
      // the success path.
      int i = localJSONObject.optInt("result_code");
      if (i == 0) {
        // The session must be stored first: the tasks, link-mic setup and login below all read
        // session.current and session.token.
        LiveController.applySessionInfoStatic(this.controller, localJSONObject);
        Logger.info("LiveController", "initMedia");
        // Same steps as LiveController.initMedia, inlined here.
        YCMedia.getInstance().setCameraStatusListener(this.controller.cameraListener);
        YCMedia.getInstance().addMsgHandler(this.controller.handler);
        LiveController.configureMedia(false);
        if (this.controller.listener != null)
          this.controller.listener.onJoinRoom(true);
        // Both polls start on the handler's next turn and each reposts itself every 5000 ms; the
        // frame check runs once, 5000 ms in, and only with hardware decoding on.
        if (this.controller.handler != null) {
          this.controller.handler.postDelayed(this.controller.syncTask, 0L);
          this.controller.handler.postDelayed(this.controller.audienceTask, 0L);
          if (Hw264Config.isHw264Enabled()) {
            this.controller.handler.postDelayed(this.controller.frameCheckTask, 5000L);
          }
        }
        // The link-mic offer is only examined when a link-mic controller exists. Status 1 is
        // forwarded as a CommentInfo with function 1 and the coin cost in functionValue; for
        // example, need_coins 50 becomes functionValue 50.
        if (this.controller.cameraListener != null) {
          this.controller.cameraListener.fetchBalance();
          JSONObject localJSONObject2 = localJSONObject.optJSONObject("linkable_info");
          if (localJSONObject2 != null) {
            int j = localJSONObject2.optInt("status");
            int k = localJSONObject2.optInt("need_coins");
            if (j == 1) {
              CommentInfo localCommentInfo = new CommentInfo();
              localCommentInfo.function = 1;
              localCommentInfo.functionValue = k;
              this.controller.cameraListener.handleNotification(localCommentInfo);
            }
          }
        }

        // The session token arrives as URL-safe Base64.
        byte[] arrayOfByte = Base64.decode(this.controller.session.token, Base64.URL_SAFE);
        // The media login comes last, after the listener has already received onJoinRoom(true);
        // the int casts keep only the low 32 bits of sid and uid.
        YCMedia.getInstance().requestMethod(new YCLogin(927215176, (int) this.controller.session.current.sid, (int) DataManager.getInstance().getUser().uid, arrayOfByte));
        return;
      } else {
        // Shows the server's own code, then clears the current session so later polls and
        // callbacks see no session.
        ApiErrorHandler.getInstance().showError(this.controller.context, i, null);
        this.controller.session.setCurrent((String) null);
        if (this.controller.listener == null) {
          return;
        }
        this.controller.listener.onJoinRoom(false);
      }
    } catch (JSONException localJSONException) {
      // A parse failure only reports false to the listener; no error message is shown and the
      // session is not cleared here.
      localJSONException.printStackTrace();
      if (this.controller.listener == null) {
        return;
      }
      this.controller.listener.onJoinRoom(false);
    }
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
    // The listener is told before the error is shown, the reverse of the order on the
    // non-zero-code path.
    if (this.controller.listener != null)
      this.controller.listener.onJoinRoom(false);
    int i = -1;
    ApiErrorHandler.getInstance().showError(this.controller.context, i, paramThrowable);
  }
}
