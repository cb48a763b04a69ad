/*
 * Wraps one native media-engine session handle for a live audio and video channel. The constructor
 * creates the handle, and login and logout track the joined channel. The public methods forward
 * voice, microphone, speaker, camera, publishing, view and configuration calls to
 * NativeMediaEngine through private per-call wrappers, mostly turning a zero return into true. A
 * CameraClient is held between startCamera and stopCamera and backs the zoom and torch queries.
 * Media events are posted to the caller thread's Handler and handed to the registered
 * IChannelSessionCallback.
 */
package com.zalsaza.live;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;

import com.yy.wwbase.util.Logger;
import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.IVideoLiveCallback;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCSpVideoView.ViewType;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelSession {
	private final String TAG = "ChannelSession";
	/**
	 * Handler of the caller's thread. handleMediaEvent posts to it without a null check, and each
	 * CameraClient is built with it.
	 */
	private Handler callerThreadHandler = null;

	/**
	 * Asks the engine for a new session handle. The constructor stores it in context and treats 0
	 * as failure.
	 */
	private long Create() {
		return NativeMediaEngine.create(this);
	}

	/**
	 * Static, so it works without a session handle; getTickCountLong is its public entry.
	 */
	private static long nGetTickCount() {
		return NativeMediaEngine.tickCount();
	} // get system tickcount

	private int Release(long context) {
		return NativeMediaEngine.release(context);
	}

	/**
	 * Only enc_bps reaches the engine; appid is accepted but not forwarded, so this ends in the
	 * same native call as SetBitrate.
	 */
	private int changeCodeRate(long context, int enc_bps, int appid) {
		return NativeMediaEngine.setBitrate(context, enc_bps);
	}

	/**
	 * This and the other wrappers that call accept pass only the context. None of their other
	 * arguments, such as paths, uids, flags or tokens, reach the engine.
	 */
	private int Pause(long context) {
		return NativeMediaEngine.accept(context);
	}

	private int Resume(long context) {
		return NativeMediaEngine.accept(context);
	}

	private int StartServerRecord(long context, String filePath) {
		return NativeMediaEngine.accept(context);
	}

	private int StopServerRecord(long context) {
		return NativeMediaEngine.accept(context);
	}
	
	private int StartVideoRecord(long context, long uid, long sid, byte [] filePath) {
		return NativeMediaEngine.accept(context);
	}
	private int StopVideoRecord(long context, long uid, long sid) {
		return NativeMediaEngine.accept(context);
	}
	private int SetWaterMark(long context, byte[] json, int imageCount, int left, int top) {
		return NativeMediaEngine.accept(context);
	}

	private int Login(long context, int appid, int sid, int uid,
			byte[] userToken) {
		return NativeMediaEngine.login(context, appid, sid, uid, userToken);
	}

	private int Logout(long context) {
		return NativeMediaEngine.logout(context);
	}

	private boolean IsVoiceEnabled(long context) {
		return NativeMediaEngine.isVoiceEnabled(context);
	}

	private int onProtoLinkConnected(long context, int linkCount) {
		return NativeMediaEngine.accept(context);
	}

	private int SwitchVoice(long context, boolean enabled) {
		return NativeMediaEngine.switchVoice(context, enabled);
	}

	/**
	 * OpenMic and CloseMic share setMic and differ only in the flag.
	 */
	private int OpenMic(long context) {
		return NativeMediaEngine.setMic(context, true);
	}

	private int CloseMic(long context) {
		return NativeMediaEngine.setMic(context, false);
	}

	private boolean IsMicOpened(long context) {
		return NativeMediaEngine.isMicOpened(context);
	}

	/**
	 * The speaker and loudspeaker wrappers take no session handle, so their effect is not tied to
	 * this session's context.
	 */
	private boolean NativeSetSpeakerVolume(int v) {
		return NativeMediaEngine.setSpeakerVolume(v);
	}

	private boolean NativeSetLoudspeakerStatus(boolean loudspeaker) {
		return NativeMediaEngine.setLoudspeaker(loudspeaker);
	}

	private boolean NativeGetLoudspeakerStatus() {
		return NativeMediaEngine.getLoudspeaker();
	}

	private int NativeGetSpeakerVolume() {
		return NativeMediaEngine.getSpeakerVolume();
	}

	private int NativeGetSpeakerVolumeRange() {
		return NativeMediaEngine.getSpeakerVolumeRange();
	}

	/**
	 * AddView and RemoveView share addView; the boolean selects attach (true) or detach (false).
	 */
	private int AddView(long context, long view) {
		return NativeMediaEngine.addView(context, view, true);
	}

	private int RemoveView(long context, long view) {
		return NativeMediaEngine.addView(context, view, false);
	}

	private int OnNetworkStateChange(long context, int type) {
		return NativeMediaEngine.accept(context);
	}
	
	/**
	 * Takes no handle. startPublishVideo turns VAD off and stopPublishVideo turns it back on.
	 */
	private void NativeSetVADEnable(boolean enable) {
		NativeMediaEngine.setVadEnabled(enable);
	}
	
	private int StartCamera(long context) {
		return NativeMediaEngine.startCamera(context);
	}
	private int StopCamera(long context) {
		return NativeMediaEngine.stopCamera(context);
	}

	private int SetCameraTouchMode(long context, boolean touchFocusAndMetering) {
		return NativeMediaEngine.accept(context);
	}


	private int StartPublishVideo(long context, int appid) {
		return NativeMediaEngine.startPublish(context, appid);
	}
	private int StopPublishVideo(long context) {
		return NativeMediaEngine.stopPublish(context);
	}

	private int StartSubcribeVideo(long context, long uid, long sid) {
		return NativeMediaEngine.accept(context);
	}
	private int StopSubcribeVideo(long context, long uid, long sid) {
		return NativeMediaEngine.accept(context);
	}
	
	private int PauseVideoPlay(long context) {
		return NativeMediaEngine.accept(context);
	}
	private int ResumeVideoPlay(long context) {
		return NativeMediaEngine.accept(context);
	}

	
	/**
	 * textLen is forwarded as the caller gives it and is not checked against text.length.
	 */
	private int SendChatText(long context, byte[] text, int textLen, int flags) {
		return NativeMediaEngine.sendChatText(context, text, textLen, flags);
	}
	private int UpdateToken(long context, String token) {
		return NativeMediaEngine.accept(context);
	}
	private int SetConfigs(long context, int configType, Map<Integer, Integer> settingMap) {
		return NativeMediaEngine.setConfigs(context, configType, settingMap);
	}

	private int SwitchCamera(long context, boolean isFrontCamera) {
		return NativeMediaEngine.switchCamera(context, isFrontCamera);
	}
	
	private int SetDefaultAudioProxyAddr(long context, String proxyUrl, short[] signature) {
		return NativeMediaEngine.accept(context);
	}

	
	/**
	 * Render frame buffers use the same attach/detach flag scheme as AddView and RemoveView.
	 */
	private int AddRenderFrameBuffer(long context, long renderFrameBuffer) {
		return NativeMediaEngine.frameBuffer(context, renderFrameBuffer, true);
	}
	private int RemoveRenderFrameBuffer(long context, long renderFrameBuffer) {
		return NativeMediaEngine.frameBuffer(context, renderFrameBuffer, false);
	}
	
	private void SetCommonConfig(long context, int configName, int configValue) {
		NativeMediaEngine.setCommonConfig(context, configName, configValue);
	}
	private int GetCommonConfig(long context, int configName) {
		return NativeMediaEngine.getCommonConfig(context, configName);
	}
	
	private int GetActuallyBitrate(long context) {
		return NativeMediaEngine.getBitrate(context);
	}
	private int GetActuallyFps(long context) {
		return NativeMediaEngine.getFps(context);
	}
	
	private int SetBitrate(long context, int bitrate) {
		return NativeMediaEngine.setBitrate(context, bitrate);
	}

	/**
	 * Native session handle; 0 means creation failed or finalize has run. Every wrapper forwards
	 * it as is, including 0.
	 */
	private long context = 0; // must be long type
	/**
	 * True only after a login whose native call returned 0; logout clears it.
	 */
	private boolean isPrepared = false;
	
	/**
	 * mAppid survives logout, so startPublishVideo and changeCodeRate keep sending the last appid.
	 */
	private int mAppid = 0;
	private int mUid = 0;
	private int mSid = 0;
	/**
	 * Created by startCamera and released by stopCamera. While it is null, the zoom and torch
	 * getters return 0 or false and setZoom does nothing.
	 */
	private CameraClient  camera = null;
	private YCCameraStatusListener mCameraStatusListener = null;
	
	/**
	 * Defaults for the preferred encoding, replaced by handleSeverVideoEncConfig.
	 */
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	private final int kPreferFrameRate = 10;
	//从服务器获取的帧率，默认10
	private int mPreferFrameRate = kPreferFrameRate;
	//从服务器获取的宽度，默认320
	private int mPreferVideoWidth = kPreferVideoWidth;
	//从服务器获取的高度，默认240
	private int mPreferVideoHeight = kPreferVideoHeight;
	
	@Deprecated
	IVideoLiveCallback mVideoLiveCallback = null;
	
	/**
	 * If already logged in as uid 5 in sid 9, a call with sid 9 and uid 5 returns true without
	 * reaching the engine. A call with uid 6 first logs out and then logs in as 6.
	 */
	public boolean login(int appid, int sid, int uid, byte[] userToken) {
		if (isPrepared) {
			if (uid != mUid || sid != mSid) {
				Logger.info(this,
						"Channel session has logined but uinfo changed uid =%d %d,topSid=%d %d",
						uid, mUid, sid, mSid);
				logout();
			} else {
				Logger.info(this,
						"Channel session has logined uid =%d,sid=%d", uid, sid);
				return true;
			}
		}
		// Set before the native call and then overwritten by its result. A failed Login therefore
		// leaves the session unprepared while mUid and mSid keep the new values.
		isPrepared = true;
		mAppid = appid;
		mUid = uid;
		mSid = sid;
		int ret = Login(context, appid, sid, uid, userToken);
		Logger.info(this,"session prepare appid=%d sid =%d, uid=%d, result=%d", appid, sid, uid, ret);
		isPrepared = (ret == 0);
		return isPrepared;
	}

	public boolean isPrepared() {
		return this.isPrepared;
	}

	/**
	 * Returns true when nothing is logged in, without calling the engine.
	 */
	public boolean logout() {
		if (!isPrepared) {
			Logger.error(this,
					"Channel session Unprepare failed, channel session is not prepared");
			return true;
		}

		int ret = Logout(context);
		// Local state is cleared even when the native logout returned non-zero, so the next login
		// always reaches the engine.
		isPrepared = false;
		mUid = 0;
		mSid = 0;

		return ret == 0;
	}

	public boolean pauseChannel() {
		// 0 success
		return Pause(context) == 0;
	}

	public boolean resumeChannel() {
		return Resume(context) == 0;
	}

	public boolean switchChannelVoice(boolean bEnable) {
		return SwitchVoice(context, bEnable) == 0;
	}

	public boolean isChannelVoiceEnabled() {
		return IsVoiceEnabled(context);
	}

	public boolean openMicphone() {
		return OpenMic(context) == 0;
	}

	public boolean closeMicphone() {
		return CloseMic(context) == 0;
	}

	public boolean isMicphoneOpened() {
		return IsMicOpened(context);
	}

	public boolean setSpeakerVolume(int vol) {
		return NativeSetSpeakerVolume(vol);
	}

	public int getSpeakerVolumeRange() {
		return NativeGetSpeakerVolumeRange();
	}

	public boolean setLoudspeakerStatus(boolean loudspeaker) {
		return NativeSetLoudspeakerStatus(loudspeaker);
	}

	public boolean getLoudspeakerStatus() {
		return NativeGetLoudspeakerStatus();
	}

	public int getSpeakerVolume() {
		return NativeGetSpeakerVolume();
	}

	public void onProtoLinkConnected(int linkCount) {
		onProtoLinkConnected(context, linkCount);
	}

	/**
	 * @Description: add YCVideoView to Channel, this video view will be
	 *               controlled by the Channel
	 * @param videoView
	 *            : YCVideoView which need to add into the Channel
	 */
	public boolean addVideoView(YCVideoView videoView) {
		// videoView is dereferenced directly; the result is true only when the engine returns 0.
		int ret = AddView(context, videoView.getViewContext());
		return ret == 0 ? true : false;
	}

	/**
	 * @Description: remove YCVideoView from Channel
	 * @param videoView
	 *            : YCVideoView which need to remove from the Channel
	 */
	public boolean removeVideoView(YCVideoView videoView) {
		// Starts at -1, so a null view gives false without a native call.
		int ret = -1;
		if (videoView != null) {
			ret = RemoveView(context, videoView.getViewContext());
		}
		return ret == 0 ? true : false;
	}

	/**
	 * @Description: add YCVideoView to Channel, this video view will be
	 *               controlled by the Channel
	 * @param videoView
	 *            : YCVideoView which need to add into the Channel
	 */
	public boolean addSpVideoView(YCSpVideoView videoView) {
		// GL views are attached through their render frame buffer and surface views through
		// AddView. Any other view type leaves bRet true with nothing attached.
		boolean bRet = true;
		if (ViewType.GLView == videoView.getViewType()) {
			YCGLVideoView glVideoView = (YCGLVideoView)videoView;
			bRet = addRenderFrameBuffer(glVideoView.getRenderFrameBuffer());
		} else if (ViewType.SFView == videoView.getViewType()) {
			bRet = addVideoView((YCVideoView)videoView);
		} else {
			// do nothing
		}
		
		return bRet;
	}

	/**
	 * @Description: remove YCVideoView from Channel
	 * @param videoView
	 *            : YCVideoView which need to remove from the Channel
	 */
	public boolean removeSpVideoView(YCSpVideoView videoView) {
		boolean bRet = true;
		if (ViewType.GLView == videoView.getViewType()) {
			YCGLVideoView glVideoView = (YCGLVideoView)videoView;
			bRet = removeRenderFrameBuffer(glVideoView.getRenderFrameBuffer());
		} else if (ViewType.SFView == videoView.getViewType()) {
			bRet = removeVideoView((YCVideoView)videoView);
		} else {
			// do nothing
		}
		
		return bRet;
	}
	
	public boolean addRenderFrameBuffer(RenderFrameBuffer renderFrameBuffer) {
		int ret = AddRenderFrameBuffer(context, renderFrameBuffer.getContext());
		return (ret == 0 ? true : false);
	}
	
	public boolean removeRenderFrameBuffer(RenderFrameBuffer renderFrameBuffer) {
		// A null buffer keeps -1 and yields false without reaching the engine.
		int ret = -1;
		if (renderFrameBuffer != null) {
			ret = RemoveRenderFrameBuffer(context, renderFrameBuffer.getContext());
		}
		return (ret == 0 ? true : false);
	}
	
	public void onNetworkStateChange(int type) {
		Logger.info("ChannelSession", "current network: " + type);
		OnNetworkStateChange(context, type);
	}
	
	public boolean startSubcribeVideo(long uid, long sid) {
		int ret = StartSubcribeVideo(context, uid, sid);
		return ret == 0;
	}
	
	public boolean stopSubcribeVideo(long uid, long sid) {
		int ret = StopSubcribeVideo(context, uid, sid);
		return ret == 0;
	}
	
	public void changeCodeRate(int codeRate) {
		// mAppid is passed along but dropped by the wrapper.
		changeCodeRate(context, codeRate, mAppid);
	}
	
	
	private boolean Pause() {
		// 0 success
		return Pause(context) == 0;
	}

	private boolean Resume() {
		return Resume(context) == 0;
	}

	public boolean pauseVideo() {
		// 0 success
		return PauseVideoPlay(context) == 0;
	}

	public boolean resumeVideo() {
		return ResumeVideoPlay(context) == 0;
	}
	
	public boolean startServerRecord(String filePath) {
		return StartServerRecord(context, filePath) == 0;
	}
	
	public boolean stopServerRecord() {
		return StopServerRecord(context) == 0;
	}
	
	@Deprecated
	public boolean startVideoRecord(long uid, long sid, String filePath) {
		// The path is encoded with the platform default charset before the call.
		return StartVideoRecord(context, uid, sid, filePath.getBytes()) == 0;
	}
	@Deprecated
	public boolean stopVideoRecord(long uid, long sid) {
		return StopVideoRecord(context, uid, sid) == 0;
	}
	
	public boolean setVideoWaterMark(byte[] json, int frameCnt, int frameRate) {
		// json.length fills imageCount, and frameCnt and frameRate fill the wrapper's left and top
		// slots.
		return SetWaterMark(context, json, json.length, frameCnt, frameRate) == 0;
	}
	
	@Deprecated
	public void setVideoLiveCallback(IVideoLiveCallback videoLiveCallback) {
		mVideoLiveCallback = videoLiveCallback;	
	}
	
	public void setCameraStatusListener(YCCameraStatusListener statusListener) {
		mCameraStatusListener  = statusListener;
	}

	/**
	 * Any existing CameraClient is released first, so only one is held, and the listener
	 * registered earlier is attached to the new one. The parameter shadows the handle field, hence
	 * this.context below.
	 */
	public boolean startCamera(Context context) {
		if (camera != null) {
			camera.release();
			camera = null;
		}

		camera = new CameraClient(context, callerThreadHandler);
		if (mCameraStatusListener != null) {
			camera.setStatusListener(mCameraStatusListener);
		}

		return StartCamera(this.context) == 0;
	}

	public boolean stopCamera() {
		// The native camera is stopped before the client is released, and the listener is detached
		// before release.
		int ret = StopCamera(this.context);

		if (camera != null) {
			camera.setStatusListener(null);
			camera.release();
			camera = null;
		}

		return ret == 0;
	}

	public int getZoom() {
		return camera != null ?
				camera.getZoom() : 0;
	}
	public int getMaxZoom() {
		return camera != null ?
				camera.getMaxZoom() : 0;
	}
	
	public boolean isZoomSupported() {
		return camera != null ?
				camera.isZoomSupported() : false;
	}
	
	public void setZoom(int level) {
		if (camera!=null)
			camera.setZoom(level);
	}
	
	public boolean startPublishVideo()
	{
		// Voice activity detection is off while video is published and restored by
		// stopPublishVideo.
		NativeSetVADEnable(false);
		Logger.info("ChannelSession", "startPublishVideo");
		int ret = StartPublishVideo(context, mAppid);
		return ret == 0;
	}

	public boolean stopPublishVideo()
	{
		NativeSetVADEnable(true);
		Logger.info("ChannelSession", "stopPublishVideo");
		int ret = StopPublishVideo(context);
		return ret == 0;
	}
	
	public boolean updateToken(String userToken)
	{
		int ret = UpdateToken(context, userToken);
		return ret == 0;
	}

	public boolean setConfigs(int configType, Map<Integer, Integer>settingMap)
	{
		int ret = SetConfigs(context, configType, settingMap);
		return ret == 0;
	}

	/**
	 * Plain holder with zeroed defaults. As a non-static inner class, each instance needs an
	 * enclosing ChannelSession.
	 */
	public class VideoSPSInfo {
		public int appId = 0;
		public long streamId = 0;
		public int fps = 0;
		public int width = 0;
		public int height = 0;
		public VideoSPSInfo()
		{
		}
	}
	
	public boolean sendChatText(String text, int textLen, int flags)
	{
		// Stays -1 when encoding fails, so the method returns false.
		int ret = -1;
		try {
			// UTF-16LE uses two bytes per char, so "hi" becomes 4 bytes.
			byte[] bytes = text.getBytes("utf-16LE");
			ret = SendChatText(context, bytes, textLen, flags);
		} catch (UnsupportedEncodingException e) {
			Logger.error(this, e);
		}

		return ret == 0;
	}
	
	AudioManager audiomanager;

	public ChannelSession(Handler callerThreadHandler) {
		this.callerThreadHandler = callerThreadHandler;
		// Any exception from Create leaves context at 0. The object is still constructed, and the
		// failure is only logged.
		try {
			context = Create();
			
		} catch (Exception e) {
			context = 0;
			Logger.info(this, "channel session::Reload mediaLibrary failed!");
		}

		if (context == 0) {
			Logger.error(this, "Channel session create failed");
		}
	}
	
	/**
	 * While set, switchCamera returns false without calling the engine.
	 */
	AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);
	public boolean switchCamera(int cameraType)
	{
		boolean ret = false;
		if (!mSwitchingCamera.get()) {
			mSwitchingCamera.set(true);
			// Any cameraType other than CAMERA_FACING_FRONT passes false, selecting the back
			// camera.
			int cameraRet = SwitchCamera(context,
					cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT);
			mSwitchingCamera.set(false);
			ret = (cameraRet == 0);
		}
		return ret;
	}

	public boolean setDefaultAudioProxyAddr(String proxyUrl, short[] signature) {
		return SetDefaultAudioProxyAddr(context, proxyUrl, signature) == 0;
	}
	
	public void setCommonConfig(int configName, int configValue) {
		SetCommonConfig(context, configName, configValue);
	}
	
	public int getCommonConfig(int configName) {
		return GetCommonConfig(context, configName);
	}
	
	public int getActuallyBitrate() {
		return GetActuallyBitrate(context);
	}
	
	public int getActuallyFps() {
		return GetActuallyFps(context);
	}
	
	public int setBitrate(int bitrate) {
		return SetBitrate(context, bitrate);
	}
	
	public static long getTickCountLong() {
		return nGetTickCount();
	}
	
	/**
	 * The only place in this class that calls Release. It runs when the session is
	 * garbage-collected and then zeroes context.
	 */
	@Override
	public void finalize() throws Throwable {
		Release(context);
		context = 0;
		super.finalize();
	}

	/**
	 * Torch values accepted by setCameraTorchMode.
	 */
	public static final int kCameraTorchModeTorchOff = 0;
	public static final int kCameraTorchModeTorchOn = 1;
	public boolean setCameraTorchMode(int torch)
	{
		// any value other than kCameraTorchModeTorchOn turns the torch off
		return camera!=null?camera.setTorch(torch == kCameraTorchModeTorchOn):false;
	}

	public boolean getCameraTorchMode()
	{
		// Reports false when no camera client exists, regardless of earlier torch requests.
		return camera == null ? false : camera.getTorch();
	}

	/**
	 * @Description: 摄像头是否开启
	 */
	public boolean isCameraStarted() {
		return camera == null ? false : camera.isCameraStarted();
	}
	
	@Deprecated
	IChannelSessionCallback mCallback = null;
	public void setChannelSessionCallback(IChannelSessionCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * Events are not delivered inline. They are posted to callerThreadHandler so the callback runs
	 * on that thread, and are only logged when no callback is set. evtData is passed on as the
	 * same array, not copied.
	 */
	public void handleMediaEvent(final int evtType, final byte[] evtData) {

		callerThreadHandler.post(new Runnable() {

			@Override
			public void run () {
				if (null != mCallback) {
					mCallback.onMediaEvent(evtType, evtData);
				} else {
					Logger.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
				}
			}
      
		});     
	}
	
	/**
	 * @Description:从服务器获取到视频编码信息
	 */
	public void handleSeverVideoEncConfig(int frameWidth , int frameHeight, int frameRate) {
		Logger.info(this, "[callBack] handleSeverVideoEncConfig width:%d height:%d frameRate:%d", frameWidth, frameHeight, frameRate);

		// The frame rate is always taken, even 0, while width and height change only together when
		// both are non-zero. For example, (0, 480, 15) keeps 320x240 and sets the rate to 15.
		mPreferFrameRate = frameRate;
		if (frameWidth != 0 && frameHeight != 0)
		{
			mPreferVideoWidth = frameWidth;
			mPreferVideoHeight = frameHeight;
		}
	}
}
