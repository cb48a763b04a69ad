package com.yy.wewatch.listener;

import com.zalsaza.playersdk.BasePlayer;

/**
 * Player message callbacks, one per message type of the player: 1 playing, 2 stopped, 3 progress
 * (param1 position, param2 length in ms), 4 paused, 5 buffering (param1 percent), 6 played to the
 * end (the last progress's position and length), 7 error.
 */
public abstract interface PlayerMessageListener {
    void onPlaying();

    void onStopped();

    void onProgress(BasePlayer.MsgParams params);

    void onPaused();

    void onBuffering(BasePlayer.MsgParams params);

    void onEnd(BasePlayer.MsgParams params);

    void onError();
}
