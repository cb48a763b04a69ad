/*
 * Receives the reply to the exit request sent on leave. Success is only logged, and a network
 * failure shows a generic error with code -1.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class QuitRoomCallback implements ResponseCallback {
  final LiveController controller;

  QuitRoomCallback(LiveController paramLiveController) {
    this.controller = paramLiveController;
  }

  @Override
  public final void onSuccess(String paramString) {
    // The local session was already cleared right after this request was sent, so the reply
    // changes no state.
    Logger.info("WW", "onSuccess quitLiveRoom responseBody=" + paramString);
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
    int i = -1;
    ApiErrorHandler.getInstance().showError(this.controller.context, i, paramThrowable);
  }
}
