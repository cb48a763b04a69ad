package com.yy.wewatch.listener;

import com.yy.wewatch.data.CommentInfo;

/**
 * Player controls; setMuted takes a stream index together with the mute flag.
 */
public abstract interface PlaybackController {
    void pause();

    void resume();

    void seekTo(int position);

    void stop();

    void release();

    void setSpeed(int speed);

    void setMuted(int stream, boolean muted);

    void setLooping(boolean looping);

    void setStreamInfo(CommentInfo info);
}
