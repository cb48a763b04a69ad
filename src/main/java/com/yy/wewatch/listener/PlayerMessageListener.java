package com.yy.wewatch.listener;

import com.zalsaza.playersdk.BasePlayer;

/**
 * Player message callbacks; info, status and error carry the player's message parameters.
 */
public abstract interface PlayerMessageListener {
    void onPlayInfo(BasePlayer.MsgParams params);

    void onPlayStart();

    void onPlayStatus(BasePlayer.MsgParams params);

    void onPlayStop();

    void onPlayError(BasePlayer.MsgParams params);

    void onPlayBuffering();

    void onPlayEnd();
}
