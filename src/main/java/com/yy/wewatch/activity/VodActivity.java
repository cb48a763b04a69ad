/*
 * Plays a recorded session described by the JSON in the intent's "jsonString" extra, and replays
 * its chat record in step with playback. onCreate parses the session, binds the views and creates
 * a VodController inside the player container, registering this activity as its player-message
 * listener. The first onResume starts the video and loads or downloads the chat record. Later
 * resumes only restart playback that onPause paused. Player callbacks update the seek bar, time
 * labels and loading indicator, and handleProgress passes each newly played interval to
 * replayChatMessages, which posts the matching records to progressHandler. Network changes show a
 * dialog or a tip, and onDestroy releases the player, its listeners and the keep-alive thread.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaza.playersdk.BasePlayer;
import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.custom.live.DownloadTask;
import com.yy.wewatch.custom.live.ReadRecordTask;
import com.yy.wewatch.custom.live.VodController;
import com.yy.wewatch.custom.view.NetworkChangeDialog;
import com.yy.wewatch.custom.view.NetworkChangeManager;
import com.yy.wewatch.custom.view.NetworkChoiceCallback;
import com.yy.wewatch.custom.view.SeekBarListener;
import com.yy.wewatch.custom.view.VodView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.login.StoppableThread;
import com.yy.wewatch.listener.PlayerMessageListener;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class VodActivity extends BaseActivity implements NetworkChoiceCallback, PlayerMessageListener, NetworkStatusListener {
    private final String tag = "VodActivity";
    private ImageView coverImage = null;
    private FrameLayout playerContainer = null;
    VodView vodView = null;
    private ImageView loadingView = null;
    RelativeLayout controlBar = null;
    ImageView closeButton = null;
    ImageView replayButton = null;
    TextView sessionTitleText = null;
    TextView viewerCountText = null;
    TextView heartCountText = null;
    VodController vodController = null;
    private NetworkChangeDialog networkDialog = null;
    LiveSessionInfo liveSessionInfo = null;
    private boolean initialized = false;
    /**
     * Thread started in onCreate and asked to stop through requestStop in stopKeepAlive;
     * restartKeepAlive replaces it with a fresh one.
     */
    StoppableThread keepAliveTimer = null;
    NetworkChangeManager networkMonitor = null;
    private View.OnClickListener clickListener = new VodClickListener(this);
    /**
     * When true, handleProgress replays no chat until a progress value lands less than 1000 after
     * lastPosition, so records from the skipped span are not replayed.
     */
    boolean seekPending = false;
    /**
     * While true, progress callbacks leave the seek bar and current-time label alone, so the
     * user's drag is not overwritten.
     */
    boolean seekBarTracking = false;
    private SeekBarListener seekBarListener = new VodSeekBarListener(this);
    /**
     * Player position up to which chat has already been replayed, in the same units as progress
     * param1; the time label shows it divided by 1000.
     */
    long lastPosition = 0;
    /**
     * Receives the delayed chat messages (what 1) and the VodShowStatsTask posted at the end of
     * playback.
     */
    VodCommentHandler progressHandler = new VodCommentHandler(this);
    /**
     * Set in onPause to whether the controller was in state 1, and read in onResume to decide
     * whether to call play.
     */
    private boolean resumePlayback = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // It has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Asks any earlier keep-alive thread to stop before a new one is started.
        stopKeepAlive();
        this.keepAliveTimer = new StoppableThread();
        if (this.keepAliveTimer != null) {
            this.keepAliveTimer.start();
        }
        // Network status callbacks start here; onDestroy removes this listener.
        NetworkMonitor.getInstance().addListener(this);
        setContentView(R.layout.vod_activity);
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("jsonString");
            // A missing or empty extra leaves liveSessionInfo null, and only an error is logged.
            if (TextUtils.isEmpty(stringExtra)) {
                Logger.error("VodActivity", "liveSession String empty!");
            } else {
                this.liveSessionInfo = new LiveSessionInfo(stringExtra);
                Logger.info("WW", "VodActivity generateLiveSessionInfo " + stringExtra);
            }
        }
        this.coverImage = (ImageView) findViewById(R.id.img_cover);
        this.playerContainer = (FrameLayout) findViewById(R.id.player_container);
        this.vodView = (VodView) findViewById(R.id.vodView);
        // VodView gets the activity, the seek-bar listener and the session before the controller
        // is attached to it.
        this.vodView.setActivity(this);
        this.vodView.setMySeekBarChangeListener(this.seekBarListener);
        this.vodView.setLiveSessionInfo(this.liveSessionInfo);
        this.loadingView = (ImageView) findViewById(R.id.progress_bar);
        this.controlBar = (RelativeLayout) findViewById(R.id.controlBar);
        // The control-bar children are looked up inside controlBar rather than the whole layout.
        this.closeButton = (ImageView) this.controlBar.findViewById(R.id.playBtn);
        this.replayButton = (ImageView) this.controlBar.findViewById(R.id.forwardBtn);
        this.sessionTitleText = (TextView) this.controlBar.findViewById(R.id.currentProgressTV);
        this.viewerCountText = (TextView) this.controlBar.findViewById(R.id.totalDurationTV);
        this.heartCountText = (TextView) this.controlBar.findViewById(R.id.ownerNickname);
        this.closeButton.setOnClickListener(this.clickListener);
        this.replayButton.setOnClickListener(this.clickListener);
        // If the intent carried no session JSON, liveSessionInfo is still null here and the
        // activity finishes instead of loading the cover.
        if (this.liveSessionInfo != null) {
            ImageLoader.getInstance().display(this.coverImage, this.liveSessionInfo.snapshot, -1);
        } else {
            finish();
        }
        // Adding this activity to the controller's listeners is what routes onPlaying, onProgress,
        // onEnd, onBuffering and onError here.
        this.vodController = new VodController(this, this.playerContainer);
        if (this.vodController.listeners != null) {
            this.vodController.listeners.add(this);
        }
        this.vodView.setVodController(this.vodController);
        this.networkMonitor = new NetworkChangeManager(this);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Vod_Enter_Click, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State 1 is handled as playing: the video is paused and resumePlayback records that
        // onResume should restart it.
        if (this.vodController.state == 1) {
            this.resumePlayback = true;
            this.vodController.pause();
        } else {
            // For any other state, onResume will not start a video the player was not playing.
            this.resumePlayback = false;
        }
        HiidoReporter.onPagePause(this);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Forwards every result to ShareHelper so share authorization can complete.
        ShareHelper.onAuthorizeResult(i, i2, intent);
    }

    private void loadCoverImage() {
        ImageLoader.getInstance().display(this.coverImage, this.liveSessionInfo.snapshot, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty playing URL means playback has never started, so this branch runs on the first
        // resume only.
        if (TextUtils.isEmpty(this.vodController.player.getPlayingUrl())) {
            VodController vodController = this.vodController;
            long j = this.liveSessionInfo.sid;
            String str = this.liveSessionInfo.chatsUrl;
            Logger.debug("WW", "VodController startReadChatRecord sid " + j + " url " + str);
            if (!TextUtils.isEmpty(str)) {
                ChatRecordController chatRecordController = vodController.chatRecordController;
                // The session id and listener are set on the chat controller before its record is
                // read or downloaded, so the parsed records reach this VodController.
                chatRecordController.sessionId = j;
                chatRecordController.listener = vodController;
                File file = new File(ChatRecordController.getRecordDirectory(false) + File.separator + chatRecordController.getRecordFileName());
                // Parse a cached chat record if present, otherwise download it first
                if (file.exists()) {
                    Logger.debug("ChatRecordController", "record file already exist " + file.getAbsolutePath());
                    String absolutePath = file.getAbsolutePath();
                    // Reading and downloading each run on a new thread, off the UI thread.
                    new Thread(new ReadRecordTask(chatRecordController, absolutePath)).start();
                } else {
                    new Thread(new DownloadTask(chatRecordController, str)).start();
                }
            }
            VodController vodController2 = this.vodController;
            String str2 = this.liveSessionInfo.video;
            try {
                Logger.debug("WW", "alex test startPlay url " + str2);
                vodController2.player.playUrl(str2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            showLoading();
        } else if (this.resumePlayback) {
            this.vodController.player.play();
        }
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VodController vodController = this.vodController;
        // The player is released, its view removed from the container, and the reference cleared.
        if (vodController.player != null) {
            vodController.player.releasePlayer();
            vodController.container.removeView(vodController.player.getView());
            vodController.player = null;
        }
        // Listeners are cleared and dropped so the controller no longer calls back into this
        // activity.
        if (vodController.listeners != null) {
            vodController.listeners.clear();
            vodController.listeners = null;
        }
        this.playerContainer.removeAllViews();
        if (this.networkMonitor != null) {
            this.networkMonitor.dismiss();
        }
        stopKeepAlive();
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A touch brings the full-screen controls back unless the controller is in state 4 or 5.
        if (this.vodView.getVisibility() == View.GONE && this.vodView.getIsFullScreen() && this.vodController.state != 4 && this.vodController.state != 5) {
            this.vodView.setVisibility(View.VISIBLE);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Stops the current keep-alive thread, then starts a new one.
     */
    private void restartKeepAlive() {
        stopKeepAlive();
        this.keepAliveTimer = new StoppableThread();
        if (this.keepAliveTimer != null) {
            this.keepAliveTimer.start();
        }
    }

    /**
     * Clears the reference after requestStop, so a second call does nothing.
     */
    private void stopKeepAlive() {
        if (this.keepAliveTimer != null) {
            this.keepAliveTimer.requestStop();
            this.keepAliveTimer = null;
        }
    }

    /**
     * Binds the same views and click listeners as onCreate does.
     */
    private void initViews() {
        this.coverImage = (ImageView) findViewById(R.id.img_cover);
        this.playerContainer = (FrameLayout) findViewById(R.id.player_container);
        this.vodView = (VodView) findViewById(R.id.vodView);
        this.vodView.setActivity(this);
        this.vodView.setMySeekBarChangeListener(this.seekBarListener);
        this.vodView.setLiveSessionInfo(this.liveSessionInfo);
        this.loadingView = (ImageView) findViewById(R.id.progress_bar);
        this.controlBar = (RelativeLayout) findViewById(R.id.controlBar);
        this.closeButton = (ImageView) this.controlBar.findViewById(R.id.playBtn);
        this.replayButton = (ImageView) this.controlBar.findViewById(R.id.forwardBtn);
        this.sessionTitleText = (TextView) this.controlBar.findViewById(R.id.currentProgressTV);
        this.viewerCountText = (TextView) this.controlBar.findViewById(R.id.totalDurationTV);
        this.heartCountText = (TextView) this.controlBar.findViewById(R.id.ownerNickname);
        this.closeButton.setOnClickListener(this.clickListener);
        this.replayButton.setOnClickListener(this.clickListener);
    }

    /**
     * Parses the session the same way as onCreate; an empty extra returns early and leaves
     * liveSessionInfo unchanged.
     */
    private void parseLiveSessionInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("jsonString");
            if (TextUtils.isEmpty(stringExtra)) {
                Logger.error("VodActivity", "liveSession String empty!");
                return;
            }
            this.liveSessionInfo = new LiveSessionInfo(stringExtra);
            Logger.info("WW", "VodActivity generateLiveSessionInfo " + stringExtra);
        }
    }

    public final LiveSessionInfo getLiveSessionInfo() {
        return this.liveSessionInfo;
    }

    @Override
    public final void onPlaying() {
        Logger.info("WW", "onPlaying");
        hideLoading();
        // The cover image is hidden once frames are playing.
        this.coverImage.setVisibility(View.GONE);
        long videoTotalLength = this.vodController.player.getLength();
        // The total label takes the length divided by 1000 and the seek bar takes the raw length;
        // a length of 125000 gives a label of 125 and a maximum of 125000.
        this.vodView.setTotalTimeLengt(videoTotalLength / 1000);
        this.vodView.setSeekBarMaxProgress(videoTotalLength);
        this.vodView.startPlay();
    }

    final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.startAnimation(createLoadingAnimation());
    }

    final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
        this.loadingView.clearAnimation();
    }

    private Animation createLoadingAnimation() {
        // Only the image bounds are needed, so the bitmap itself is not decoded
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The drawable is measured so the slide distance matches its width.
        BitmapFactory.decodeResource(getResources(), R.drawable.progress_large, options);
        int width = options.outWidth;
        // Slides the view along X from 0 to the drawable's width in pixels, with Y fixed,
        // restarting every 300 ms at constant speed; a width of 200 gives a 0 to 200 px sweep.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, width, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    @Override
    public final void onProgress(BasePlayer.MsgParams msgParams) {
        handleProgress(msgParams.param1);
    }

    /**
     * Moves the seek bar and label unless the user is dragging, then replays chat for the interval
     * between lastPosition and j. With lastPosition 5000 and j 5500, records between 5000 and 5500
     * are posted and lastPosition becomes 5500. While seekPending is true and lastPosition is
     * 60000, j 60400 replays that span and clears the flag, but j 30000 is ignored and
     * lastPosition stays put.
     */
    private void handleProgress(long j) {
        if (!this.seekBarTracking) {
            this.vodView.setSeekBarCurrentProgress(j);
            this.vodView.setCurrentTimeLength(j / 1000);
        }
        if (this.seekPending) {
            if (0 < j - this.lastPosition && j - this.lastPosition < 1000) {
                replayChatMessages(this.lastPosition, j);
                this.lastPosition = j;
                this.seekPending = false;
                return;
            }
            return;
        }
        long j2 = this.lastPosition;
        replayChatMessages(j2, j);
        this.lastPosition = j;
    }

    @Override
    public final void onPaused() {
        Logger.info("WW", "onPaused");
    }

    @Override
    public final void onStopped() {
        Logger.info("WW", "onStopped");
    }

    @Override
    public final void onEnd(BasePlayer.MsgParams msgParams) {
        Logger.info("WW", "onEnd");
        long j = msgParams.param1;
        long j2 = msgParams.param2;
        // When param1 is below param2, playback is resumed and sought to param1, and lastPosition
        // is moved there so chat continues from that point.
        if (j < j2) {
            this.vodController.player.play();
            this.vodController.seek(j);
            this.lastPosition = j;
            return;
        }
        // Otherwise the seek bar is set to param2 and VodShowStatsTask runs after 2000 ms.
        handleProgress(j2);
        this.progressHandler.postDelayed(new VodShowStatsTask(this), 2000);
    }

    @Override
    public final void onError() {
        Logger.error("WW", "Error while vod");
        // Shows a centered long toast, then hides the loading indicator and the VodView controls.
        Toast makeText = Toast.makeText(this, R.string.play_error_msg, Toast.LENGTH_LONG);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        makeText.show();
        hideLoading();
        this.vodView.setVisibility(View.GONE);
    }

    @Override
    public final void onBuffering(BasePlayer.MsgParams msgParams) {
        // A param1 below 100 shows the loading indicator and 100 or more hides it, so 40 shows it.
        if (msgParams.param1 < 100) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    // Spreads the chat messages of the played interval evenly over one second
    private void replayChatMessages(long j, long j2) {
        ChatRecordController chatRecordController;
        if (this.vodController != null && (chatRecordController = this.vodController.chatRecordController) != null) {
            ArrayList<String> filterRecords = chatRecordController.filterRecords(j, j2);
            if (filterRecords.size() > 0) {
                // Uses integer division, so 4 records are posted at delays of 0, 250, 500 and 750,
                // and 3 records at 0, 333 and 666. More than 1000 records gives a step of 0 and
                // sends all of them at once. The size check above prevents division by zero.
                long size = 1000 / filterRecords.size();
                for (int i = 0; i < filterRecords.size(); i++) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = filterRecords.get(i);
                    this.progressHandler.sendMessageDelayed(message, i * size);
                }
            }
        }
    }

    @Override
    public void onNetworkStatusChange(int i, int i2) {
        Logger.info("WW", "Vod, net change, lastNetType " + i + " curNetType " + i2);
        // The dialog shows only on a transition into mobile data.
        if (i != ConnectivityManager.TYPE_MOBILE && i2 == ConnectivityManager.TYPE_MOBILE) {
            this.networkMonitor.showDialog(this);
        }
        // The Wi-Fi tip shows only on a transition into Wi-Fi.
        if (i != ConnectivityManager.TYPE_WIFI && i2 == ConnectivityManager.TYPE_WIFI) {
            this.networkMonitor.showWifiConnectedTip();
        }
    }

    @Override
    public final void onContinueChoice(boolean z) {
        Logger.info("WW", "Vod, use current net:" + z);
        // Declining to continue on the current network closes the activity, while accepting leaves
        // playback running.
        if (!z) {
            finish();
        }
    }

    public final void reportViolation() {
        if (this.liveSessionInfo == null) {
            Logger.warn("VodActivity", "onReportViolation liveSessionInfo is null!");
            return;
        }
        // Posts the cached account, the session id, type "1" and an empty note;
        // ReportViolationCallback handles the reply.
        long j = this.liveSessionInfo.sid;
        ReportViolationCallback reportViolationCallback = new ReportViolationCallback(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("sid", "" + j);
        requestParams.put("type", "1");
        requestParams.put("note", "");
        ApiConfig.getInstance();
        ServerApi.post(ApiConfig.buildUrl("/report/violation/records"), requestParams, reportViolationCallback);
    }
}
