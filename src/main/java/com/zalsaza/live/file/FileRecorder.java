/*
 * Records audio to a file through a native recorder and turns the finished recording into a path
 * named by its MD5 hash. startRecordToFile and stopRecordToFile are guarded by the static flags
 * sStart and sStop, so repeated calls are ignored and only one recording runs per process at a
 * time. Each of them schedules doStartRecord or doStopRecord on ThreadPool. doStartRecord creates
 * the native context in mCtx and passes this as the object that the static post methods later cast
 * back, to reach setStop and updateVolume. A stop must follow a start, because doStopRecord stops
 * and releases that same mCtx and reads the mRecDuration set by setStop.
 */
package com.zalsaza.live.file;

import android.os.Handler;
import android.os.Looper;

import com.zalsaza.live.utils.Md5;
import com.zalsaza.live.utils.MediaFileUtil;
import com.zalsaza.live.utils.ThreadPool;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

// 支持启动/停止的时候重复调用
public class FileRecorder {

    public static final String VOICE_EXT     = ".aud";
    //Status
    public static final int RECORDER_STOPPED = 0;
    public static final int RECORDER_STARTED = 1;
    public static final int RECORDER_FULL    = 2;
    /**
     * * Return ERROR_INIT_RECORD_DEVICE. means can't init voice device
     */
    public static final int ERROR_INIT_RECORD_DEVICE = 401;

    /**
     * Path given to the last start; doStopRecord writes the recording length into it and hashes
     * it.
     */
    private String  mFilename;

    /**
     * Set only by setStop from the stop event. It stays 0 until the first stop event, and a new
     * start does not reset it.
     */
    private int     mRecDuration = 0;
    private int     mStopReason  = 0;

    /**
     * * The maximum allowed duration before recording is terminated.
     */
    private static final int MAX_DURATION = 60 * 1000;
    /**
     * Native recorder handle returned by MediaJobAudioRecorderCreate; it is overwritten on each
     * start and used again by doStopRecord.
     */
    private long             mCtx         = 0;

    /**
     * Main-thread handler that delivers volume updates and the started event on the UI thread.
     */
    static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    
    public static interface IRecordLocalFileListener {
        public void onRecordEvent(int status, int uid,int errAction, String progress);

        public void onVolumeUpdate(int volume);

        public void onError(int errorCode);
    }

    IRecordLocalFileListener mCb  = null;
    int                      mUid = 0;

    /**
     * Reports RECORDER_FULL to the listener directly on the calling thread, while volume updates
     * and the started event are posted to the main thread. errCode is only stored in mStopReason.
     */
    private void setStop(int errCode, final int duration) {
        Logger.debug(this, "SetStop errCode %d duration %d", errCode, duration);
        mStopReason = errCode;
        mRecDuration = duration;

        if (mCb != null) {        	
            mCb.onRecordEvent(RECORDER_FULL, mUid, -1, "");
        }
    }

    private void updateVolume(final float volume) {
        Logger.debug(this, "Update volume " + volume);
        if (mCb != null) {
        	sMainHandler.post(new Runnable() {      					
				@Override
				public void run() {
					mCb.onVolumeUpdate((int)volume);
				}
			});        	
        }
    }

    /**
     * Casts the first argument back to a FileRecorder, so it must be the object passed as
     * weak_this at create. A null argument is ignored.
     */
    private static void postAudioRecorderStopEvent(Object weakThiz, int errCode,
            int duration) {

        FileRecorder v = (FileRecorder) weakThiz;
        if (v != null) {
            v.setStop(errCode, duration);
        }
    }

    /**
     * Only the volume is forwarded; errCode is not used here.
     */
    private static void postAudioRecorderProcessEvent(Object weakThiz,
            int errCode, final float volume) {

        FileRecorder v = (FileRecorder) weakThiz;
        if (v != null) {
            v.updateVolume(volume);
        }
    }

    /**
     * Static, so it is shared by every instance: while it is true, any further start on any
     * FileRecorder returns at once. doStopRecord clears it after the native release.
     */
    static final AtomicBoolean sStart = new AtomicBoolean(); 

