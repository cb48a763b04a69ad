/*
 * Receives player messages for a VodController and fans each one out to the controller's
 * listeners, updating the controller's shared state field as it goes.
 */
package com.yy.wewatch.custom.live;

import com.zalsaza.playersdk.BasePlayer;
import com.yy.wewatch.listener.PlayerMessageListener;
import com.yy.wwbase.util.Logger;

final class VodMessageListener implements BasePlayer.OnMessageListener {
    final VodController vodController;

    VodMessageListener(VodController vodController){
        this.vodController = vodController;
    }

    @Override
    public void handleMsg(BasePlayer.MsgParams msgParams) {
        if (vodController.listeners != null && vodController.listeners.size() > 0){
            // For-each over the live list, so listeners must not be added or removed from inside a
            // callback.
            for (PlayerMessageListener listener : vodController.listeners){
                switch (msgParams.type) {
                    case 1:
                        vodController.state = VodController.STATE_PLAYING;
                        Logger.debug("WW", "alden test notifyVodEvent MSG_PLAYING");
                        listener.onPlaying();
                        break;
                    case 2:
                        vodController.state = VodController.STATE_STOPPED;
                        listener.onStopped();
                        break;
                    case 3:
                        listener.onProgress(msgParams);
                        break;
                    case 4:
                        vodController.state = VodController.STATE_PAUSED;
                        listener.onPaused();
                        break;
                    case 5:
                        listener.onBuffering(msgParams);
                        break;
                    // Codes 6 (played to the end, onEnd) and 7 (error, onError) end playback;
                    // 8 (hardware decoder error) is recovered by the player.
                    case 6:
                    case 7:
                        vodController.state = VodController.STATE_ENDED;
                        if (msgParams.type == 7) listener.onError(); else listener.onEnd(msgParams);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
