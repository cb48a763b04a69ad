package com.yy.wewatch.listener;

import com.yy.wewatch.data.CommentInfo;

/**
 * Live-room events from LiveController: join, leave, session sync, media notices and chat.
 */
public abstract interface PlaybackController {
    void onLeaveRoom();

    void onNoVideo();

    void onDownlinkLoss(int level);

    void onAudioLinked();

    void onVideoRenderInfo();

    void onSessionSync(int result);

    void onVideoStreamState(int state, boolean ownStream);

    void onJoinRoom(boolean joined);

    void onComment(CommentInfo info);
}
