/*
 * Drives one playback through the core object libvlc, which takes this player's handler for its
 * events and the Surface the host passes in through the surface callbacks. Each playUrl makes
 * fresh statistics objects, and these send records through the shared statisAPI only after
 * initPlayerStatistics. setFullViewMode and changeSurfaceLayout size the view for the video. A
 * HandlerThread runs background tasks until releasePlayer, while interal_releasePlayer drops only
 * the core, which playUrl builds again with the last surface.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;

import com.yy.hiidostatis.api.StatisAPI;
import com.zalsaza.playersdk.log.YYPlayerLog;

import java.util.HashMap;
import java.util.Map;

import org.media.playercore.LibVLC;

/**
 * Plays a url through the player core and tells the OnMessageListener what happens, as MsgParams
 * of type 1 playing, 2 stopped, 3 progress (param1 position, param2 length, in ms), 4 paused,
 * 5 buffering (param1 percent), 6 play ended, 7 error, 8 hardware decoder error, 9 video size,
 * 10 cache bundle, 11 adjusted size. The core's events reach BasePlayerMyHandler on the thread
 * that made the player; a subclass hands in the surface (YYPlayer).
 */
public class BasePlayer {
  /**
   * Sent as the SDK version field of the common statistics.
   */
  public static final String SDK_VERSION = "1.0";
  public static final int SURFACE_VIDEO_SIZE = 0; // the view takes the video's own size
  public static final int SURFACE_FIT_VIEW = 1; // the video fills the view, keeping its aspect

  public interface OnMessageListener {
    void handleMsg(MsgParams params);
  }

  public interface UpdateLayOut {
    void updateView(int videoWidth, int videoHeight, int originVideoWidth, int originVideoHeight);
  }

//*******************************************************************************************************************
//
// 类说明：消息参数
//
public static class MsgParams {
  /**
   * One instance is reused for every message. Listeners must read it inside handleMsg, and any
   * field an event does not set keeps its value from an earlier message.
   */
  public int type; // 消息类型，如 1 开始播放 2 播放停止 3 播放进度

  public long param1; // 参数 1
  public long param2; // 参数 2
  public String param3;
  public Bundle bundle;
  public MsgParams(final BasePlayer player) { this.player = player;}
  final BasePlayer player;
}

//*******************************************************************************************************************
//
// 类说明：互斥对象
//
public static class Mutex {
  private boolean syncLock;
  public Mutex(final BasePlayer player) {
	 this.player = player;
	 syncLock = false;
  }
  /**
   * Not reentrant: a second lock() from the holding thread waits forever. An interrupt is only
   * logged, and the wait resumes.
   */
  public synchronized void lock() {
    // The loop checks again after every wake-up, because notifyAll wakes all waiters and only one
    // of them may take the lock.
    while (syncLock) {
      try {
        wait();
      } catch (Exception e) {
        Log.e("PlayerBase", e.getStackTrace().toString());
      }
    }
    syncLock = true;
  }

  /**
   * Any thread may unlock, not only the one that locked.
   */
  public synchronized void unlock() {
    syncLock = false;
    notifyAll();
  }
  final BasePlayer player;
}

  /**
   * Static, so every player shares the api from the last initPlayerStatistics call, and the
   * statistics classes read it from here.
   */
  static StatisAPI statisAPI;
  static boolean fgDumpPlaycoreLog = false;

  LibVLC libvlc;
  final Handler mHandler = new BasePlayerMyHandler(this);
  /**
   * Runs on mTaskThread, which the constructor starts and releasePlayer quits.
   */
  Handler mTaskHandler;
  OnMessageListener msgListener;
  final MsgParams params = new MsgParams(this);
  final YYPlayerLog BPLog = new YYPlayerLog();
  String currentPlayId = "";
  String mPlayingUrl = "";
  SharedPreferences mPreferences;
  int hardwareAcceleration;
  long m_hardware_seek;
  boolean m_surfacedestroyed;
  boolean hasBeenPaused;
  boolean isPSInit;
  boolean isPlayEnd;
  boolean hasVideoSizeFound;
  /**
   * Starts at -1, below any percentage from 0 to 100.
   */
  int last_buf_percentage = -1;
  int mCacheMode;
  boolean useHiidoSDK;
  boolean useNetworkSpeedTest;
  Map<String, Object> stats = new HashMap<String, Object>();
  PlayerStatistics mPS;
  BasePlayerMiddleStatistics mSeekStatistics;
  BasePlayerMiddleStatistics mBufferingStatistics;
  BasePlayerStartStatistics mStartStatistics;
  BasePlayerStopStatistics mStopStatistics;
  /**
   * One instance for the player's whole life, unlike the per-play objects that newPlayStatistics
   * replaces.
   */
  final BasePlayerSpeedTestStatistics mNetworkSpeedTestStatistics = new BasePlayerSpeedTestStatistics(this);
  int mCurrentSize = SURFACE_VIDEO_SIZE;

