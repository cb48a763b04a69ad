/*
 * Drives a viewer's stay in a live room. joinRoom posts the join request, and JoinRoomCallback
 * then fills session and roomInfo and starts three handler tasks. Two of them poll the server
 * every 5000 ms through SyncSessionCallback and AudienceListCallback. leaveRoom tells the server,
 * cancels pending tasks and tears down the media SDK state. The session model's current entry acts
 * as the in-room flag, so callbacks that check it ignore replies landing after a leave.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCCloseMic;
import com.zalsaza.live.YCMediaRequest.YCLogout;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCSetConfigs;
import com.zalsaza.live.YCMediaRequest.YCStopPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCStopServerRecord;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.video.YCVideoViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.state.SubtitleModel;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.listener.PlaybackController;
import com.yy.wewatch.video.ChannelVideoController;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

public final class LiveController {
  private static final String TAG = "LiveController";
  /**
   * Holds the current session info, its media token and the audience index; hasCurrent() is the
   * in-room flag that the sync, audience, frame-check and report code check.
   */
  public SubtitleModel session = null;
  Context context = null;
  public PlaybackController listener = null;
  public MediaHandler handler = null;
  public ChannelVideoController renderer = null;
  /**
   * Mirrors session.current after each join or sync and keeps the last session after leaving,
   * because quitSession copies current here before clearing it; leaveRoom reads its sid to stop
   * link-mic.
   */
  public LiveSessionInfo roomInfo = null;
  /**
   * The three tasks are created once and reused, so removeCallbacks can find and cancel the exact
   * instances that were posted.
   */
  WeakRunnable syncTask = null;
  public WeakRunnable audienceTask = null;
  WeakRunnable frameCheckTask = null;
  public LinkMicController cameraListener = null;

  /**
   * Builds everything except the renderer, which initRenderer creates later. Each task gets this
   * controller both as its plain field and as its weak reference.
   */
  public LiveController(Context paramContext, YCVideoPreviewLayout paramYCVideoPreviewLayout) {
    this.context = paramContext;
    this.cameraListener = new LinkMicController(this.context, paramYCVideoPreviewLayout);
    this.handler = new MediaHandler(this, this);
    this.session = new SubtitleModel();
    this.syncTask = new SessionSyncTask(this, this);
    this.audienceTask = new AudienceSyncTask(this, this);
    this.frameCheckTask = new FrameCheckTask(this, this);
  }

  /**
   * Static twin of syncSessionInfo.
   */
  private static void requestSessionSync(LiveController paramLiveController) {
    if (!paramLiveController.session.hasCurrent()) {
      Logger.info("WW", "user has quited session!");
      return;
    }
    ServerApi.syncLiveStatus(paramLiveController.session.current.sid, -1, new SyncSessionCallback(paramLiveController));
  }

  /**
   * Static twin of applySyncResult: result_code 0 replaces the current session and reports 0;
   * any other code or unparsable JSON reports 2.
   */
  private static void handleSyncResponse(LiveController paramLiveController, String paramString) {
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      String str = localJSONObject.optString("result_desc");
      if (i == 0) {
        Logger.info("WW", "sync session info success");
        paramLiveController.session.setCurrent(localJSONObject.optString("session"));
        paramLiveController.roomInfo = paramLiveController.session.current;
        if (paramLiveController.listener == null) {
          return;
        }
        paramLiveController.listener.onSessionSync(0);
        return;
      }
      Logger.info("WW", "sync session info failed");
      if (paramLiveController.listener == null) {
        return;
      }
      paramLiveController.listener.onSessionSync(2);
      return;
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      if (paramLiveController.listener == null) {
        return;
      }
      paramLiveController.listener.onSessionSync(2);
    }
  }

  /**
   * Static twin of applySessionInfo; the token kept in session.token is what the media login
   * decodes later.
   */
  static void applySessionInfoStatic(LiveController paramLiveController, JSONObject paramJSONObject) {
    paramLiveController.session.setCurrent(paramJSONObject.optString("session"));
    paramLiveController.roomInfo = paramLiveController.session.current;
    paramLiveController.session.token = paramJSONObject.optString("token");
  }

  private static MediaHandler getHandler(LiveController paramLiveController) {
    return paramLiveController.handler;
  }

  private static ArrayList parseMembersStatic(LiveController paramLiveController, String paramString) {
    return paramLiveController.parseMembers(paramString);
  }

  private static SubtitleModel getSessionOf(LiveController paramLiveController) {
    return paramLiveController.session;
  }

  private static PlaybackController getListenerOf(LiveController paramLiveController) {
    return paramLiveController.listener;
  }

  private static void initMediaStatic(LiveController paramLiveController) {
    LiveController localLiveController = paramLiveController;
    Logger.info("LiveController", "initMedia");
    YCMedia.getInstance().setCameraStatusListener(localLiveController.cameraListener);
    YCMedia.getInstance().addMsgHandler(localLiveController.handler);
    configureMedia(false);
  }

  private static WeakRunnable getSyncTask(LiveController paramLiveController) {
    return paramLiveController.syncTask;
  }

  private static WeakRunnable getAudienceTask(LiveController paramLiveController) {
    return paramLiveController.audienceTask;
  }

  private static WeakRunnable getFrameCheckTask(LiveController paramLiveController) {
    return paramLiveController.frameCheckTask;
  }

  private static LinkMicController getCameraListenerOf(LiveController paramLiveController) {
    return paramLiveController.cameraListener;
  }

  private static Context getContext(LiveController paramLiveController) {
    return paramLiveController.context;
  }

  /**
   * Equivalent to configureMedia(true), the forced variant that FrameCheckTask also uses.
   */
  private static void initMediaDefault() {
    configureMedia(true);
  }

  private PlaybackController getListener() {
    return this.listener;
  }

  private void setListener(PlaybackController paramPlaybackController) {
    this.listener = paramPlaybackController;
  }

  /**
   * Only the first call after construction or after a leave builds a renderer; later calls keep
   * the existing one. The new renderer is linked to the same link-mic controller.
   */
  private void initRenderer(YCVideoViewLayout paramYCVideoViewLayout1, YCVideoViewLayout paramYCVideoViewLayout2) {
    if (this.renderer != null) {
      return;
    }
    this.renderer = new ChannelVideoController(paramYCVideoViewLayout1, paramYCVideoViewLayout2);
    this.renderer.linkMicController = this.cameraListener;
  }

  private LinkMicController getCameraListener() {
    return this.cameraListener;
  }

  private ChannelVideoController getRenderer() {
    return this.renderer;
  }

  private SubtitleModel getSession() {
    return this.session;
  }

  private void initMedia() {
    Logger.info("LiveController", "initMedia");
    YCMedia.getInstance().setCameraStatusListener(this.cameraListener);
    YCMedia.getInstance().addMsgHandler(this.handler);
    configureMedia(false);
  }

  /**
   * Teardown order: the listener hears onLeaveRoom first. Every pending post on the handler is
   * then dropped, including the three tasks, which ends their repost loops. The handler is
   * unregistered from the SDK before the renderer and media are shut down.
   */
  private void releaseMedia() {
    if (this.listener != null)
      this.listener.onLeaveRoom();
    this.handler.removeCallbacksAndMessages(null);
    YCMedia.getInstance().removeMsgHandler(this.handler);
    if (this.renderer != null) {
      this.renderer.release();
      // Resets the released renderer's stream map and both stream ids to 0 before dropping it.
      ChannelVideoController localChannelVideoController = this.renderer;
      localChannelVideoController.streams.clear();
      localChannelVideoController.firstStreamId = 0L;
      localChannelVideoController.secondStreamId = 0L;
      this.renderer = null;
    }
    // The SDK requests go out in a fixed order: close mic, mute-audio with false, stop publishing
    // video, stop server recording, and the media logout last.
    YCMedia.getInstance().requestMethod(new YCCloseMic());
    YCMedia.getInstance().requestMethod(new YCMuteAudio(false));
    YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
    YCMedia.getInstance().requestMethod(new YCStopServerRecord());
    YCMedia.getInstance().requestMethod(new YCLogout());
  }

  /**
   * Only acts while a session is current, so a second call sends no second exit request. The exit
   * request goes out before the session is cleared because it needs the sid. The frame-check task
   * is not cancelled here.
   */
  private void quitSession() {
    if (this.session.hasCurrent()) {
      ServerApi.exitLiveSession(this.session.current.sid, new QuitRoomCallback(this));
      if (this.handler != null) {
        this.handler.removeCallbacks(this.syncTask);
        this.handler.removeCallbacks(this.audienceTask);
      }
      this.roomInfo = this.session.current;
      this.session.setCurrent((String) null);
    }
  }

  /**
   * Stops link-mic if needed, then runs the same steps as quitSession and releaseMedia inline.
   * Calling it twice sends the exit request once but repeats the media teardown requests.
   */
  public final void leaveRoom() {
    // Link-mic status 5 triggers stopLinkMic with roomInfo's sid cast to int.
    if ((this.cameraListener != null) && (this.cameraListener.getLinkMicStatus() == 5)) {
      LinkMicController localLinkMicController = this.cameraListener;
      int i = (int) this.roomInfo.sid;
      localLinkMicController.stopLinkMic(i);
    }
    if (this.session.hasCurrent()) {
      ServerApi.exitLiveSession(this.session.current.sid, new QuitRoomCallback(this));
      if (this.handler != null) {
        this.handler.removeCallbacks(this.syncTask);
        this.handler.removeCallbacks(this.audienceTask);
      }
      this.roomInfo = this.session.current;
      this.session.setCurrent((String) null);
    }

    if (this.listener != null)
      this.listener.onLeaveRoom();
    this.handler.removeCallbacksAndMessages(null);
    YCMedia.getInstance().removeMsgHandler(this.handler);
    if (this.renderer != null) {
      this.renderer.release();
      ChannelVideoController localChannelVideoController = this.renderer;
      localChannelVideoController.streams.clear();
      localChannelVideoController.firstStreamId = 0L;
      localChannelVideoController.secondStreamId = 0L;
      this.renderer = null;
    }
    YCMedia.getInstance().requestMethod(new YCCloseMic());
    YCMedia.getInstance().requestMethod(new YCMuteAudio(false));
    YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
    YCMedia.getInstance().requestMethod(new YCStopServerRecord());
    YCMedia.getInstance().requestMethod(new YCLogout());
  }

  private LiveSessionInfo getRoomInfo() {
    return this.roomInfo;
  }

  /**
   * Sends one status sync for the current sid, with -1 as the second argument; the reply goes to
   * SyncSessionCallback.
   */
  private void syncSessionInfo() {
    if (!this.session.hasCurrent()) {
      Logger.info("WW", "user has quited session!");
      return;
    }
    long l = this.session.current.sid;
    ServerApi.syncLiveStatus(l, -1, new SyncSessionCallback(this));
  }

  /**
   * Same parse as SyncSessionCallback.onSuccess but without its has-current guard. Code 0 replaces
   * session and roomInfo and reports 0; anything else reports 2.
   */
  private void applySyncResult(String paramString) {
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      String str = localJSONObject.optString("result_desc");
      if (i == 0) {
        Logger.info("WW", "sync session info success");
        this.session.setCurrent(localJSONObject.optString("session"));
        this.roomInfo = this.session.current;
        if (this.listener == null) {
          return;
        }
        this.listener.onSessionSync(0);
        return;
      }
      Logger.info("WW", "sync session info failed");
      if (this.listener == null) {
        return;
      }
      this.listener.onSessionSync(2);
      return;
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      if (this.listener == null) {
        return;
      }
      this.listener.onSessionSync(2);
    }
  }

  /**
   * Only sends the request; all state changes happen in JoinRoomCallback when the reply arrives.
   * The sid is sent as decimal text, so 1024 becomes "1024", with the cached account as the
   * ticket.
   */
  public final void joinRoom(long paramLong) {
    Object localObject;
    localObject = new JoinRoomCallback(this);
    RequestParams localRequestParams = new RequestParams();
    String str1 = DataManager.getInstance().getCachedAccount();
    localRequestParams.put("ticket", str1);
    String str2 = "" + paramLong;
    localRequestParams.put("sid", str2);
    ApiConfig.getInstance();
    String str4 = ApiConfig.getUrl("/live/session/join");
    ServerApi.post(str4, localRequestParams, (ResponseCallback) localObject);
  }

  /**
   * Instance twin of applySessionInfoStatic; roomInfo is assigned after setCurrent so it refers to
   * the new session object.
   */
  private void applySessionInfo(JSONObject paramJSONObject) {
    this.session.setCurrent(paramJSONObject.optString("session"));
    this.roomInfo = this.session.current;
    String str = paramJSONObject.optString("token");
    this.session.token = str;
  }

  // Pushes the media SDK's config keys; forcing or a previous crash adds key 302 = 0.
  static void configureMedia(boolean paramBoolean) {
    // Hardware-decoding setup runs first, before IsPrevCrashed and isHw264Enabled are read for the
    // log and for the key 302 choice.
    Hw264Config.doH264ConfigOnce();
    // Every call sends the same eleven base entries; only key 302 varies.
    HashMap localHashMap = new HashMap();
    localHashMap.put(Integer.valueOf(0), Integer.valueOf(0));
    localHashMap.put(Integer.valueOf(201), Integer.valueOf(2));
    localHashMap.put(Integer.valueOf(101), Integer.valueOf(4));
    localHashMap.put(Integer.valueOf(102), Integer.valueOf(368));
    localHashMap.put(Integer.valueOf(103), Integer.valueOf(640));
    localHashMap.put(Integer.valueOf(104), Integer.valueOf(15));
    localHashMap.put(Integer.valueOf(105), Integer.valueOf(800));
    localHashMap.put(Integer.valueOf(11), Integer.valueOf(300));
    localHashMap.put(Integer.valueOf(12), Integer.valueOf(800));
    localHashMap.put(Integer.valueOf(14), Integer.valueOf(800));
    localHashMap.put(Integer.valueOf(15), Integer.valueOf(1));
    Logger.info("LiveController", "initMediaConfigs bForce " + paramBoolean + " preCrash " + Hw264Config.IsPrevCrashed() + " hwdecode enable " + Hw264Config.isHw264Enabled());
    if ((paramBoolean) || (Hw264Config.IsPrevCrashed()))
      localHashMap.put(Integer.valueOf(302), Integer.valueOf(0));
    // Sent under the same numeric id that the YCLogin requests use.
    YCMedia.getInstance().requestMethod(new YCSetConfigs(927215176, localHashMap));
  }

  /**
   * paramInt travels through AudienceListCallback and becomes the insertion index for the parsed
   * users.
   */
  public final void syncAudienceList(long paramLong, int paramInt) {
    AudienceListCallback localAudienceListCallback = new AudienceListCallback(this, paramInt);
    ServerApi.getLiveSessionUsers(paramLong, paramInt, localAudienceListCallback);
  }

  /**
   * Never returns null. A non-zero result_code shows that error and returns an empty list. A JSON
   * error is logged and returns the users parsed so far; for example, if the third of five users
   * fails, the first two come back.
   */
  final ArrayList<UserInfo> parseMembers(String paramString) {
    ArrayList<UserInfo> localArrayList = new ArrayList<UserInfo>();
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      if (i == 0) {
        Logger.debug("LiveController", "load member successfully!");
        // users is read as text and then parsed again as a JSONArray.
        String str = localJSONObject.optString("users");
        JSONArray localJSONArray = new JSONArray(str);
        for (int j = 0; j < localJSONArray.length(); j++)
          localArrayList.add(new UserInfo(localJSONArray.getJSONObject(j)));
      } else {
        Logger.debug("LiveController", "load member failed!");
        ApiErrorHandler.getInstance().showError(this.context, i, null);
      }
    } catch (JSONException localJSONException) {
      Logger.error("LiveController", "LoadMember in liveroom responsebody json unmarshall exception " + localJSONException.toString());
      localJSONException.printStackTrace();
    }
    return localArrayList;
  }

  /**
   * Removing first leaves at most one pending audience poll and restarts its 5000 ms delay.
   */
  private void scheduleAudienceSync() {
    if (this.handler == null) {
      return;
    }
    this.handler.removeCallbacks(this.audienceTask);
    this.handler.postDelayed(this.audienceTask, 5000L);
  }

  /**
   * Expects a current session, since it reads session.current.sid directly. It sends report type 1
   * with an empty note; ViolationReportCallback handles the outcome.
   */
  private void reportViolation() {
    LiveController localLiveController = this;
    long l = this.session.current.sid;
    String str1 = "" + l;
    ViolationReportCallback localViolationReportCallback = new ViolationReportCallback(localLiveController);
    RequestParams localRequestParams = new RequestParams();
    String str2 = DataManager.getInstance().getCachedAccount();
    localRequestParams.put("ticket", str2);
    localRequestParams.put("sid", str1);
    localRequestParams.put("type", "" + 1);
    localRequestParams.put("note", "");
    ApiConfig.getInstance();
    String str4 = ApiConfig.getUrl("/report/violation/live/session");
    ServerApi.post(str4, localRequestParams, localViolationReportCallback);
  }
}
