/*
 * Base player type that holds an index, a playback status and listener slots, and reports status
 * changes. setAndSendStatus records the new status, then passes index, status and errno to the
 * status handler and then to the manager handler, skipping any handler that is null. The playback
 * control methods do nothing in this class.
 */
package com.zalsaza.live.file;

import com.yy.wwbase.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class IPlayer {

    public static final int ERROR_AUDIOENGINE_ERROR             = -2;
    public static final int ERROR_STUDIO_PLAYBACK_ERROR         = -4;
    public static final int ERROR_NO_ERROR                      = -100;
    public static final int ERROR_OPEN_FILE_FAIL                = -1;

    public static final int ERROR_STUDIO_REPLAY_PREPARE_ERROR   = -3;

    /**
     * * 0 Idle before Start() is called * 1 Start() is called and playback is
     * playing * 2 Stop() is called * 3 PLAYBACK_FINISHED broadcasted * 100
     * ReleaseMe() is called * 101 ERROR broadcasted
     **/
    public static final int STATUS_IDLE                         = 0;
    public static final int STATUS_START                        = 1;
    public static final int STATUS_STOP                         = 2;
    public static final int STATUS_PLAYBACK_FINISHED            = 3;
    public static final int STATUS_RELEASE_ME                   = 100;
    public static final int STATUS_ERROR                        = 101;

    /**
     * Identifier passed as the first argument of every callback, so one listener can tell players
     * apart.
     */
    public long             idx                                 = 0;

    public int              mPlaybackStatus;

    public interface IProgressUpdate {
        void onProgressUpdate(long idx, int cur_position, int all_position);
    }

    public interface IPlayerStatusUpdate {
        void onStatusUpdate(long idx, int status, int errno);
    }
    
    public interface IPlayerManagerUpdate {
        void onUpdate(long idx, int status, int errno);
    }

    public interface IDownloadStatusUpdate {
        void onDownloadStatusUpdate(long idx, int progress);
    }
    
    /**
     * Starts null, so isRunning can only be called after it has been assigned.
     */
    public AtomicBoolean             mRunning                     = null;
    public IPlayerStatusUpdate     mPlayerStatusUpdateHandler   = null;
    public IProgressUpdate         mProgressUpdateHandler       = null;
    public IPlayerManagerUpdate    mPlayerManagerUpdateHandler = null;

    public void setStatusUpdateHandler(IPlayerStatusUpdate i) {
        mPlayerStatusUpdateHandler = i;
    }

    public void setProgressUpdateHandler(IProgressUpdate i) {
        mProgressUpdateHandler = i;
    }

    public void setPlayerManagerUpdateHandler(IPlayerManagerUpdate i) {
        mPlayerManagerUpdateHandler = i;
    }
    
    public long getIndex() {
        return idx;
    }

    public boolean isRunning() {
        return mRunning.get();
    }

    /**
     * The status is stored before either listener runs, so a listener that reads mPlaybackStatus
     * sees the new value. Both callbacks run on the caller's thread.
     */
    public void setAndSendStatus(int status, int errno) {
        Logger.debug(this, "status change " + status);
        mPlaybackStatus = status;
        if (mPlayerStatusUpdateHandler != null) {
            mPlayerStatusUpdateHandler.onStatusUpdate(idx, status, errno);
        }
        if (mPlayerManagerUpdateHandler != null) {
            mPlayerManagerUpdateHandler.onUpdate(idx, status, errno);
        }
    }
    
    /**
     * Empty here, as are pause and resume; releasePlayer only logs.
     */
    public void stopPlayback() {
    }
    
    public void pause() {
    }
    
    public void resume() {
    }
    
    public void releasePlayer() {
        Logger.debug(this, "Relase Handler and HandlerThread thread");    
    }
}