  private final Context mContext;
  private final HandlerThread mTaskThread = new HandlerThread("PlayerTask");
  private UpdateLayOut mUpdateLayOut;
  private Surface mSurface;
  private int mSurfaceWidth;
  private int mSurfaceHeight;
  private boolean mUseHttpDns = true;

  public BasePlayer(Context context, Bundle bundle) {
    mContext = context;
    mPreferences = context.getSharedPreferences("playersdk", Context.MODE_PRIVATE);
    // Defaults to 1 when the preferences hold no value.
    hardwareAcceleration = mPreferences.getInt("hardwareAcceleration", 1);
    mPS = new PlayerStatistics(context);
    // Started before getLooper is called, since getLooper gives null for a thread that has not
    // started.
    mTaskThread.start();
    mTaskHandler = new Handler(mTaskThread.getLooper());
    // Made before the core, so the statistics objects are in place for the first playUrl and for
    // any early event.
    newPlayStatistics();
    libvlc = new LibVLC(mHandler);
  }

  /** mode: PlayerStatistics.TEST_MODE or PRODUCTION_MODE; records go to api, none when it is null. */
  public void initPlayerStatistics(int mode, long uid, String appid, int appVersion, StatisAPI api) {
    // Replaces the static api for all players, and passing null turns statistics and the network
    // speed test off.
    statisAPI = api;
    useHiidoSDK = api != null;
    useNetworkSpeedTest = useHiidoSDK;
    // The secure ANDROID_ID serves as the device id in every record.
    String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    mPS.setCommon(mode, uid, Build.VERSION.RELEASE, deviceId, appid, String.valueOf(appVersion), SDK_VERSION,
        mContext.getPackageName());
    // Every send checks this flag together with useHiidoSDK, so nothing is sent before this call.
    isPSInit = true;
  }

  /** level: the lowest android.util.Log priority written. */
  public void initPlayerLog(String dir, String fileName, boolean toFile, int level) {
    YYPlayerLog.init(dir, fileName, toFile, level);
  }

  /** Whether the core resolves the url's host through HTTP-DNS. */
  public void useHttpDns(boolean use) {
    mUseHttpDns = use;
  }

  public void setOnMessageListener(OnMessageListener listener) {
    msgListener = listener;
  }

  public void setUpdateLayOut(UpdateLayOut updateLayOut) {
    mUpdateLayOut = updateLayOut;
  }

  public void setFullViewMode(boolean full) {
    mCurrentSize = full ? SURFACE_FIT_VIEW : SURFACE_VIDEO_SIZE;
    // Only records the mode and posts -1 to mHandler, and changeSurfaceLayout reads mCurrentSize.
    mHandler.sendEmptyMessage(-1);
  }

  public void playUrl(String url) {
    // After interal_releasePlayer the core is gone, so a new one is built and given the last
    // surface, which is null if the surface was destroyed.
    if (libvlc == null) {
      libvlc = new LibVLC(mHandler);
      libvlc.setSurface(mSurface);
    }
    BPLog.debug(this, "playUrl " + url + (mUseHttpDns ? " (http dns)" : ""));
    mPlayingUrl = url;
    isPlayEnd = false;
    hasBeenPaused = false;
    hasVideoSizeFound = false;
    // Each play starts with fresh counters. The previous play's objects are dropped, and anything
    // they had not sent is never sent.
    newPlayStatistics();
    if (isPSInit && useHiidoSDK) {
      // The pre-play record is built from the url and the current time.
      statisAPI.a(PlayerStatistics.ACT, mPS.getPrePlayContent(url, System.currentTimeMillis()), true, true);
    }
    libvlc.playMRL(url);
  }

  private void newPlayStatistics() {
    mSeekStatistics = new BasePlayerMiddleStatistics(this, true);
    mBufferingStatistics = new BasePlayerMiddleStatistics(this);
    mStartStatistics = new BasePlayerStartStatistics(this);
    mStopStatistics = new BasePlayerStopStatistics(this);
  }

