/*
 * Runs the publisher side of a live broadcast: it sets up the media SDK preview and camera,
 * creates or updates a live session through the server API, logs in to the media service, and
 * tears all of this down on exit. The package-private handlers parse server reply bodies, update
 * the shared liveState and notify the ShareCallback. Camera and preview events from the media SDK
 * arrive through the YCCameraStatusListener methods and drive cameraState. startPublish reads the
 * session and token that applySessionInfo stores, so it must run after applySessionInfo.
 * exitLiveRoom undoes the media, session and location setup.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.R;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCChangeTorchMode;
import com.zalsaza.live.YCMediaRequest.YCCloseMic;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.YCMediaRequest.YCLogout;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCSetConfigs;
import com.zalsaza.live.YCMediaRequest.YCStartCamera;
import com.zalsaza.live.YCMediaRequest.YCStopCamera;
import com.zalsaza.live.YCMediaRequest.YCStopPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCStopServerRecord;
import com.zalsaza.live.YCMediaRequest.YCSwitchCamera;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.state.SubtitleModel;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.LocationInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.location.LocationService;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives location fixes from LocationService and camera events from the media SDK. Both feed
 * state into the same liveState and ShareCallback.
 */
public final class PublishController implements com.yy.wewatch.listener.LocationReceiver, YCCameraStatusListener {
	public static final int MSG_PREVIEW_CREATED = 1;
	public static final int MSG_PREVIEW_STOPPED = 2;
	public static final int CAMERA_STATE_IDLE = 1;
	public static final int CAMERA_STATE_FAILED = 2;
	public static final int CAMERA_STATE_STARTED = 3;
	public static final String TAG = "PublishController";
	/**
	 * Holds one of the CAMERA_STATE_* values. It starts at IDLE, becomes STARTED on
	 * onPreviewStartSuccess, and becomes FAILED on a preview start failure or a camera open
	 * failure.
	 */
	private int cameraState;
	YCVideoPreviewLayout previewLayout;
	YCVideoPreview preview;
	/**
	 * The camera index sent with YCSwitchCamera. It is kept so that enableCamera(true) can apply
	 * it again after each camera start.
	 */
	private int cameraType;
	Context context;
	private ChatRecordController logger;
	com.yy.wewatch.listener.ShareCallback callback;
	PublishHandler handler;
	/**
	 * startPublish sets this before the media login, and the exit paths clear it. As a result,
	 * login is sent at most once per session, and logout is sent only after a login.
	 */
	boolean loggedIn;
	SubtitleModel liveState;
	int timeoutMs;
	WeakPublishTask retryTask;
	WeakPublishTask heartbeatTask;
	PublishStatusTask sessionTimeoutTask;
	/**
	 * A copy of liveState.current. The exit paths keep it even after they clear liveState's
	 * current session, so getSession still returns the last session after leaving.
	 */
	LiveSessionInfo session;

	public final com.yy.wewatch.listener.ShareCallback getCallback() {
		return callback;
	}

	public final void setCallback(com.yy.wewatch.listener.ShareCallback shareCallback) {
		callback = shareCallback;
	}

	public final SubtitleModel getLiveState() {
		return liveState;
	}

	public final LiveSessionInfo getSession() {
		return session;
	}

	public final int getCameraType() {
		return cameraType;
	}

	/**
	 * The call only takes effect while cameraState is CAMERA_STATE_STARTED (3). In any other state
	 * the new type is not stored either, so it is dropped rather than saved for a later start.
	 */
	public final void switchCamera(int type) {
		if (cameraState == 3) {
			cameraType = type;

			YCMedia.getInstance().requestMethod(new YCSwitchCamera(cameraType));
		}
	}

	public final int getCameraState() {
		return cameraState;
	}

	private static void setTorchMode(boolean on) {
		YCMedia.getInstance().requestMethod(new YCChangeTorchMode(on));
	}

	public PublishController(Context ctx) {
		previewLayout = null;
		preview = null;
		cameraState = 1;
		cameraType = 0;
		context = null;
		logger = null;
		callback = null;
		handler = null;
		loggedIn = false;
		liveState = null;
		timeoutMs = 5000;
		retryTask = null;
		heartbeatTask = null;
		sessionTimeoutTask = null;
		session = null;
		context = ctx;
		// The handler and the three tasks are created once and kept. The exit paths can then
		// cancel the pending runs with handler.removeCallbacks, which matches each task by
		// identity.
		logger = new ChatRecordController();
		handler = new PublishHandler(this, this);
		liveState = new SubtitleModel();
		timeoutMs = 5000;
		retryTask = new LocationTask(this, this);
		heartbeatTask = new HeartbeatTask(this, this);
		sessionTimeoutTask = new PublishStatusTask(this, this);
	}