    public static boolean isRecordStarted() {
        return sStart.get();
    }

    public void startRecordToFile(final int uid, final String filename,
            final IRecordLocalFileListener l) {
    	
    	// compareAndSet checks and claims the flag in one atomic step, so two concurrent starts
    	// cannot both get past it.
    	if( sStart.compareAndSet(false, true) == false ) {
    		return ;
    	}
    	// Re-arms stop so that exactly one stop is accepted for this recording.
    	sStop.set(false);
    	
        Logger.debug(this, "Start Record To File " + filename);
        // These fields are set before the async job runs, so setStop and updateVolume find the
        // listener and the uid.
        mCb = l;
        mUid = uid;
        mFilename = filename;
        ThreadPool.asyncRun(new Runnable() {
            
        	@Override
        	public void run() {
                doStartRecord(uid, filename, l);
        	}
        });        
    }
    
    final void doStartRecord(final int uid, final String filename,
            final IRecordLocalFileListener l) {
        // The path is passed as bytes in the platform default charset, and MAX_DURATION (60000) is
        // handed to native code as the limit.
        mCtx = MediaJobAudioRecorderCreate(this, filename.getBytes(),
                MAX_DURATION, uid);

        int r = MediaJobAudioRecorderStart(mCtx);
        // A start result of -960 is reported as ERROR_INIT_RECORD_DEVICE through onError on this
        // worker thread. Any other result counts as started.
        if (r == -960) {
            if (mCb != null) {
                mCb.onError(ERROR_INIT_RECORD_DEVICE);
            }
        } else if (l != null) {
        	sMainHandler.post(new Runnable() {      					
				@Override
				public void run() {
					 l.onRecordEvent(RECORDER_STARTED, uid, -1, "");
				}
			});        	
        }
    }

    static final AtomicBoolean sStop = new AtomicBoolean();
    
    public void stopRecordToFile(final String voiceDir) {

    	// Stop is accepted only after a start, and only once per start; sStop is reset when the
    	// next recording starts.
    	if (sStart.get() == false || sStop.compareAndSet(false, true) == false ) {
    		return ;
    	}
       
        ThreadPool.asyncRun(new Runnable() {            
        	@Override
        	public void run() {
                doStopRecord(voiceDir);
        	}
        });        
    }

    final String doStopRecord(final String voiceDir) {
        Logger.debug(this, "Stop Recorder To File %s", voiceDir);

        // Stop comes before release on the same context. sStart is cleared only after the release,
        // so a new start cannot replace mCtx while the old context is still live.
        MediaJobAudioRecorderStop(mCtx);
        MediaJobAudioRecorderRelease(mCtx);
        sStart.set(false);
        
        /**
         * * Write down the length of the active recording file.
         */
        MediaFileUtil.writeLength(mFilename, mRecDuration);
        // A stored duration of 1200 or less gives "", and so does a missing hash. Otherwise the
        // result is voiceDir plus md5 + ".aud".
        if (mRecDuration > 1200) {
            Logger.debug(this, "current temp voice filename = %s", mFilename);
            String md5 = Md5.fileMd5(mFilename);
            if (md5 == null || md5.length() == 0) {
                return "";
            }
            return getVoicePath(voiceDir, md5 + VOICE_EXT);
        }
        return "";
    }

    /**
     * Joins dir and the last path segment of fn with no separator added, so dir must end in one.
     * Example: ("/v/", "tmp/ab.aud") gives "/v/ab.aud", and a null fn gives dir alone.
     */
    public static String getVoicePath(String dir, String fn) {
        if (fn != null) {
            int n = fn.lastIndexOf(File.separatorChar);
            if (n != -1) {
                fn = fn.substring(n + 1);
            }
        } else {
            fn = "";
        }
        return dir + fn;
    }
    
    private native int MediaJobAudioRecorderStart(long ctx);

    private native int MediaJobAudioRecorderStop(long ctx);

    private native int MediaJobAudioRecorderGetRecordDuration(long ctx);

    private native int MediaJobAudioRecorderRelease(long ctx);

    private native long MediaJobAudioRecorderCreate(Object weak_this,
            byte[] filepath, int maxDuration, int uid);
}
