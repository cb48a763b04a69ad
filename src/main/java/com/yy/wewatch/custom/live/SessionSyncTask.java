/*
 * Repeating session-status poll. Every 5000 ms, while the controller is alive and has a handler,
 * it sends a status sync for the current sid through SyncSessionCallback. With no current session
 * it skips the request but still reposts itself until the handler's callbacks are removed.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ServerApi;
import com.yy.wwbase.util.Logger;

final class SessionSyncTask extends WeakRunnable {
  final LiveController controller;

  SessionSyncTask(LiveController paramLiveController1, LiveController paramLiveController2) {
    super(paramLiveController1, paramLiveController2);
    this.controller = paramLiveController1;
  }

  @Override
  public final void run() {
    LiveController localLiveController = this.controllerRef.get();
    if (localLiveController == null) {
      return;
    }
    if (!this.controller.session.hasCurrent()) {
      Logger.info("WW", "user has quited session!");
    } else {
      ServerApi.syncLiveStatus(this.controller.session.current.sid, -1, new SyncSessionCallback(this.controller));
    }
    if (localLiveController.handler == null) {
      return;
    }
    localLiveController.handler.postDelayed(this, 5000L);
  }
}