	/**
	 * Starts the shared location service and asks for a single fix. The result comes back through
	 * onLocationFound or onLocationFailed. exitLiveRoom removes this listener and stops the
	 * service.
	 */
	public final void initLocationService() {
		LocationService.getInstance().init(context.getApplicationContext());
		LocationService.getInstance().setOption();
		LocationService.getInstance().start();
		LocationService.getInstance().addListener(this);
		LocationService.getInstance().requestOnce();
	}

	/**
	 * Sends the same configuration map and id that initVideo sends.
	 */
	private static void applyConfigs() {
		// media SDK settings, keyed by the SDK's config ids
		HashMap<Integer, Integer> configs = new HashMap<Integer, Integer>();
		configs.put(0, 0);
		configs.put(101, 4);
		configs.put(102, 368);
		configs.put(103, 640);
		configs.put(104, 15);
		configs.put(105, 800);
		configs.put(11, 300);
		configs.put(12, 800);
		configs.put(14, 800);
		configs.put(15, 1);
		configs.put(201, 5);
		YCMedia.getInstance().requestMethod(new YCSetConfigs(927215176, configs));
	}

	/**
	 * Makes the layout visible and registers this object as the camera listener, so onPreview*
	 * events reach this object. It also adds the handler as a media message handler, which
	 * exitLiveRoom removes later. Both registrations happen before the SDK configuration is sent.
	 */
	public final void initVideo(YCVideoPreviewLayout layout) {
		Logger.info("PublishController", "initVideo");
		previewLayout = layout;
		previewLayout.setVisibility(View.VISIBLE);
		YCMedia.getInstance().setCameraStatusListener(this);
		YCMedia.getInstance().addMsgHandler(handler);

		HashMap<Integer, Integer> configs = new HashMap<Integer, Integer>();
		configs.put(0, 0);
		configs.put(101, 4);
		configs.put(102, 368);
		configs.put(103, 640);
		configs.put(104, 15);
		configs.put(105, 800);
		configs.put(11, 300);
		configs.put(12, 800);
		configs.put(14, 800);
		configs.put(15, 1);
		configs.put(201, 5);
		YCMedia.getInstance().requestMethod(new YCSetConfigs(927215176, configs));
	}

	/**
	 * Uses the SDK's own started flag to decide, so repeated calls are harmless: it only starts a
	 * stopped camera and only stops a started one. Each start is followed by a switch to the
	 * stored cameraType, so the chosen camera stays the same across a stop and a restart.
	 */
	public final void enableCamera(boolean start) {
		Logger.info(
				"WW",
				"PublishController enableCamera " + start
						+ " isCameraStarted "
						+ YCMedia.getInstance().isCameraStarted()
						+ " cameraType " + cameraType);

		if (start) {
			if (!YCMedia.getInstance().isCameraStarted()) {
				YCMedia.getInstance().requestMethod(new YCStartCamera());
				YCMedia.getInstance().requestMethod(
						new YCSwitchCamera(cameraType));
			}
		} else {
			if (YCMedia.getInstance().isCameraStarted()) {
				YCMedia.getInstance().requestMethod(new YCStopCamera());
			}
		}
	}

