/*
 * One-shot check, posted 5000 ms after a join and only when hardware H.264 decoding is enabled. If
 * the decoder's no-frame count exceeds 30 while a session is current, it logs out of the media
 * SDK, pushes configs with force set, and logs in again with the same session id, user id and
 * token. It does not repost itself.
 */
package com.yy.wewatch.custom.live;

import android.util.Base64;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.YCMediaRequest.YCLogout;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.video.H264DecRender;

import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.util.Logger;

final class FrameCheckTask extends WeakRunnable {
  final LiveController controller;

  FrameCheckTask(LiveController paramLiveController1, LiveController paramLiveController2) {
    super(paramLiveController1, paramLiveController2);
    this.controller = paramLiveController1;
  }

  @Override
  public final void run() {
    LiveController localLiveController = this.controllerRef.get();
    if (localLiveController == null) {
      return;
    }
    int i = H264DecRender.getNoFrameCnt();
    Logger.info("LiveController", "checkMediaNoFrameCnt " + i + " hwDecode enable " + Hw264Config.isHw264Enabled());
    // Hardware decoding delivers no frames: log in again with forced media configs.
    if ((Hw264Config.isHw264Enabled()) && (i > 30) && (this.controller.session.hasCurrent())) {
      YCMedia.getInstance().requestMethod(new YCLogout());
      // Same order as the join path, with configs sent before the login request; true makes
      // configureMedia add key 302 whatever the crash state.
      LiveController.configureMedia(true);
      byte[] arrayOfByte = Base64.decode(this.controller.session.token, Base64.URL_SAFE);
      // The int casts keep only the low 32 bits of the long session and user ids.
      YCMedia.getInstance().requestMethod(new YCLogin(927215176, (int) this.controller.session.current.sid, (int) DataManager.getInstance().getUser().uid, arrayOfByte));
    }
  }
}