  /** Resumes after a pause, or plays the url again after a stop or the end. */
  public void play() {
    if (libvlc != null) {
      libvlc.play();
    }
  }

  public void pausePlay() {
    if (libvlc != null) {
      libvlc.pause();
    }
  }

  /** Stops, and drops a play url that is still being fetched. */
  public void stopPlay() {
    currentPlayId = "";
    internalStopPlay();
  }

  /**
   * Stops the core but, unlike stopPlay, leaves currentPlayId as it was.
   */
  void internalStopPlay() {
    if (libvlc != null) {
      libvlc.stop();
    }
  }

  public boolean isPlaying() {
    return libvlc != null && libvlc.isPlaying();
  }

  public boolean isSeekable() {
    return libvlc != null && libvlc.isSeekable();
  }

  public void setTime(long time) {
    if (libvlc != null) {
      libvlc.setTime(time);
    }
  }

  public long getTime() {
    return libvlc == null ? 0 : libvlc.getTime();
  }

  public long getLength() {
    return libvlc == null ? 0 : libvlc.getLength();
  }

  public String getPlayingUrl() {
    return mPlayingUrl;
  }

  public void releasePlayer() {
    // Pending events are dropped and the core released first, then the task thread is quit and the
    // log file flushed.
    interal_releasePlayer();
    mTaskThread.quit();
    YYPlayerLog.flush();
  }

  /** Releases the core but keeps the player, so that playUrl can start again. */
  void interal_releasePlayer() {
    // Drops every message and callback queued on mHandler before the core is released.
    mHandler.removeCallbacksAndMessages(null);
    if (libvlc != null) {
      libvlc.release();
      libvlc = null;
    }
  }

  public void surfaceCreated(Surface surface) {
    mSurface = surface;
    // Clears the destroyed mark and hands the new surface to the core, if there is one.
    m_surfacedestroyed = false;
    resetSurfaceView();
  }

  public void surfaceChanged(Surface surface, int format, int width, int height) {
    mSurface = surface;
    mSurfaceWidth = width;
    mSurfaceHeight = height;
    // The size is kept for changeSurfaceLayout, and -1 is posted to mHandler.
    mHandler.sendEmptyMessage(-1);
  }

  public void surfaceDestroyed(Surface surface) {
    m_surfacedestroyed = true;
    // The core is handed null in place of the old surface.
    mSurface = null;
    resetSurfaceView();
  }

  /** Hands the current surface to the core again. */
  public void resetSurfaceView() {
    if (libvlc != null) {
      libvlc.setSurface(mSurface);
    }
  }

  public boolean isICSOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  /** Sizes the view for the video (mCurrentSize) and reports the sizes as types 11 and 9. */
  void changeSurfaceLayout() {
    // Nothing is laid out without a core and a listener, or while either the video size or the
    // surface size is still zero.
    if (libvlc == null || mUpdateLayOut == null) {
      return;
    }
    int videoWidth = libvlc.getVideoWidth();
    int videoHeight = libvlc.getVideoHeight();
    if (videoWidth == 0 || videoHeight == 0 || mSurfaceWidth == 0 || mSurfaceHeight == 0) {
      return;
    }
    int width = videoWidth;
    int height = videoHeight;
    if (mCurrentSize == SURFACE_FIT_VIEW) {
      // The long casts keep the aspect comparison exact for large sizes. Example: a 1920x1080
      // video in a 1080x1920 surface gives 3,686,400 > 1,166,400, so the width is 1080 and the
      // height is 1080*1080/1920 = 607. A 720x1280 video in the same surface gives a tie, so the
      // height is 1920 and the width is 1920*720/1280 = 1080.
      if ((long) videoWidth * mSurfaceHeight > (long) mSurfaceWidth * videoHeight) {
        width = mSurfaceWidth;
        height = mSurfaceWidth * videoHeight / videoWidth;
      } else {
        height = mSurfaceHeight;
        width = mSurfaceHeight * videoWidth / videoHeight;
      }
    }
    // The listener is called directly. Then -2 with the laid-out size and -3 with the video's own
    // size are queued on mHandler.
    mUpdateLayOut.updateView(width, height, videoWidth, videoHeight);
    mHandler.obtainMessage(-2, width, height).sendToTarget();
    mHandler.obtainMessage(-3, videoWidth, videoHeight).sendToTarget();
  }
}