	/**
	 * Does the same media teardown as leaveRoom, then the session steps of quitLiveRoom, and
	 * finally detaches from and stops location updates.
	 */
	public final void exitLiveRoom() {
		Logger.info("WW", "publish controller exitLiveRoom");
		Logger.info("WW", "NewPublishActivity leave");
		
		if (previewLayout != null) {
			previewLayout.removeAllViews();
		}
		
		// Queued messages and runnables are dropped first, so no pending heartbeat or preview
		// message runs against the media state that the following steps shut down.
		handler.removeCallbacksAndMessages(null);
		YCMedia.getInstance().removeMsgHandler(handler);

		YCMedia.getInstance().requestMethod(new YCCloseMic());
		YCMedia.getInstance().requestMethod(new YCMuteAudio(false));

		enableCamera(false);

		YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
		YCMedia.getInstance().requestMethod(new YCStopServerRecord());

		if (loggedIn) {
			YCMedia.getInstance().requestMethod(new YCLogout());
		}

		loggedIn = false;

		if (liveState.hasCurrent()) {
			Logger.info("publishController", "quit LiveRoom remove callbacks!");
			// The pending tasks are removed before the server exit call, so none of them can fire
			// for a session that is being closed.
			handler.removeCallbacks(retryTask);
			handler.removeCallbacks(heartbeatTask);
			handler.removeCallbacks(sessionTimeoutTask);
			ServerApi.exitLiveSession(liveState.current.sid,
					new QuitRoomCallback2(this));

			// The flush timer exists only once startPublish has run. When it exists, it is
			// cancelled and a ZipUploadTask runs on a new thread with the record controller.
			Timer timer = this.logger.flushTimer;

			if (timer != null) {
				this.logger.flushTimer.cancel();
				new Thread(new ZipUploadTask(this.logger)).start();
			}

			// The order matters here. syncSessInfo reads liveState.current.sid, so the session is
			// copied and synced before liveState's current session is cleared.
			session = liveState.current;
			syncSessInfo();
			liveState.setCurrent((String) null);
		}

		LocationService.getInstance().removeListener(this);
		LocationService.getInstance().stop();
	}

	/**
	 * Performs the media teardown from the start of exitLiveRoom, without the session or location
	 * steps.
	 */
	private void leaveRoom() {
		Logger.info("WW", "NewPublishActivity leave");
		
		if (previewLayout != null) {
			previewLayout.removeAllViews();
		}
		
		handler.removeCallbacksAndMessages(null);
		YCMedia.getInstance().removeMsgHandler(handler);

		YCMedia.getInstance().requestMethod(new YCCloseMic());
		YCMedia.getInstance().requestMethod(new YCMuteAudio(false));

		enableCamera(false);

		YCMedia.getInstance().requestMethod(new YCStopPublishVideo());

		YCMedia.getInstance().requestMethod(new YCStopServerRecord());

		if (loggedIn) {
			YCMedia.getInstance().requestMethod(new YCLogout());
		}

		loggedIn = false;
	}

	@Override
	public final void onLocationFound(final LocationInfo loc) {
		// Stores the fix, then sends the same geocoder request as requestGeocoder: account ticket,
		// coordinates as strings, coordinate type and a POI flag. The reply goes to
		// GeocodeCallback.
		liveState.location = loc;

		if (liveState.location != null) {
			String longitude = liveState.location.longitude;
			String latitude = liveState.location.latitude;
			GeocodeCallback callback = new GeocodeCallback(this);
			RequestParams params = new RequestParams();
			params.put("ticket", DataManager.getInstance().getCachedAccount());
			params.put("latitude", latitude + "");
			params.put("langitude", longitude + "");
			params.put("coordtype", "wgs84ll");
			params.put("pois", "1");
			ApiConfig.getInstance();
			ServerApi.get(ApiConfig.getUrl("/location/geocoder"), params, callback);
		}
	}

	@Override
	public final void onLocationFailed(final LocationInfo loc) {
		// A failed fix still replaces the stored location, and the listener is told the lookup
		// failed.
		liveState.location = loc;

		if (callback != null) {
			callback.onLocationState(1);
		}
	}

	private void requestGeocoder() {
		if (liveState.location != null) {
			String longitude = liveState.location.longitude;
			String latitude = liveState.location.latitude;
			GeocodeCallback callback = new GeocodeCallback(this);
			RequestParams params = new RequestParams();
			params.put("ticket", DataManager.getInstance().getCachedAccount());
			params.put("latitude", latitude + "");
			params.put("langitude", longitude + "");
			params.put("coordtype", "wgs84ll");
			params.put("pois", "1");
			ApiConfig.getInstance();
			ServerApi.get(ApiConfig.getUrl("/location/geocoder"), params, callback);
		}
	}

