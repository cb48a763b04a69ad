/*
 * Drives the broadcaster's screen through four states: a setup view before going live, a loading
 * layer while the room is created, the live view while publishing, and a summary page once the
 * broadcast ends. onCreate binds the camera preview to a PublishController and registers the
 * activity with the network monitor, the API error handler and the live session manager. The
 * controller's callbacks then move the screen forward: onCreateLiveRoom, then optionally a
 * SessionImpl channel join answered by onJoinResult, then onVideoLinkInfo and
 * onVideoPublishStatus. quitPublish is the shared teardown used by every exit path, and the fields
 * session, cameraOn and ended carry state between these callbacks. onDestroy undoes the
 * registrations made in onCreate.
 */
package com.yy.wewatch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCOpenMic;
import com.zalsaza.live.YCMediaRequest.YCStartPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCStopCamera;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.listener.CommentListener;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wewatch.listener.ShareCallback;
import com.yy.wewatch.listener.StatusCallback;
import com.yy.wewatch.custom.live.LiveSessionManager;
import com.yy.wewatch.custom.live.PublishController;
import com.yy.wewatch.custom.state.SubtitleListener;
import com.yy.wewatch.custom.view.BroadcastBeginView;
import com.yy.wewatch.custom.view.NetworkChangeManager;
import com.yy.wewatch.custom.view.NetworkChoiceCallback;
import com.yy.wewatch.custom.view.publishview.PublishLiveView;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.ServerRecorder;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.login.StoppableThread;
import com.yy.wewatch.login.StreamController;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.signal.datamodel.YcUserInfo;
import com.yy.wewatch.signal.protocol.ProtoReq;
import com.yy.wewatch.signal.session.ChannelInfo;
import com.yy.wewatch.signal.session.SessionImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.e.Int2StrProp;
import com.yy.wwbase.e.Int2StrProps;
import com.yy.wwbase.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Implements many callback interfaces so controller, session, network and share events all arrive
 * here. Several of the callbacks are intentionally empty.
 */
