/*
 * Wraps a player for on-demand playback inside a given container and mirrors player messages into
 * a state value and a list of PlayerMessageListener callbacks. The constructor builds and
 * configures the player and attaches its view. VodMessageListener receives each player message and
 * performs the dispatch, and notifyListeners and notifyListenersOf hold the same mapping. release
 * tears down the player, context and listener list, and startReadChatRecord feeds a session's chat
 * record to ChatRecordController.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYPlayer;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.listener.PlayerCompleteListener;
import com.yy.wewatch.listener.PlayerMessageListener;
import com.yy.wwbase.util.AppPathUtil;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * State follows player messages: 1 playing, 2 stopped, 4 paused, 6 (end) and 7 (error) ended; 3 and
 * 5 pass through without changing it, and 8 (hardware decoder error) is recovered by the player.
 */
public final class VodController implements PlayerCompleteListener{
	public final static int STATE_IDLE = 0;
	public final static int STATE_PLAYING = 1;
	public final static int STATE_PAUSED = 2;
	public final static int STATE_STOPPED = 3;
	public final static int STATE_SEEKING = 4;
	public final static int STATE_ENDED = 5;

	/**
	 * Updated by dispatch inside the listener loop, so a message arriving with no listeners leaves
	 * it unchanged.
	 */
	public int state = STATE_IDLE;
	public Context context = null;
	public YYPlayer player = null;
	public ArrayList<PlayerMessageListener>listeners = new ArrayList<PlayerMessageListener>();
	public ViewGroup container = null;
	public ChatRecordController chatRecordController = new ChatRecordController();

	/**
	 * Created in a field initializer, which runs before the constructor body, so it is already set
	 * when handed to the player.
	 */
	private BasePlayer.OnMessageListener messageListener = new VodMessageListener(this);


	/**
	 * Per listener, type 1 sets STATE_PLAYING (1), 2 sets STATE_STOPPED (3), 4 sets STATE_PAUSED
	 * (2), and 6 or 7 set STATE_ENDED (5); 3, 5 and other types leave state as it is.
	 */
	private static void notifyListenersOf(VodController vodController, BasePlayer.MsgParams msgParams){
		if (vodController.listeners != null && vodController.listeners.size() > 0){
			for (PlayerMessageListener listener : vodController.listeners){
				switch (msgParams.type) {
				case 1:
					vodController.state = STATE_PLAYING ;
					Logger.debug("WW", "alden test notifyVodEvent MSG_PLAYING");
					listener.onPlaying();
					break;
				case 2:
					vodController.state = STATE_STOPPED ;
					listener.onStopped();
					break;
				case 3:
					listener.onProgress(msgParams);
					break;
				case 4:
					vodController.state = STATE_PAUSED ;
					listener.onPaused();
					break;
				case 5:
					listener.onBuffering(msgParams);
					break;
				case 6:
				case 7:
					vodController.state = STATE_ENDED;
					if (msgParams.type == 7) listener.onError(); else listener.onEnd(msgParams);
					break;
				default:
					break;
				}
			}
		}
	}

	public VodController(Context context, ViewGroup vodContainer){
		this.context = context;
		container = vodContainer;

		player = new YYPlayer(this.context, null);
		// The view is attached before any configuration, so a null container fails construction
		// here.
		container.addView(player.getView());
		//初始化播放统计
		player.initPlayerStatistics(1, DataManager.getInstance().getUserId(), "APP_ID_PLACEHOLDER", 0, null);
		//初始化播放器日志
		String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ AppPathUtil.getAppPath();
		// Logs go to playercore.txt under external storage joined with the app path.
		player.initPlayerLog(SDPath, "playercore.txt", true, 2);

		com.privonix.smartdns.SmartDns.getInstance().setIspRouting(true);
		player.useHttpDns(false);
		player.setOnMessageListener(messageListener);
		player.setFullViewMode(true);
	}

	/**
	 * Releases the player before detaching its view; once listeners is null, dispatch and add or
	 * remove calls become no-ops.
	 */
	private void release(){
		if(null != player){
			player.releasePlayer();
			container.removeView(player.getView());
			player = null;
		}
		if(null != context){
			context = null;
		}

		if (listeners != null){
			listeners.clear();
			listeners = null;
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice per message.
	 */
	private void addListener(PlayerMessageListener listener){
		if (listeners == null){
			return;
		}
		listeners.add(listener);
	}

	private void removeListener(PlayerMessageListener listener){
		if (listeners == null){
			return;
		}
		listeners.remove(listener);
	}

	private int getState(){
		return state;
	}

	private ChatRecordController getChatRecordController(){
		return chatRecordController;
	}

	private void startPlay(String url){
		try{
			Logger.debug("WW", "alden test startPlay url " + url);
			player.playUrl(url);
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}

	private void play(){
		player.play();
	}

	private void stop(){
		player.stopPlay();
	}

	/**
	 * Pauses only while the player reports playing; state is not changed here but by dispatch.
	 */
	public final void pause(){
		if(player.isPlaying()){
			player.pausePlay();
		}
	}

	/**
	 * A position on a non-seekable stream is ignored silently.
	 */
	public final void seek(long posMs){
		if(player.isSeekable()){
			player.setTime(posMs);
		}
	}

	private String getPlayingUrl(){
		return player.getPlayingUrl();
	}

	private long getLength(){
		return player.getLength();
	}

	/**
	 * Iterates with for-each, so a listener that adds or removes listeners during a callback
	 * causes a ConcurrentModificationException.
	 */
	private void notifyListeners(BasePlayer.MsgParams msgParams){
		if (listeners != null && listeners.size() > 0){
			for (PlayerMessageListener listener : listeners){
				switch (msgParams.type) {
				case 1:
					state = STATE_PLAYING ;
					Logger.debug("WW", "alden test notifyVodEvent MSG_PLAYING");
					listener.onPlaying();
					break;
				case 2:
					state = STATE_STOPPED ;
					listener.onStopped();
					break;
				case 3:
					listener.onProgress(msgParams);
					break;
				case 4:
					state = STATE_PAUSED ;
					listener.onPaused();
					break;
				case 5:
					listener.onBuffering(msgParams);
					break;
				case 6:
				case 7:
					state = STATE_ENDED;
					if (msgParams.type == 7) listener.onError(); else listener.onEnd(msgParams);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * An empty or null URL returns before any setup, even when a record file already exists.
	 */
	private void startReadChatRecord(long sessionId, String sessRecordUrl){
		Logger.debug("WW", "VodController startReadChatRecord sid " + sessionId + " url " + sessRecordUrl);
		if (TextUtils.isEmpty(sessRecordUrl)){
			return;
		}
		chatRecordController.sessionId = sessionId;
		chatRecordController.listener = this;
		File chatRecordFile = new File(ChatRecordController.getRecordDirectory(false) + 
				File.separator + chatRecordController.getRecordFileName());
		// An existing record file is read on a new thread; otherwise a new thread downloads it
		// from the URL, so neither blocks the caller.
		if (chatRecordFile.exists()){
			// already have record file
			Logger.debug("ChatRecordController", "record file already exist " + chatRecordFile.getAbsolutePath());
			String recordFilePath = chatRecordFile.getAbsolutePath();
			Thread readRecordTask = new Thread(new ReadRecordTask(chatRecordController, recordFilePath));
			readRecordTask.start();
		}else {
			Thread downloadTask = new Thread(new DownloadTask(chatRecordController, sessRecordUrl));
			downloadTask.start();
		}
	}

	@Override
	public final void onComplete(){
		// 无需处理
	}
}