	/**
	 * On result_code 0, the geocoder places replace the previous ones and the callback gets 0. Any
	 * other code, or a parse failure, reports 1.
	 */
	void handleLocationDesc(String body) {
		try {
			JSONObject jsonObject = new JSONObject(body);
			int code = jsonObject.optInt("result_code");
			String desc = jsonObject.optString("result_desc");

			if (code == 0) {
				Logger.info("WW", "handleLocationDesc " + body);
				desc = jsonObject.optString("data");
				// The data field holds a nested JSON string for parsePois. Success (0) is reported
				// even when parsePois yields an empty list, for example when the nested status is
				// not 0.
				ArrayList<String> tags = parsePois(desc);
				// Clearing the old list before replacing it also empties it for any code that
				// still holds a reference to that list.
				this.liveState.nearbyPlaces.clear();
				this.liveState.nearbyPlaces = tags;

				if (callback != null) {
					callback.onLocationState(0);
				}
			} else {
				// Any non-zero result code is shown to the user through the shared error handler
				// before failure is reported.
				ApiErrorHandler.getInstance().showError(context, code, null);

				if (callback != null) {
					callback.onLocationState(1);
				}
			}
		} catch (JSONException e) {
			Logger.error("WW",
					"handleLocationDesc Json unmarshal exception "
							+ e.toString());

			if (callback != null) {
				callback.onLocationState(1);
			}
		}
	}