public class NewPublishActivity extends BaseActivity implements SubtitleListener, NetworkChoiceCallback,
		CommentListener, PlayerUiCallback, StatusCallback, ShareCallback, NetworkStatusListener {

	private static final String TAG  = "NewPublishActivity";

	private RelativeLayout liveLayout = null;
	private ImageView loadingImage = null;
	private Button cancelButton = null;
	private Dialog alertDialog = null;
	/**
	 * Keeps the retry dialog from being stacked. showRetryDialog clears it when the dialog is
	 * shown, and the dialog's button sets it again.
	 */
	boolean showAlertAllowed = true;

	/**
	 * Created in onCreate. Most handlers dereference it without a null check, so they rely on
	 * onCreate having run.
	 */
	PublishController publishController = null;
	/**
	 * Non-null only after a channel join when AppConfig.useSession is set. Each teardown path
	 * calls deInt before dropping the reference, so an old session is never left joined.
	 */
	private SessionImpl session = null;
	private YCVideoPreviewLayout previewLayout;

	// consecutive sync failures while live
	private int syncCount = 0;

	Dialog exitDialog = null;
	BroadcastBeginView beginView = null;
	private PublishLiveView liveView = null;

	private StreamController streamController = null;
	private ServerRecorder serverRecorder = null;
	/**
	 * Set once the mic is opened and video publishing is requested. It is cleared when the camera
	 * is stopped by command or a retry resets the flow.
	 */
	private boolean cameraOn = false;

	StoppableThread heartbeatThread = null;

	NetworkChangeManager networkNotifier = null;
	/**
	 * Last known network type, with -1 meaning unknown. It is compared in onNetworkStatusChange to
	 * detect real type changes.
	 */
	int currentNetType = -1;

	private ViewStub endViewStub = null;

	private String[] urls = new String[3];

	/**
	 * Set when the summary page is shown, so that onResume stops turning the camera back on.
	 */
	boolean ended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Stops any thread still held before a new one replaces it, so at most one heartbeat runs.
		stopHeartbeat();
		heartbeatThread = new StoppableThread();
		if (heartbeatThread != null) {
			heartbeatThread.start();
		}
		
		NetworkMonitor.getInstance().addListener(this);
		// Seeds the stored type so the first change event is compared against the real current
		// type rather than -1.
		currentNetType = NetworkMonitor.getInstance().getLastNetType();
		ApiErrorHandler.getInstance().addListener(this);
		LiveSessionManager.getInstance().addListener(this);

		setContentView(R.layout.live_publish);

		previewLayout = (YCVideoPreviewLayout) findViewById(R.id.video_preview_view);
		publishController = new PublishController(this);
		publishController.getLiveState().addListener(this);
		publishController.setCallback(this);
		// The preview layout is looked up after setContentView, so initVideo gets a real view to
		// render into.
		publishController.initVideo(previewLayout);

		liveView = (PublishLiveView) findViewById(R.id.publish_live_view);
		liveView.setPublishController(publishController);
		liveView.setCloseClickListener(closeClickListener);
		liveView.setActivity(this);

		liveLayout = (RelativeLayout) findViewById(R.id.live_layout);
		loadingImage = (ImageView) liveLayout.findViewById(R.id.live_loading_image_view);
		cancelButton = (Button) liveLayout.findViewById(R.id.live_end_button);
		// Cancelling during loading releases the session and the network listener and returns to
		// the setup view. It does not call exitLiveRoom or finish the activity.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (session != null) {
					session.deInt();
				}
				session = null;
				if (networkNotifier != null) {
					networkNotifier.dismiss();
				}
				NetworkMonitor.getInstance().removeListener(NewPublishActivity.this);
				stopLoadingAnimation();
				liveLayout.setVisibility(View.GONE);
				beginView.setVisibility(View.VISIBLE);
			}
		});

		// beginView is assigned after the cancel listener above is installed; that is fine because
		// the listener reads it only when clicked.
		beginView = (BroadcastBeginView) findViewById(R.id.begin_broadcast_view);
		beginView.setPublishController(publishController);
		// 关闭按钮监听
		beginView.setCloseClickListener(closeClickListener);
		// 所需要的activity指针
		beginView.setActivity(this);

		// 直播结束页面
		endViewStub = (ViewStub) findViewById(R.id.end_viewstub);
		
		networkNotifier = new NetworkChangeManager(this);

		streamController = new StreamController(this);
		// Screen off ends the broadcast; a phone call does the same.
		streamController.setListener(new NewPublishScreenListener(this));

		serverRecorder = new ServerRecorder(this);
		serverRecorder.listener = new NewPublishConnectedListener(this);

		// handle extra
		Intent intent = getIntent();
		// Launching with a non-empty "broadcast_title" and a positive "pid" skips the setup view
		// and creates the room at once. The default pid of -1, or an empty title, leaves the setup
		// view showing.
		if (intent != null) {
			String title = intent.getStringExtra("broadcast_title");
			int pid = intent.getIntExtra("pid", -1);
			if (publishController != null && pid > 0 && !TextUtils.isEmpty(title)) {
				beginView.setVisibility(View.GONE);
				liveLayout.setVisibility(View.VISIBLE);
				startLoadingAnimation();
				publishController.createPredictionSession(title, "", pid);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a broadcast is current, any touch brings back a live view that was hidden.
		if (liveView.getVisibility() == View.GONE && publishController.getLiveState().hasCurrent()) {
			liveView.setVisibility(View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Repeats the launch-intent handling from onCreate: a valid title and pid hide the setup view
	 * and start creating the room.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("broadcast_title");
			int pid = intent.getIntExtra("pid", -1);
			if (publishController != null && pid > 0 && !TextUtils.isEmpty(title)) {
				beginView.setVisibility(View.GONE);
				liveLayout.setVisibility(View.VISIBLE);
				startLoadingAnimation();
				publishController.createPredictionSession(title, "", pid);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// When the activity stops while isAppInForeground reports false and a broadcast is
		// current, the broadcast is torn down and the activity finishes with RESULT_OK. Otherwise
		// the broadcast keeps running while stopped.
		Boolean result = isAppInForeground(this);
		Logger.info("WW", "NewPublishActivity onStop " + result);
		if (!result && publishController.getLiveState().hasCurrent()) {
			setResult(RESULT_OK);
			Logger.debug("WW", "kelvin test onStop about to finish");
			quitPublish();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The camera is re-enabled on every resume until the summary page has been shown.
		if (publishController != null && !ended) {
			publishController.enableCamera(true);
		}
		CurrentActivityTracker.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();

		SoftInputHelper.hideKeyboard(this);

		// The camera is released on pause only when not live, so an ongoing broadcast keeps its
		// camera.
		if (publishController != null && !publishController.getLiveState().hasCurrent()) {
			publishController.enableCamera(false);
		}
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes the activity; quitPublish then tears the broadcast down.
		// onStatusChanged reaches the same path.
		super.onBackPressed();

		quitPublish();
	}

	@Override
	protected void onDestroy() {
		// Reverses the listener registrations from onCreate and releases the stream controller and
		// server recorder, nulling them so no later callback reuses them.
		super.onDestroy();

		Logger.info("WW", "NewPublishActivity onDestroy");

		LiveSessionManager.getInstance().removeListener(this);
		stopHeartbeat();
		NetworkMonitor.getInstance().removeListener(this);
		if (networkNotifier != null) {
			networkNotifier.dismiss();
		}
		ApiErrorHandler.getInstance().removeListener(this);
		if (streamController != null) {
			streamController.release();
			streamController = null;
		}
		if (serverRecorder != null) {
			serverRecorder.release();
			serverRecorder = null;
		}
	}

	/**
	 * Replaces the heartbeat thread with a freshly started one.
	 */
	private void restartHeartbeat() {
		stopHeartbeat();
		heartbeatThread = new StoppableThread();
		if (heartbeatThread != null) {
			heartbeatThread.start();
		}
	}

	/**
	 * Asks the thread to stop and drops the reference. With no thread held this does nothing.
	 */
	private void stopHeartbeat() {
		if (heartbeatThread != null) {
			heartbeatThread.requestStop();
			heartbeatThread = null;
		}
	}

	/**
	 * Repeats the view wiring done in onCreate: the live view, the loading layer with its cancel
	 * button, the setup view and the end-page stub.
	 */
	private void bindViews() {
		// 直播视频流界面
		liveView = (PublishLiveView) findViewById(R.id.publish_live_view);
		liveView.setPublishController(publishController);
		liveView.setCloseClickListener(closeClickListener);
		liveView.setActivity(this);

		liveLayout = (RelativeLayout) findViewById(R.id.live_layout);
		// 转动的loadingimage
		loadingImage = (ImageView) liveLayout.findViewById(R.id.live_loading_image_view);
		cancelButton = (Button) liveLayout.findViewById(R.id.live_end_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(session != null){
					session.deInt();
				}
				session = null;
				if (networkNotifier != null) {
					networkNotifier.dismiss();
				}
				NetworkMonitor.getInstance().removeListener(NewPublishActivity.this);
				stopLoadingAnimation();
				liveLayout.setVisibility(View.GONE);
				beginView.setVisibility(View.VISIBLE);
			}
		});

		// 开始直播界面
		beginView = (BroadcastBeginView) findViewById(R.id.begin_broadcast_view);
		beginView.setPublishController(publishController);
		// 关闭按钮监听
		beginView.setCloseClickListener(closeClickListener);
		// 所需要的activity指针
		beginView.setActivity(this);

		// 直播结束页面
		endViewStub = (ViewStub) findViewById(R.id.end_viewstub);

	}

	/**
	 * Repeats the controller setup from onCreate, binding a new PublishController to the preview
	 * layout and registering this activity for its state and callbacks.
	 */
	private void initPublishController() {
		// 预览view
		previewLayout = (YCVideoPreviewLayout) findViewById(R.id.video_preview_view);
		publishController = new PublishController(this);
		publishController.getLiveState().addListener(this);
		publishController.setCallback(this);
		publishController.initVideo(previewLayout);
	}

	/**
	 * Common teardown: leave the live room, stop the live view, release the session, dismiss the
	 * network dialog and stop network events. It does not finish the activity; each caller decides
	 * what the screen shows next.
	 */
	final void quitPublish() {
		Logger.info(TAG, "quit");
		publishController.exitLiveRoom();
		liveView.stopPublish();

		if (session != null) {
			session.deInt();
		}
		session = null;
		if (networkNotifier != null) {
			networkNotifier.dismiss();
		}
		NetworkMonitor.getInstance().removeListener(this);
	}

	/**
	 * Clearing first makes a repeated call restart the spin from the beginning instead of layering
	 * animations.
	 */
	private void startLoadingAnimation() {
		Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_progress);
		loadingImage.clearAnimation();
		loadingImage.startAnimation(startAnimation);
	}

	private void stopLoadingAnimation() {
		loadingImage.clearAnimation();
	}

	/* 退出对话框 */
	final void showExitDialog() {
		// The dialog is built once and reused, so its listeners are attached only the first time.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.dialog);
			exitDialog.setContentView(R.layout.exit_dialog);
			TextView cancelView = (TextView) exitDialog.findViewById(R.id.exit_cancel);
			TextView confirmView = (TextView) exitDialog.findViewById(R.id.exit_confirm);

			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});

			confirmView.setOnClickListener(new NewPublishConfirmListener(this));
		}
		
		exitDialog.show();
	}

	/**
	 * Resets the screen to the setup view and tells the user that the live broadcast has ended.
	 */
	private void showEndDialog() {
		beginView.setVisibility(View.VISIBLE);
		liveLayout.setVisibility(View.GONE);
		loadingImage.clearAnimation();
		new AlertDialog.Builder(this).setTitle(R.string.live_ended_tips)
				.setMessage(getString(R.string.live_ended_content))
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * The ViewStub can be inflated only once, so this must run at most once per activity. The
	 * ended flag set here also keeps the camera off on later resumes.
	 */
	final void showSummary() {
		ended = true;

		liveView.setVisibility(View.INVISIBLE);

		View full_view = endViewStub.inflate();
		final Button finishBtn = (Button) findViewById(R.id.finish_btn);
		ImageView closeImage = (ImageView) findViewById(R.id.close_stats_layout);

		LiveSessionInfo info = publishController.getSession();
		long time = liveView.getChronometerRunningTime();
		// The elapsed milliseconds are formatted in GMT+0 so no timezone offset is added, and HH
		// wraps every 24 hours, so whole days are prefixed. Example: 90,061,000 ms gives daySpan 1
		// and "1天 01小时01分01秒".
		SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		String timeString = sdf.format(time);
		int daySpan = (int) (time / 86400000L);
		if (daySpan > 0) {
			timeString = daySpan + "天 " + timeString;
		}
		((TextView) full_view.findViewById(R.id.live_time)).setText(timeString);

		TextView userNumView = (TextView) full_view.findViewById(R.id.online_user_num);
		// A follower gain of zero hides the follower row instead of showing 0.
		if (info.followersInc == 0) {
			(findViewById(R.id.add_attention_layout)).setVisibility(View.GONE);
		} else {
			userNumView.setText(info.followersInc + "");
		}
		TextView onlineNumView = (TextView) full_view.findViewById(R.id.online_num);
		onlineNumView.setText(info.addupCount + "");

		TextView addLoveView = (TextView) full_view.findViewById(R.id.love_num);
		addLoveView.setText(info.favoriteCount + "");

		TextView sharemediaView = (TextView) full_view.findViewById(R.id.sharemedia_num);
		sharemediaView.setText(info.sharesInc + "");

		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewPublishActivity.this.finish();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewPublishActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While live, back closes an open bulletin or edit layer if there is one, and otherwise
		// asks for confirmation. Returning true consumes the key so the activity is not finished.
		// When not live, the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && publishController.getLiveState().hasCurrent()) {
			if (liveView.isBulletinsViewShow() || liveView.isEditViewShow()) {
				liveView.closeLayer();
			} else {
				showExitDialog();
			}

			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1111 returns a picked location, with shareLocation defaulting to 1 and address
		// to "". Request 1112 returns a uid whitelist. Every OK result is also passed to
		// ShareHelper.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1111) {
				Bundle extras = data.getExtras();
				int shareLocation = extras.getInt("shareLocation", 1);
				String address = extras.getString("address", "");

				if (beginView != null) {
					beginView.onSelectLocation(address, shareLocation);
				}
				if (liveView != null) {
					liveView.setSelectLocation(address, shareLocation);
				}
			} else if (requestCode == 1112) {
				long[] uidList = data.getExtras().getLongArray("uidArray");
				if (beginView != null) {
					beginView.onWhiteListReturn(uidList);
				}
			}
			ShareHelper.onAuthorizeResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void setLoading(boolean flag) {
	}

	@Override
	public final void setControlsVisible(boolean flag) {
	}

	/**
	 * Leaves and closes the screen only when the caller asks for it.
	 */
	@Override
	public final void onChannelClosed(boolean shouldQuit) {
		if (shouldQuit) {
			quitPublish();
			finish();
		}
	}

	@Override
	public final void onClose() {
		// 踢人
		Logger.info("NewPublishActivity", "kelvin test NewPublishActivity onForceOut!");
		quitPublish();
	}

	/**
	 * Routed through onBackPressed so it finishes the activity and runs quitPublish.
	 */
	@Override
	public final void onStatusChanged() {
		onBackPressed();
	}

	@Override
	public final void onLocationState(int state) {
		if(beginView != null){
			beginView.onLocationState(state);
		}
	}

	@Override
	public final void onShareStart() {
	}

	@Override
	public final void onShareCancel() {
	}

	/**
	 * The begin button is re-enabled for every result. State 0 switches to loading and starts
	 * publishing, -1 returns to setup with a tip, and any other state changes nothing else.
	 */
	@Override
	public final void onCreateLiveRoom(int state) {
		Logger.info(TAG, "onCreateLiveRoom.state = " + state);
		
		if (beginView != null) {
			beginView.setBeginButtonClickable(true);
		}

		if (state == 0) {
			SoftInputHelper.hideKeyboard(this);
			beginView.setVisibility(View.GONE);
			liveLayout.setVisibility(View.VISIBLE);
			liveView.setDataToOwnerView();
			
			liveView.startPublish();

			startLoadingAnimation();
			if (publishController != null && publishController.getLiveState() != null) {
				// Without sessions, publishing starts at once. With sessions, a channel is joined
				// first, and onJoinResult starts publishing once the join succeeds.
				if (!AppConfig.useSession) {
					publishController.startPublish();
				} else {
					if (session != null) {
						session.deInt();
					}
					// The room's sid is cast to int for the SessionImpl constructor.
					int channelId = (int) publishController.getLiveState().current.sid;
					long ownerId = YcUserInfo.getInstance().uid;
					session = new SessionImpl(channelId, 0);
					session.setListener(this);
					session.joinChannel();
					session.getChannelInfo().mPublisherUid = ownerId;
				}
			} else {
				showRetryDialog();
			}
		} else if (state == -1) {
			beginView.setVisibility(View.VISIBLE);
			liveLayout.setVisibility(View.GONE);
			loadingImage.clearAnimation();
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(getString(R.string.string_retry_no_content))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	@Override
	public final void onSessionInfoUpdated(int state, String forbidTitle, String resetTitle) {
		if (state == 0) {
			SoftInputHelper.hideKeyboard(this);
			// The live view's title is replaced with forbidTitle only when it differs from
			// resetTitle.
			if (!TextUtils.equals(forbidTitle, resetTitle)) {
				liveView.setTitle(forbidTitle);
			}
		} else if (state == -1) {
			SoftInputHelper.hideKeyboard(this);
			String warnStr = getResources().getString(R.string.string_default_title_has_word);
			liveView.setWarning(warnStr);
		}
	}

	@Override
	public final void onPublishOrUpdateBulletins(int state, ArrayList<String> urlList) {
		Logger.info(TAG, "onPublishOrUpdateBulletins.state = " + state);
		if (state == 0) {
			SoftInputHelper.hideKeyboard(this);
			liveView.setBulletins(urlList);
		} else if (state == -1) {
			SoftInputHelper.hideKeyboard(this);
			String warnStr = getResources().getString(R.string.string_bulletin_error);
			// On failure, the first entry of urlList is shown as the warning if there is one;
			// otherwise a default error text is shown.
			warnStr = (urlList != null && urlList.size() > 0) ? urlList.get(0) : warnStr;
			liveView.setWarning(warnStr);
		}
	}

	@Override
	public final void onVideoLinkInfo() {
		// The cameraOn guard makes this callback open the mic and start the video only once.
		// showRetryDialog and onMediaCommand clear the flag again.
		if (!cameraOn) {
			YCMedia.getInstance().requestMethod(new YCOpenMic());
			YCMedia.getInstance().requestMethod(new YCStartPublishVideo());
			cameraOn = true;
		}
	}

	@Override
	public final void onAudioSpeakerState(int state) {
		// Only state 1 acts, unmuting the outgoing audio. Other states are ignored.
		if (state == 1) {
			YCMedia.getInstance().requestMethod(new YCMuteAudio(false));
		}
	}

	@Override
	public final void onVideoPublishStatus(int state) {
		// State 1 means video publishing started: a server recording is requested under a name
		// "sid_slot_owner_millis", and the loading layer gives way to the live view. Any other
		// state resets the flow through showRetryDialog.
		if (state == 1) {
			// 服务端录制输出
			long channelId = publishController.getLiveState().current.sid;
			int slotid = 927215176;
			long ownerUid = publishController.getLiveState().current.owner.uid;
			String recordName = String.format("%d_%d_%d_%d", channelId, slotid, ownerUid,
					System.currentTimeMillis());
			Logger.info("NewPublishActivity", "start server record:" + recordName);
			YCMedia.getInstance()
					.requestMethod(new YCMediaRequest.YCStartServerRecord(recordName));

			liveLayout.setVisibility(View.GONE);
			liveView.setVisibility(View.VISIBLE);
		} else {
			showRetryDialog();
		}
	}

	@Override
	public final void onChatText(String comment) {
		if (liveView != null) {
			liveView.receiveComment(comment);
		}
	}

	/**
	 * Repeats the publish start from onCreateLiveRoom: publish directly without sessions,
	 * otherwise replace any session with a fresh channel join.
	 */
	private void startSession() {
		if (publishController != null && publishController.getLiveState() != null) {
			if (!AppConfig.useSession) {
				publishController.startPublish();
			} else {
				if (session != null) {
					session.deInt();
				}
				int channelId = (int) publishController.getLiveState().current.sid;
				long ownerId = YcUserInfo.getInstance().uid;
				session = new SessionImpl(channelId, 0);
				session.setListener(this);
				session.joinChannel();
				session.getChannelInfo().mPublisherUid = ownerId;
			}
		} else {
			showRetryDialog();
		}
	}

	@Override
	public final void onUplinkLoss(int state) {
		// State -1 shows the uplink-loss indicator on the live view, and any other state hides it.
		if (state == -1) {
			liveView.showTwillLoading();
		} else {
			liveView.hideTwillLoading();
		}
	}

	@Override
	public final void onSyncInfo(int state) {
		Logger.debug("WW", "onSyncInfo " + state);
		// State 0 resets the failure count, state 2 ends the broadcast at once, and state 1 counts
		// one more failure. The 60th consecutive failure ends a current broadcast; for example, 59
		// failures followed by a 0 start the count over.
		if (state == 0) {
			syncCount = 0;
		} else if (state == 2) {
			quitPublish();
			showSummary();
		} else if (state == 1) {
			syncCount++;
			if (syncCount >= 60) {
				if (publishController.getLiveState().hasCurrent()) {
					quitPublish();
					showSummary();
				}
			}
		}
	}

	@Override
	public final void onMediaCommand(int state) {
		// State 1 acts only while the camera is on. It stops the camera, clears the preview and,
		// if live, ends the broadcast with an ended dialog. State 2 is only logged.
		if (state == 1) {
			if (cameraOn) {
				Logger.info(TAG, "stop camera by command");
				YCMedia.getInstance().requestMethod(new YCStopCamera());
				previewLayout.removeAllViews();
				cameraOn = false;
				
				if (publishController.getLiveState().hasCurrent()) {
					quitPublish();
					beginView.setVisibility(View.VISIBLE);
					liveLayout.setVisibility(View.GONE);
					loadingImage.clearAnimation();
					new AlertDialog.Builder(this).setTitle(R.string.live_ended_tips)
					.setMessage(getString(R.string.live_ended_content))
					.setPositiveButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					}).create().show();
				}
			}
		} else if (state == 2) {
			Logger.info(TAG, "close mic by inner command.");
		}
	}

	/**
	 * Tears down, returns to the setup view and rebinds the video preview. Clearing cameraOn lets
	 * the next onVideoLinkInfo open the mic and start video again.
	 */
	private void showRetryDialog() {
		quitPublish();
		liveView.setVisibility(View.GONE);
		liveLayout.setVisibility(View.GONE);
		
		beginView.setVisibility(View.VISIBLE);
		beginView.setCurrentLocation();
		liveView.setCurrentLocation();
		publishController.initVideo(previewLayout);
		cameraOn = false;

		loadingImage.clearAnimation();
		if(alertDialog == null){
			alertDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(getString(R.string.string_retry_no_content))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showAlertAllowed = true;
						}
					}).create();
		}

		if (showAlertAllowed) {
			alertDialog.show();
			showAlertAllowed = false;
		}
	}

	// 结束直播对话框
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// While live, closing asks for confirmation first. Before going live, it quits and
			// finishes at once.
			if (publishController.getLiveState().hasCurrent()) {
				showExitDialog();
			} else {
				quitPublish();
				NewPublishActivity.this.finish();
			}
		}
	};

	// **************** Network Type Notify
	@Override
	public void onNetworkStatusChange(int lastNetType, int curNetType) {
		Logger.info("WW", "New publish, net change, lastNetType: " + lastNetType + " curNetType: " + curNetType);
		// currentNetType holds the last known type other than -1. A dialog is shown only when the
		// type changes to mobile, and the wifi tip only when it changes to wifi, so repeated events
		// with the same type stay silent.
		if (currentNetType != ConnectivityManager.TYPE_MOBILE && curNetType == ConnectivityManager.TYPE_MOBILE) {
			networkNotifier.showDialog(this);
		}

		if (currentNetType != ConnectivityManager.TYPE_WIFI && curNetType == ConnectivityManager.TYPE_WIFI) {
			networkNotifier.showWifiConnectedTip();
		}

		// Leaving mobile for some type other than wifi only dismisses the dialog. A change to wifi
		// already shows the wifi tip above.
		if (lastNetType == ConnectivityManager.TYPE_MOBILE && curNetType != ConnectivityManager.TYPE_MOBILE && curNetType != ConnectivityManager.TYPE_WIFI) {
			networkNotifier.dismiss();
		}

		if (curNetType != -1) {
			currentNetType = curNetType;
		}
	}

	@Override
	public final void onContinueChoice(boolean shouldContinue) {
		Logger.info("WW", "New publish, use current net:" + shouldContinue);
		// Declining to keep using the current network ends the broadcast and shows the summary.
		if (!shouldContinue) {
			quitPublish();
			showSummary();
		}
	}
	
	// 请求列表
	private void pullOnlineUsers(int offset) {
		// Asks the channel for up to 100 online users starting at offset, addressed by the
		// channel's top and sub sid. Without a session this does nothing.
		if (session != null && session.getChannelInfo() != null) {
			ChannelInfo chInfo = session.getChannelInfo();
			ProtoReq.SessPullOnlineUserReq request = new ProtoReq.SessPullOnlineUserReq(
					chInfo.mTopSid, chInfo.mSubSid, 100, offset);
			session.sendRequest(request.getBytes());
			Logger.info("WW",
					"Publisher get channel user info, topSid:" + chInfo.mTopSid + ", subSid:"
							+ chInfo.mSubSid + ", offset:" + offset + ", num:" + 100);
		}
	}

	@Override
	public final void onJoinResult(int status, boolean exist) {
		// On a successful join, the current session info is stored as JSON in the channel under
		// property key 40960. The user list is then pulled from the live state's index and
		// publishing begins. A failed join quits and finishes.
		if (session != null && exist) {
			session.getChannelInfo().mPublisherUid = YcUserInfo.getInstance().uid;
			LiveSessionInfo sessionInfo=publishController.getLiveState().current;
			Int2StrProps props = new Int2StrProps();
			props.addProp(new Int2StrProp(40960, sessionInfo.toJson()));
			session.updateChInfo(props);
			
			int offset = publishController.getLiveState().index;
			pullOnlineUsers(offset);
			
			if (publishController != null) {
				publishController.startPublish();
			}
		} else {
			quitPublish();
			finish();
		}
	}

	/**
	 * No-op callbacks; these events change nothing on this screen.
	 */
	public final void onPublishStopped() {
	}

	public final void onChannelLeft() {
	}

	public final void onSessionError() {
	}

	public final void onRoomReset() {
	}

	public final void onStreamReset() {
	}

	public final void onKickedCheck() {
	}

	@Override
	public final void onQueryUserInfo(String sessionId, long[] uids, ArrayList<UserInfo> infos) {
		// Only logs the sizes, treating null arrays or lists as 0.
		Logger.info("WW", "Get user info: callBack:" + sessionId
				+ ", leaves size:" + (uids == null ? 0 : uids.length)
				+ ", users size:" + (infos != null ? infos.size() : 0));
	}

	@Override
	public final void onCountChanged(int online) {
		// Forwards online-count and list changes to the live view's counters and adapter.
		if (liveView != null) {
			liveView.onHeartNumberChange(online);
		}
	}

	@Override
	public final void onTotalChanged(int totaluser) {
		liveView.setViewerNumber(totaluser);
	}

	@Override
	public final void onItemRemoved(int position) {
		liveView.onAdapterRemoved(position);
	}

	@Override
	public final void onItemAdded(int position) {
		liveView.onAdapterInserted(position);
	}

	@Override
	public final void onItemsReplaced(int startPos, int numItems) {
		liveView.onAdapterRangeChanged(startPos, numItems);
	}

	public final void onNetworkLost() {
	}

	@Override
	public final void onChatReceived(long from, String msg) {
		Logger.debug("WW", "receive chat chat: from:" + from + ", uidYc:"
				+ YcUserInfo.getInstance().uid);
		// Messages from the broadcaster's own uid are dropped, so only other users' chat appears
		// as comments.
		if (from != YcUserInfo.getInstance().uid) {
			if (liveView != null) {
				liveView.receiveComment(msg);
			}
		}
	}
}
