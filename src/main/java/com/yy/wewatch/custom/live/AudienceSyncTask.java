/*
 * Repeating audience poll. Each run requests the list page for the current session id and session
 * index, then reposts itself 5000 ms later as long as the controller still has a handler.
 */
package com.yy.wewatch.custom.live;

final class AudienceSyncTask extends WeakRunnable {
  final LiveController controller;

  AudienceSyncTask(LiveController paramLiveController1, LiveController paramLiveController2) {
    super(paramLiveController1, paramLiveController2);
    this.controller = paramLiveController1;
  }

  @Override
  public final void run() {
    // Once the weakly held controller is gone the task ends without reposting, which ends the
    // loop.
    LiveController localLiveController = this.controllerRef.get();
    if (localLiveController == null) {
      return;
    }
    this.controller.syncAudienceList(localLiveController.session.current.sid, localLiveController.session.index);
    if (localLiveController.handler == null) {
      return;
    }
    localLiveController.handler.postDelayed(this, 5000L);
  }
}