	/**
	 * Builds a list with the formatted address first and then each POI name. For example,
	 * formatted_address "A" with pois [{name:"B"},{name:"C"}] gives ["A","B","C"]. A non-zero
	 * status gives an empty list.
	 */
	static ArrayList<String> parsePois(String body) {
		ArrayList<String> tags = new ArrayList<String>();

		try {
			JSONObject jsonObject = new JSONObject(body);

			if (jsonObject.optInt("status") == 0) {
				JSONObject position = new JSONObject(
						jsonObject.getString("result"));
				tags.add(position.optString("formatted_address"));
				// pois is read as a string and parsed again. If pois is missing, optString returns
				// "", the parse throws, and the list keeps only the formatted address. A failure
				// partway through the array keeps the names added so far.
				JSONArray poiList = new JSONArray(position.optString("pois"));

				for (int i = 0; i < poiList.length(); ++i) {
					JSONObject poi = poiList.getJSONObject(i);
					tags.add(poi.optString("name"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tags;
	}

	private void createLiveSessionWithoutScode(String title, String desc,
			final long[] memberList) {
		createLiveSession(title, desc, null, memberList);
	}

	public final void createLiveSession(String title, String desc,
			String sCode, final long[] memberList) {
		// A null or blank title is replaced by the user's nickname, or by the username when the
		// nickname is empty, followed by a fixed suffix.
		if (title == null || TextUtils.isEmpty(title.trim())) {
			Logger.info("WW", "直播标题为空，用用户昵称做房间名称");
			UserInfo user = DataManager.getInstance().getUser();
			String nick = user.nickname;
			String name = user.username;

			if (TextUtils.isEmpty(nick)) {
				title = name + "的直播";
			} else {
				title = nick + "的直播";
			}
		}

		// The default location uses zero coordinates. The stored location is used only when desc is
		// non-empty.
		LocationInfo location = new LocationInfo("0.0", "0.0", "0.0",
				context.getString(R.string.location_secret));

		if (!TextUtils.isEmpty(desc)) {
			if (liveState.location != null) {
				// This points at the shared liveState.location object, so setting desc below
				// changes the stored location as well.
				location = liveState.location;
				// When desc equals the loading placeholder text, the stored description is left
				// unchanged, so the placeholder itself is never sent as a location description.
				String lab = context.getResources().getString(
						R.string.location_loading);

				if (!desc.equals(lab)) {
					location.desc = desc;
				}
			}
		}

		// Joins the ids with commas and puts no comma before the first one. For example, {7, 9,
		// 12} gives "7,9,12". A null or empty array leaves arrayStr null, and then no whitelist
		// parameter is sent.
		String arrayStr = null;
		if (memberList != null && memberList.length > 0) {
			arrayStr = "";
			for (int i = 0; i < memberList.length; ++i) {
				if (i == memberList.length || i == 0) {
					arrayStr = arrayStr + memberList[i];
					continue;
				}
				arrayStr = arrayStr + "," + memberList[i];
			}
		}

		// Removes leading whitespace, turns newlines into spaces, then trims. For example, "  My
		// Show\n": trim gives "My Show", indexOf gives 2, substring gives "My Show\n", replace
		// gives "My Show ", and the final trim gives "My Show".
		int subIndex = title.indexOf(title.trim());
		int subLen = title.length();
		title = title.substring(subIndex, subLen);
		title = title.replace('\n', ' ');
		// The timeout task is posted before the request is sent, 30 seconds ahead. The exit paths
		// remove it through handler.removeCallbacks.
		handler.postDelayed(sessionTimeoutTask, 30 * 1000L);
		title = title.trim();
		String locationStr = location.toJsonString();
		CreateRoomCallback callback = new CreateRoomCallback(this);

		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("title", title);

		// If toJsonString returns null, the location parameter is omitted.
		if (locationStr != null)
			params.put("location", locationStr);

		if (arrayStr != null)
			params.put("whitelist", arrayStr);

		// scode is sent only when it is non-empty. createLiveSessionWithoutScode passes null, so
		// it never sends one.
		if (!TextUtils.isEmpty(sCode)) {
			params.put("scode", sCode);
		}

		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/live/session/create"), params, callback);
	}

	/**
	 * Uses the same title and location handling as createLiveSession, sends pid, and sends no
	 * whitelist or scode. The title is not trimmed after the newline replacement, so "Show\n" is
	 * sent as "Show ".
	 */
	public final void createPredictionSession(String title, String desc,
			int predictionId) {
		if (title == null || TextUtils.isEmpty(title.trim())) {
			Logger.info("WW", "直播标题为空，用用户昵称做房间名称");
			UserInfo user = DataManager.getInstance().getUser();
			String nick = user.nickname;
			String name = user.username;

			if (TextUtils.isEmpty(nick)) {
				title = name + "的直播";
			} else {
				title = nick + "的直播";
			}
		}

		LocationInfo location = new LocationInfo("0.0", "0.0", "0.0",
				context.getString(R.string.location_secret));

		if (!TextUtils.isEmpty(desc)) {
			if (liveState.location != null) {
				location = liveState.location;
				String lab = context.getResources().getString(
						R.string.location_loading);

				if (!desc.equals(lab)) {
					location.desc = desc;
				}
			}
		}

		int subIndex = title.indexOf(title.trim());
		int subLen = title.length();
		title = title.substring(subIndex, subLen);
		title = title.replace('\n', ' ');
		handler.postDelayed(sessionTimeoutTask, 30 * 1000L);
		String locationStr = location.toJsonString();
		CreateRoomCallback callback = new CreateRoomCallback(this);

		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("title", title);
		params.put("pid", predictionId + "");

		if (locationStr != null)
			params.put("location", locationStr);

		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/live/session/create_in_prediction"),
				params, callback);
	}

	/**
	 * Calls after the first are ignored until loggedIn is cleared. This method depends on
	 * applySessionInfo having set liveState.current and liveState.token, and it dereferences
	 * current.sid and current.owner.uid.
	 */
	public final void startPublish() {
		if (!loggedIn) {
			loggedIn = true;
			// The token saved in liveState.token by applySessionInfo is decoded with the URL-safe
			// Base64 alphabet (flag 8) and passed to the media login as the passport.
			byte[] passport = Base64.decode(liveState.token, Base64.URL_SAFE);
			YCMedia.getInstance().requestMethod(
					new YCLogin(927215176, (int) liveState.current.sid,
							(int) liveState.current.owner.uid, passport));
			logger.sessionId = (liveState.current.sid);

			// write the record file header, then flush it every 5 seconds
			ChatRecordController recorder = this.logger;
			RecordHeader header = new RecordHeader(recorder, (byte) 0);

			// The header append locks the recorder object, so other code that locks the same
			// recorder cannot interleave its writes with the header.
			synchronized (recorder) {
				File file = ChatRecordController.getOrCreateFile(
						ChatRecordController.getRecordDirectory(true),
						recorder.getRecordFileName());

				try {
					FileWriter writer = new FileWriter(file, true);
					// The header bytes are turned into a String with the platform default charset
					// before FileWriter appends them.
					writer.write(new String(header.toBytes()));
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The first FlushTask runs 5 seconds after this point and then every 5 seconds at a
			// fixed rate, until an exit path cancels the timer.
			recorder.lastFlushTime = System.currentTimeMillis();
			recorder.flushTimer = new Timer();
			recorder.flushTimer.scheduleAtFixedRate(new FlushTask(recorder),
					5000L, 5000L);
		}

	}

	/**
	 * Stores the session from the create reply and saves its token for startPublish's media login.
	 * A missing field is read as an empty string by optString.
	 */
	void applySessionInfo(JSONObject data) {
		liveState.setCurrent(data.optString("session"));
		session = liveState.current;
		liveState.token = data.optString("token");
	}

	/**
	 * Performs the session half of exitLiveRoom: cancel the pending tasks, tell the server, stop
	 * the record timer, sync, and then clear liveState's current session. It does nothing when no
	 * session is current.
	 */
	private void quitLiveRoom() {
		if (liveState.hasCurrent()) {
			Logger.info("publishController", "quit LiveRoom remove callbacks!");
			handler.removeCallbacks(retryTask);
			handler.removeCallbacks(heartbeatTask);
			handler.removeCallbacks(sessionTimeoutTask);
			ServerApi.exitLiveSession(liveState.current.sid,
					new QuitRoomCallback2(this));

			Timer timer = this.logger.flushTimer;

			if (timer != null) {
				this.logger.flushTimer.cancel();
				new Thread(new ZipUploadTask(this.logger)).start();
			}

			session = liveState.current;
			syncSessInfo();
			liveState.setCurrent((String) null);
		}
	}

	/**
	 * Needs a non-null liveState.current. It reports liveState.count as the watched count for that
	 * session id.
	 */
	final void syncSessInfo() {
		Logger.info("WW", "PublishController syncSessInfo");
		int watched = liveState.count;
		ServerApi.syncLiveStatus(liveState.current.sid, watched,
				new SyncSessionCallback2(this));
	}

	/**
	 * On success, the session returned by the server replaces the current one, and the listener
	 * gets onSyncInfo(0).
	 */
	void handleSyncSessionInfo(String body) {
		try {
			JSONObject jsonObject = new JSONObject(body);
			int code = jsonObject.optInt("result_code");
			String desc = jsonObject.optString("result_desc");

			if (code == 0) {
				Logger.info("WW", "sync session info success");
				liveState.setCurrent(jsonObject.optString("session"));
				session = liveState.current;

				if (callback != null) {
					callback.onSyncInfo(0);
				}
			} else {
				Logger.info("WW", "sync session info failed " + desc);

				if (liveState.hasCurrent() && callback != null) {
					callback.onSyncInfo(2);
				}
			}
		} catch (JSONException e) {
			Logger.error("WW",
					"handleSyncSessionInfo json unmarshall exception!");
			e.printStackTrace();
		}
	}

	/**
	 * Requests the users of a live session for uid starting at offset. The offset is also handed
	 * to the callback, so the reply can be matched to the page that was asked for.
	 */
	public final void setMemberRole(long uid, int offset) {
		ServerApi.getLiveSessionUsers(uid, offset,
				new AudienceListCallback2(this, offset));
	}

	/**
	 * Returns an empty list when the result code is non-zero (after showing the error) or when the
	 * body cannot be parsed. A failure in the middle of the array returns the users parsed so far.
	 */
	final ArrayList<UserInfo> parseMemberList(String body) {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();

		try {
			JSONObject jsonObject = new JSONObject(body);
			int code = jsonObject.optInt("result_code");

			if (code == 0) {
				Logger.debug(TAG, "load member successfully!");
				body = jsonObject.optString("users");
				JSONArray jsonArray = new JSONArray(body);

				for (int i = 0; i < jsonArray.length(); ++i) {
					UserInfo user = new UserInfo(jsonArray.getJSONObject(i));
					list.add(user);
				}
			} else {
				Logger.debug(TAG, "load member failed!");
				ApiErrorHandler.getInstance().showError(context, code, null);
			}
		} catch (JSONException e) {
			Logger.error(TAG,
					"LoadMember in liveroom responsebody json unmarshall exception "
							+ e.toString());
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Removing before posting keeps at most one heartbeat pending. The next run happens 5 seconds
	 * after the latest call.
	 */
	public final void scheduleHeartbeat() {
		if (handler != null) {
			handler.removeCallbacks(heartbeatTask);
			handler.postDelayed(heartbeatTask, 5000L);
		}

	}

	/**
	 * Keeps the preview view and sends MSG_PREVIEW_CREATED to the handler. Whatever acts on the
	 * new preview runs when the handler processes that message.
	 */
	@Override
	public final void onPreviewCreated(YCVideoPreview view) {
		Logger.info(TAG, "publishController callback onPreviewCreated "
				+ YCMedia.getInstance().isCameraStarted());
		preview = view;
		Message msg = handler.obtainMessage();
		msg.what = MSG_PREVIEW_CREATED;
		handler.sendMessage(msg);
		Log.d(TAG, "publishController callback onPreviewCreated done");

		if (this.preview == null) {
			Log.d(TAG, "publishController callback onPreviewCreated, null");
		}
	}

	@Override
	public final void onPreviewStartSuccess() {
		Logger.info(TAG, "publishController callback onPreviewStartSuccess");
		cameraState = CAMERA_STATE_STARTED;
	}

	@Override
	public final void onPreviewStartFailed() {
		Logger.info(TAG, "publishController callback onPreviewStartFailed");
		cameraState = CAMERA_STATE_FAILED;
	}

	/**
	 * Locked on this object. The preview is cleared before the message is sent, and any exception
	 * from sending is only logged, so the preview is cleared even when sending fails.
	 */
	@Override
	public final void onPreviewStopped() {
		synchronized (this) {
			Logger.info(TAG, "publishController callback onPreviewStopped");
			preview = null;

			try {
				Message msg = handler.obtainMessage();
				msg.what = MSG_PREVIEW_STOPPED;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Logger.error(TAG,
						"publishController onPreviewStopped exception "
								+ e.toString());
			}
		}
	}

	@Override
	public final void onOpenCameraFailed() {
		Logger.info(TAG, "publishController callback onOpenCameraFailed");
		cameraState = CAMERA_STATE_FAILED;
	}

	@Override
	public final void onVideoRecordStarted() {
		Logger.info(TAG, "publishController callback onVideoRecordStarted");
	}

	@Override
	public final void onVideoRecordStopped() {
		Logger.info(TAG, "publishController callback onVideoRecordStopped");
	}

	/**
	 * Needs a current session. The session id is cast to int and sent as text, and the bulletin
	 * text is passed on to the callback.
	 */
	public final void updateBulletin(String bulletin) {
		int sid = (int) liveState.current.sid;
		BulletinPublishCallback callback = new BulletinPublishCallback(this,
				bulletin);
		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("sid", sid + "");
		params.put("bulletins", bulletin);
		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/live/bulletin/update"), params, callback);
	}

	public final void updateSessionInfo(String title, String desc) {
		if (title == null || TextUtils.isEmpty(title.trim())) {
			Logger.info("WW", "直播标题为空，用用户昵称做房间名称");
			UserInfo user = DataManager.getInstance().getUser();
			String nick = user.nickname;
			String name = user.username;

			if (TextUtils.isEmpty(nick)) {
				title = name + "的直播";
			} else {
				title = nick + "的直播";
			}
		}

		LocationInfo location = new LocationInfo("0.0", "0.0", "0.0",
				context.getString(R.string.location_secret));

		if (!TextUtils.isEmpty(desc)) {
			if (liveState.location != null) {
				location = liveState.location;
				String lab = context.getResources().getString(
						R.string.location_loading);

				if (!desc.equals(lab)) {
					location.desc = desc;
				}
			}
		}

		// The info JSON is built from the title before leading whitespace is removed and newlines
		// are replaced. The callback, however, gets the cleaned title together with the title the
		// session had before.
		String info = buildSessionInfoJson(title, location);
		int sid = (int) liveState.current.sid;
		int subIndex = title.indexOf(title.trim());
		int subLen = title.length();
		title = title.substring(subIndex, subLen);
		title = title.replace('\n', ' ');
		String oldTitle = liveState.current.title;
		UpdateSessionInfoCallback callback = new UpdateSessionInfoCallback(
				this, title, oldTitle);

		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("sid", sid + "");
		params.put("info", info);
		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/live/session/info/update"), params,
				callback);
	}

	/**
	 * Returns "" if building the JSON fails. putOpt leaves out a null title rather than writing
	 * it.
	 */
	private static String buildSessionInfoJson(String title,
			LocationInfo location) {
		String info = "";

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("title", title);
			jsonObject.putOpt("location", location.toJsonObject());
			info = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns the ChatRecordController created in the constructor. startPublish sets its session
	 * id and flush timer, and the exit paths cancel that timer.
	 */
	public final ChatRecordController getLogger() {
		return logger;
	}
}
