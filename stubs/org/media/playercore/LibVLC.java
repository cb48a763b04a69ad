/*
 * Stand-in for the player core (org.media.playercore, BasePlayer's native libvlc, which can't be
 * had here): it plays over android.media.MediaPlayer and posts the player events BasePlayer's
 * handler reads, as Bundles with an "event" code: 259 buffering ("data" percent), 260 playing,
 * 261 paused, 262 stopped, 265 end reached, 266 error, 267 progress ("data" position and
 * "canplaytime" length, in ms), 3 video layout changed, 1550 seek point, 1551 statistics ready.
 * MediaPlayer gives no network statistics, so getStats() is empty.
 */
package org.media.playercore;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class LibVLC implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_ENDED = 6;
    public static final int STATE_ERROR = 7;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler events;
    private final Handler timer = new Handler();
    private final StringBuilder log = new StringBuilder();
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private int state = STATE_IDLE;
    private boolean prepared;
    private long length;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                postProgress();
                timer.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public LibVLC(Handler events) {
        this.events = events;
    }

    /** Opens the url and starts playing it once it is prepared. */
    public void playMRL(String url) {
        this.url = url;
        reset();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setSurface(surface);
        state = STATE_OPENING;
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            log("open failed: " + e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Resumes after a pause, or plays the last url again after a stop or the end. */
    public void play() {
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            post(260);
            progress.run();
        } else if (state != STATE_PLAYING && state != STATE_OPENING && url != null) {
            playMRL(url);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            post(261);
        }
    }

    public void stop() {
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            reset();
            state = STATE_STOPPED;
            post(262);
        }
    }

    public void release() {
        reset();
        state = STATE_IDLE;
    }

    private void reset() {
        timer.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isSeekable() {
        return prepared && length > 0;
    }

    public long getTime() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getLength() {
        return length;
    }

    public void setTime(long time) {
        if (prepared) {
            player.seekTo((int) time);
        }
    }

    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    public int getPlayerState() {
        return state;
    }

    public int getAudioTracksCount() {
        int count = 0;
        for (TrackInfo track : readTracksInfoInternal()) {
            if (track.Type == TrackInfo.TYPE_AUDIO) {
                count++;
            }
        }
        return count;
    }

    /** The tracks MediaPlayer reports; a video track carries the video size. */
    public TrackInfo[] readTracksInfoInternal() {
        if (!prepared) {
            return new TrackInfo[0];
        }
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        TrackInfo[] infos = new TrackInfo[tracks == null ? 0 : tracks.length];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new TrackInfo();
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                infos[i].Type = TrackInfo.TYPE_VIDEO;
                infos[i].Width = player.getVideoWidth();
                infos[i].Height = player.getVideoHeight();
            } else if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                infos[i].Type = TrackInfo.TYPE_AUDIO;
            } else {
                infos[i].Type = -1;
            }
        }
        return infos;
    }

    public Map<String, Object> getStats() {
        return new HashMap<String, Object>();
    }

    /** The core's own log of what it did. */
    public String getBufferContent() {
        return log.toString();
    }

    public void clearBuffer() {
        log.setLength(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        length = mp.getDuration();
        mp.start();
        state = STATE_PLAYING;
        post(260);
        post(1551);
        progress.run();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        timer.removeCallbacks(progress);
        state = STATE_ENDED;
        post(265);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        log("error " + what + "/" + extra);
        reset();
        state = STATE_ERROR;
        post(266);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Bundle data = new Bundle();
            data.putFloat("data", what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 0f : 100f);
            post(259, data);
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Bundle data = new Bundle();
        data.putLong("data", mp.getCurrentPosition());
        post(1550, data);
        postProgress();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        post(3);
    }

    private void postProgress() {
        Bundle data = new Bundle();
        data.putLong("data", getTime());
        data.putLong("canplaytime", length);
        post(267, data);
    }

    private void post(int event) {
        post(event, new Bundle());
    }

    private void post(int event, Bundle data) {
        log("event " + event);
        data.putInt("event", event);
        Message message = events.obtainMessage();
        message.setData(data);
        events.sendMessage(message);
    }

    private void log(String line) {
        log.append(line).append('\n');
    }
}
