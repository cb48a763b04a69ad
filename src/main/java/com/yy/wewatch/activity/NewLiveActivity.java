/*
 * Runs one live room screen: onCreate reads a room sid from the intent, builds the LiveController
 * and its video renderer, then joins either through LiveController.joinRoom or, when
 * AppConfig.useSignalSession is set, through a SessionImpl channel. Callbacks from the controller,
 * the session, LiveSessionManager, NetworkMonitor and ApiErrorHandler all arrive here. They are
 * forwarded to the LiveView overlay as comments, counts and list changes, or they make the
 * activity leave the room and finish. A loading layout stays up until the own stream reports
 * status 1, and an end of stream or a session sync of type 2 replaces the overlay with an inflated
 * end view. While the overlay is hidden in full screen, touches drive a small floating video that
 * a tap swaps with the full-screen one and a drag moves. onDestroy removes the three manager
 * listeners, leaves the room and releases the watchers.
 */
package com.yy.wewatch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.i;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCTXVideoView;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.custom.live.LiveController;
import com.yy.wewatch.custom.live.LiveSessionManager;
import com.yy.wewatch.custom.state.SubtitleListener;
import com.yy.wewatch.custom.view.NetworkChangeManager;
import com.yy.wewatch.custom.view.NetworkChoiceCallback;
import com.yy.wewatch.custom.view.liveview.LiveView;
import com.yy.wewatch.data.BulletinInfo;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.listener.CommentListener;
import com.yy.wewatch.listener.PlaybackController;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wewatch.listener.StatusCallback;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wewatch.login.ServerRecorder;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.login.StoppableThread;
import com.yy.wewatch.login.StreamController;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.signal.datamodel.YcUserInfo;
import com.yy.wewatch.signal.protocol.ProtoReq;
import com.yy.wewatch.signal.session.ChannelInfo;
import com.yy.wewatch.signal.session.SessionImpl;
import com.yy.wewatch.video.ChannelVideoController;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as the listener for every callback interface it implements, so one instance holds the room,
 * network and touch state shared by all of those callbacks.
 */
public class NewLiveActivity extends BaseActivity implements SubtitleListener, NetworkChoiceCallback, CommentListener, PlaybackController, PlayerUiCallback, StatusCallback, NetworkStatusListener {
    /**
     * Tag value on a video layout meaning it is the small floating window; handleVideoTouch and
     * clampVideoToBounds pick the layout to move or clamp by finding this tag.
     */
    private static final int MODE_NONE = 0;
    /**
     * Tag value meaning the layout fills the screen; after initViews or resetVideoLayout only
     * primaryVideoLayout carries it.
     */
    private static final int MODE_ACTIVE = 1;
    private static final String TAG = "NewLiveActivity";
    private YCVideoPreviewLayout previewLayout;
    private YCVideoViewLayout primaryVideoLayout;
    private YCVideoViewLayout secondaryVideoLayout;
    private RelativeLayout loadingLayout;
    private Button actionButton;
    private ImageView loadingImage;
    LiveController liveController;
    private SessionImpl session;
    RelativeLayout rootLayout;
    private ViewStub endViewStub;
    LiveView liveView;
    /**
     * When true, the back key hides the soft keyboard instead of opening the exit dialog.
     */
    boolean keyboardShown;
    private StreamController screenWatcher;
    /**
     * Built on first use by showExitDialog and reused afterwards.
     */
    Dialog exitDialog;
    private boolean started;
    /**
     * At most one instance is kept; stopHeartbeat asks the old thread to stop and drops the
     * reference before a new one is started.
     */
    StoppableThread heartbeatThread;
    NetworkChangeManager networkWatcher;
    /**
     * Last known network type from NetworkMonitor; -1 means unknown, and onNetworkStatusChange
     * never stores -1, so a dropped connection keeps the previous type.
     */
    int netType;
    private ServerRecorder phoneWatcher;
    boolean isEnded;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener backClickListener;
    /**
     * Scratch rectangle that handleVideoTouch overwrites with the global bounds of the small video
     * before each hit test.
     */
    private Rect previewRect;
    /**
     * True from an ACTION_DOWN inside the small video until the gesture ends, so later events are
     * handled even after the finger leaves that rectangle.
     */
    private boolean touchActive;
    /**
     * Stays true only while the finger has not moved beyond touchSlop; on ACTION_UP it decides
     * between swapping the layouts and clamping the dragged one.
     */
    private boolean isTap;
    /**
     * Anchor of the gesture used for the slop test; -1 means no anchor, and the next ACTION_MOVE
     * sets it.
     */
    private float downX;
    private float downY;
    /**
     * Position of the last applied drag step; each move shifts the small video by the distance
     * from here.
     */
    private float lastX;
    private float lastY;
    /**
     * System touch slop in pixels, read in initViews.
     */
    private int touchSlop;

    /**
     * Both click listeners are created here holding this activity, so they exist before initViews
     * hands them to the views.
     */
    public NewLiveActivity() {
        liveController = null;
        session = null;
        rootLayout = null;
        endViewStub = null;
        liveView = null;
        keyboardShown = false;
        previewLayout = null;
        primaryVideoLayout = null;
        secondaryVideoLayout = null;
        loadingLayout = null;
        actionButton = null;
        loadingImage = null;
        screenWatcher = null;
        exitDialog = null;
        started = false;
        heartbeatThread = null;
        networkWatcher = null;
        netType = -1;
        phoneWatcher = null;
        isEnded = false;
        closeClickListener = new NewLiveClickListener(this);
        backClickListener = new NewLiveBackClickListener(this);
        previewRect = null;
        touchActive = false;
        isTap = false;
        lastX = 0.0F;
        lastY = 0.0F;
        touchSlop = 0;
    }

    /**
     * The order matters: initViews creates liveController through initVideoController, so it must
     * run before the join below uses liveController.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These registrations are removed again in onDestroy.
        LiveSessionManager.getInstance().addListener(this);
        NetworkMonitor.getInstance().addListener(this);
        // Seeds netType so the first network change is compared against the type in force when the
        // screen opened.
        netType = NetworkMonitor.getInstance().getLastNetType();
        // Quits any earlier thread before a new one replaces it, so only one heartbeatThread runs at a
        // time.
        stopHeartbeat();
        heartbeatThread = new StoppableThread();
        if (heartbeatThread != null) {
            heartbeatThread.start();
        }
        setContentView(R.layout.activity_new_live_play);
        initViews();
        initScreenWatcher();
        ApiErrorHandler.getInstance().addListener(this);
        // Falls back to -1 when the intent carries neither extra; see getJoinSid.
        long joinSid = getJoinSid();
        // Only one join path runs: either the LiveController joins by sid, or a SessionImpl is
        // created on the sid cast to int and joins its channel.
        if (!AppConfig.useSignalSession) {
            liveController.joinRoom(joinSid);
        } else {
            session = new SessionImpl((int) joinSid, 0);
            session.setListener(this);
            session.joinChannel();
            // initViews passed the still-null session to liveView, so the new session is handed
            // over again here.
            liveView.setSessImpl(session);
        }
        // The watchers are created after the join starts; onDestroy releases phoneWatcher and
        // screenWatcher and dismisses networkWatcher.
        phoneWatcher = new ServerRecorder(this);
        phoneWatcher.listener = new NewLivePhoneListener(this);
        networkWatcher = new NetworkChangeManager(this);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Live_Enter_Click, null);
    }

    /**
     * When the app leaves the foreground while a room is active, the room is left and, unless
     * liveView.isWeiboShareAuth() is true, the activity finishes. Without an active room nothing
     * happens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Boolean b1 = isAppInForeground(this);
        Logger.info("WW", "NewLiveActivity onStop " + b1);
        // isAppInForeground returns a Boolean that is unboxed here.
        if (!b1) {
            if (liveController.session.hasCurrent()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller gets the sid of the room being left, with RESULT_OK, so it can rejoin
                // that room later.
                bundle.putLong("currentsid", liveController.session.current.sid);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                liveController.leaveRoom();
                // While liveView.isWeiboShareAuth() is true the activity stays alive; onResume
                // then finishes it because the room has already been left.
                if (liveView != null && !liveView.isWeiboShareAuth()) {
                    finish();
                }
            }
        }
    }


    /**
     * Closes the activity once the user returns from share authorization after onStop left the
     * room.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!liveController.session.hasCurrent()) {
            if (liveView != null) {
                if (liveView.isWeiboShareAuth()) {
                    finish();
                }
            }
        }
    }


    /**
     * Forwards every result to ShareHelper so a share authorization started from this screen can
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ShareHelper.onAuthorizeResult(requestCode, resultCode, intent);
    }

    /**
     * Consumes the back key in both branches, so Activity.onBackPressed and its leaveRoom are not
     * reached from this key; leaving happens through the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardShown) {
                SoftInputHelper.hideKeyboard(this);
            } else {
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * A touch is routed to the floating video only when the overlay is GONE, liveView reports full
     * screen and a room is active. A touch the video does not consume brings the overlay back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (liveView.getVisibility() == View.GONE && liveView.getIsFullScreen() && liveController.session.hasCurrent()) {
            if (!handleVideoTouch(event.getAction(), event.getRawX(), event.getRawY())) {
                liveView.setVisibility(View.VISIBLE);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces the running thread with a fresh one. Stop before start keeps a single thread alive.
     */
    private void restartHeartbeat() {
        stopHeartbeat();
        heartbeatThread = new StoppableThread();
        if (heartbeatThread != null) {
            heartbeatThread.start();
        }
    }

    /**
     * Safe to call repeatedly; a null field means no thread is running.
     */
    private void stopHeartbeat() {
        if (heartbeatThread != null) {
            // Asks the thread to stop rather than waiting for it, so the old thread may still be
            // finishing after the field is cleared.
            heartbeatThread.requestStop();
            heartbeatThread = null;
        }
    }

    /**
     * Layout tags start in the default arrangement: primaryVideoLayout full screen with tag 1, and
     * previewLayout and secondaryVideoLayout small with tag 0.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.main);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new NewLiveLayoutListener(this));
        previewLayout = (YCVideoPreviewLayout) findViewById(R.id.video_preview_layout);
        previewLayout.setTag(0);
        primaryVideoLayout = (YCVideoViewLayout) findViewById(R.id.video_view_layout);
        primaryVideoLayout.setTag(1);
        secondaryVideoLayout = (YCVideoViewLayout) findViewById(R.id.video_view_sub_layout);
        secondaryVideoLayout.setTag(0);
        previewRect = new Rect();
        // Initial bounds of the small window in dp, 6.66 to 106.66 across and 50.66 to 240.66
        // down; handleVideoTouch replaces them with live view bounds before any hit test.
        previewRect.set(ScreenUtil.dipToPx(this, 6.66F), ScreenUtil.dipToPx(this, 50.66F), ScreenUtil.dipToPx(this, 106.66F), ScreenUtil.dipToPx(this, 240.66F));
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Needs previewLayout and both video layouts already looked up, because LiveController and
        // ChannelVideoController receive them here.
        initVideoController();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
        startLoadingAnimation();
        actionButton = (Button) loadingLayout.findViewById(R.id.action_button);
        actionButton.setOnClickListener(backClickListener);
        liveView = (LiveView) findViewById(R.id.liveview);
        liveView.setActivity(this);
        liveView.setLiveController(liveController);
        liveView.setCloseClickListener(closeClickListener);
        // session is still null at this point in onCreate; the signal-session branch sets it on
        // liveView again later.
        liveView.setSessImpl(session);
        endViewStub = (ViewStub) findViewById(R.id.end_view_stub);
    }

    /**
     * LiveController gets the camera preview layout, and its renderer draws remote video into the
     * primary and secondary layouts. The renderer is created only if the controller did not
     * already supply one.
     */
    private void initVideoController() {
        liveController = new LiveController(this, previewLayout);
        liveController.session.addListener(this);
        liveController.listener = this;
        if (liveController.renderer == null) {
            liveController.renderer = new ChannelVideoController(primaryVideoLayout, secondaryVideoLayout);
            // Links the renderer to the controller's cameraListener so the renderer can reach the
            // controller's camera side.
            liveController.renderer.linkMicController = liveController.cameraListener;
        }
    }

    private void initScreenWatcher() {
        screenWatcher = new StreamController(this);
        screenWatcher.setListener(new NewLiveScreenListener(this));
    }

    /**
     * A non-empty "jsonString" extra wins: its parsed sid replaces any "joinSid" extra. With
     * neither extra the result is -1.
     */
    private long getJoinSid() {
        Intent intent = getIntent();
        String sidJsonString = intent.getStringExtra("jsonString");
        long joinSid = intent.getLongExtra("joinSid", -1L);

        if (!TextUtils.isEmpty(sidJsonString)) {
            LiveSessionInfo info = new LiveSessionInfo(sidJsonString);
            joinSid = info.sid;
        }

        return joinSid;
    }

    /**
     * Clears any running animation first so a repeated call restarts the loading spin from the
     * start.
     */
    private void startLoadingAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
        loadingImage.clearAnimation();
        loadingImage.startAnimation(anim);
    }

    private void stopLoadingAnimation() {
        loadingImage.clearAnimation();
    }

    /**
     * Marks the live as ended, hides the overlay and fills the end view with the room's duration
     * and counts. ViewStub.inflate works only once, because the stub leaves the hierarchy
     * afterwards, so this method must run at most once per activity.
     */
    private void showEndView() {
        isEnded = true;
        liveView.setVisibility(View.GONE);
        View endView = endViewStub.inflate();

        Button button = (Button) findViewById(R.id.end_button);
        ImageView closeButton = (ImageView) findViewById(R.id.end_close_button);

        LiveSessionInfo sessionInfo = liveController.roomInfo;
        // Elapsed whole seconds since the room's createdAt, treated as epoch seconds. For example,
        // createdAt 1,000,000 and a current time of 1,090,061 s give 90,061.
        long durationSeconds = System.currentTimeMillis() / 1000 - sessionInfo.createdAt;

        // The pattern keeps only hours, minutes and seconds, each followed by its literal unit
        // text; whole days are added separately below.
        SimpleDateFormat sdf = new SimpleDateFormat("HH\u5c0f\u65f6mm\u5206ss\u79d2");
        // Formatting with GMT+0 makes the Date at duration*1000 read as a time of day since
        // midnight, so it shows the elapsed time without any local time zone offset.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String result = sdf.format(new Date(durationSeconds * 1000));

        // The formatter wraps at 24 hours, so whole days are prefixed by hand. For 90,061 s, day
        // is 1 and the formatter prints 01, 01 and 01.
        int day = (int) (durationSeconds / 86400);

        if (day > 0) {
            result = day + "\u5929 " + result;
        }

        TextView timeText = (TextView) endView.findViewById(R.id.countdown_textview);
        timeText.setText(result);

        // The follow panel is found in the whole activity, not only in the end view, and is
        // hidden.
        View followPanel = findViewById(R.id.follow_panel);
        followPanel.setVisibility(View.GONE);

        TextView audienceText = (TextView) endView.findViewById(R.id.count_audience_value);
        // The three counters come from liveController.roomInfo, the same object whose createdAt
        // gave the duration.
        audienceText.setText(sessionInfo.addupCount + "");

        TextView supportText = (TextView) endView.findViewById(R.id.count_support_value);
        supportText.setText(sessionInfo.favoriteCount + "");

        TextView forwardText = (TextView) endView.findViewById(R.id.count_forwarding_value);
        forwardText.setText(sessionInfo.sharesInc + "");

        button.setOnClickListener(new NewLiveCloseClickListener(this));
        closeButton.setOnClickListener(new NewLiveFinishClickListener(this));
    }

    /**
     * The dialog and its button listeners are created only once; later calls only show it again.
     */
    final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.dialog);
            exitDialog.setContentView(R.layout.activity_confirm_exit);

            TextView buttonCancel = (TextView) exitDialog.findViewById(R.id.exit_live_button_cancel);
            TextView buttonOk = (TextView) exitDialog.findViewById(R.id.exit_live_button_ok);
            buttonCancel.setOnClickListener(new NewLiveCancelDialogListener(this));
            buttonOk.setOnClickListener(new NewLiveDismissBackListener(this));
        }

        exitDialog.show();
    }

    /**
     * super finishes the activity, and the room is left afterwards. onStatusChanged reaches this
     * path too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        liveController.leaveRoom();
    }

    /**
     * Keeps the soft keyboard from staying up while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SoftInputHelper.hideKeyboard(this);
    }

    /**
     * Releases the shared managers first, then tears down the room and the watchers; the null
     * checks cover watchers already released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("NewLiveActivity", "NewLiveActivity onDestroy");
        LiveSessionManager.getInstance().removeListener(this);
        NetworkMonitor.getInstance().removeListener(this);
        stopHeartbeat();
        ApiErrorHandler.getInstance().removeListener(this);

        // Only the signal-session join path creates a session, so it is released only when
        // present.
        if (session != null) {
            session.deInt();
        }

        liveController.leaveRoom();
        // Cleared after leaveRoom so that LiveController no longer holds or calls back into this
        // destroyed activity.
        liveController.listener = null;

        if (networkWatcher != null) {
            networkWatcher.dismiss();
        }

        if (screenWatcher != null) {
            screenWatcher.release();
            screenWatcher = null;
        }

        if (phoneWatcher != null) {
            phoneWatcher.release();
            phoneWatcher = null;
        }

    }

    /**
     * Status 1 with ownStream true means playback started: the loading UI is hidden and the live
     * overlay and timer are shown. Status -1 with ownStream true ends the live and shows the end view.
     * Status -1 with ownStream false only restores the default video layout.
     */
    @Override
    public final void onVideoStreamState(int status, boolean ownStream) {
        if (status == 1) {
            if (ownStream) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                }

                if (liveView != null) {
                    liveView.startChronometer();
                    liveView.setVisibility(View.VISIBLE);
                }
            }
        } else if (status == -1) {
            if (ownStream) {
                liveController.leaveRoom();
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                }
                SoftInputHelper.hideKeyboard(this);
                showEndView();
            } else {
                resetVideoLayout();
            }

        }
    }

    /**
     * Announces the local user's join on the overlay once audio is linked; onLeaveRoom sends the
     * matching leave.
     */
    @Override
    public final void onAudioLinked() {
        if (liveView != null) {
            liveView.sendJoinOrLeave(true);
        }
    }

    @Override
    public final void onComment(CommentInfo comimentInfo) {
        if (liveView != null) {
            liveView.receiveComment(comimentInfo);
        }
    }

    /**
     * A level of -1 shows the loading indicator, and any other value hides it.
     */
    @Override
    public final void onDownlinkLoss(int level) {
        if (level == -1) {
            liveView.showTwillLoading(true);
        } else {
            liveView.hideTwillLoading();
        }
    }

    /**
     * Only a successful join keeps the screen. A failed one leaves the room and closes.
     */
    @Override
    public final void onJoinRoom(boolean joined) {
        if (joined) {
            liveView.initOwnerViewWithData();
            // Registers again after onLeaveRoom() removed this listener.
            NetworkMonitor.getInstance().addListener(this);
        } else {
            if (liveController != null) {
                liveController.leaveRoom();
            }
            finish();
        }
    }

    /**
     * Type 0 means the room data is in sync, so the overlay shows its bulletins and title. Type 2
     * ends the live like a lost own stream, and type 1 shows the loading indicator again. Other
     * types are ignored.
     */
    @Override
    public final void onSessionSync(int type) {
        if (type == 0) {
            liveView.hideTwillLoading();

            // use announcements.
            ArrayList<String> list = new ArrayList();
            // Reads liveController.session.current directly, so this branch relies on a current
            // room being present when type 0 arrives.
            for (BulletinInfo info : liveController.session.current.bulletins) {
                list.add(info.content);
            }
            liveView.setBulletins(list);
            liveView.setTitle(liveController.session.current.title);
        } else if (type == 2) {
            liveController.leaveRoom();
            SoftInputHelper.hideKeyboard(this);
            showEndView();
        } else if (type == 1) {
            liveView.showTwillLoading(true);
        }
    }

    /**
     * Leaves the room before asking, so the dialog only reports that the live has ended. Nothing
     * happens without an active room.
     */
    private void showExitConfirm() {
        if (liveController.session.hasCurrent()) {
            liveController.leaveRoom();

            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage(this.getString(R.string.live_view_to_finished)).setPositiveButton("\u786e\u5b9a", new NewLiveOkListener(this)).create();
            dialog.setOnCancelListener(new NewLiveCancelListener(this));
            // Skips showing while the activity is finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Runs on every leave, including the leaves inside onDestroy and the end-of-live paths, and
     * stops network prompts until the next successful join.
     */
    @Override
    public final void onLeaveRoom() {
        if (liveView != null) {
            liveView.sendJoinOrLeave(false);
        }

        if (networkWatcher != null) {
            networkWatcher.dismiss();
        }

        // The listener is registered again in onJoinRoom when a join succeeds.
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * Shows the loading indicator with false as its argument, unlike the true used for downlink
     * loss and sync type 1.
     */
    @Override
    public final void onNoVideo() {
        if (liveView != null) {
            liveView.showTwillLoading(false);
        }
    }

    @Override
    public final void setControlsVisible(boolean isLoading) {
        // keep empty
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // keep empty
    }

    @Override
    public final void onVideoRenderInfo() {
        if (liveView != null) {
            liveView.hideTwillLoading();
        }
    }

    /**
     * The remaining list and count callbacks pass straight to LiveView and do nothing once
     * liveView is null.
     */
    @Override
    public final void onCountChanged(int newCount) {
        if (liveView != null) {
            liveView.onHeartNumberChange(newCount);
        }
    }

    @Override
    public final void onItemRemoved(int index) {
        if (liveView != null) {
            liveView.onAdapterRemoved(index);
        }
    }

    @Override
    public final void onItemAdded(int index) {
        if (liveView != null) {
            liveView.onAdapterInserted(index);
        }
    }

    @Override
    public final void onItemsReplaced(int start, int end) {
        if (liveView != null) {
            liveView.onAdapterRangeChanged(start, end);
        }
    }

    @Override
    public final void onTotalChanged(int total) {
        if (liveView != null) {
            liveView.setViewerNumber(total);
        }
    }

    /**
     * Treats the status change as a back press, so the activity finishes and leaves the room.
     */
    @Override
    public final void onStatusChanged() {
        onBackPressed();
    }

    /**
     * Compares against netType, the last known type, and not against lastNetType, except for the
     * dismiss check. Moving from Wi-Fi to mobile shows the continue dialog, moving to Wi-Fi shows
     * a tip, and losing mobile for a non-Wi-Fi type closes the dialog.
     */
    @Override
    public void onNetworkStatusChange(int lastNetType, int curNetType) {
        Logger.info("WW", "New live, net change, lastNetType: " + lastNetType + " curNetType: " + curNetType);
        // For example, with netType TYPE_MOBILE, a drop to -1 and a return to TYPE_MOBILE show no
        // second dialog, because netType stayed TYPE_MOBILE across the drop.
        if (netType != ConnectivityManager.TYPE_MOBILE && curNetType == ConnectivityManager.TYPE_MOBILE) {
            networkWatcher.showDialog(this);
        }

        if (netType != ConnectivityManager.TYPE_WIFI) {
            if (curNetType == ConnectivityManager.TYPE_WIFI) {
                networkWatcher.showWifiConnectedTip();
            }
        }

        // Closes an open mobile-data dialog when mobile is lost and no Wi-Fi replaced it.
        if (lastNetType == ConnectivityManager.TYPE_MOBILE) {
            if (curNetType != ConnectivityManager.TYPE_MOBILE && curNetType != ConnectivityManager.TYPE_WIFI) {
                networkWatcher.dismiss();
            }
        }

        // Keeps the previous type while the connection is down, so a reconnect is judged against
        // the network used before the drop.
        if (curNetType != -1) {
            netType = curNetType;
        }
    }

    /**
     * Answer from the network dialog: false leaves the room and closes, and true keeps the live
     * running.
     */
    @Override
    public final void onContinueChoice(boolean continueCurrent) {
        Logger.info("WW", "New live, use current net:" + continueCurrent);
        if (!continueCurrent) {
            if (liveController != null) {
                liveController.leaveRoom();
            }
            finish();
        }
    }

    /**
     * Leaves the room but does not finish; the leave triggers the usual room callbacks.
     */
    @Override
    public final void onClose() {
        Logger.info("NewLiveActivity", "NewLiveActivity onForceOut");
        liveController.leaveRoom();
    }

    /**
     * Only a true result closes the screen; false is ignored.
     */
    @Override
    public final void onChannelClosed(boolean result) {
        if (result) {
            if (liveController != null) {
                liveController.leaveRoom();
            }
            finish();
        }
    }

    /**
     * Asks the signal session for up to 100 online users starting at offset. Nothing is sent when
     * there is no session or no channel info yet.
     */
    private void requestOnlineUsers(int offset) {
        if (session != null && session.getChannelInfo() != null) {
            ChannelInfo channelInfo = session.getChannelInfo();
            ProtoReq.SessPullOnlineUserReq online = new ProtoReq.SessPullOnlineUserReq(channelInfo.mTopSid, channelInfo.mSubSid, 100, offset);
            session.sendRequest(online.getBytes());
            Logger.info("WW", "Viewer get channel user info, topSid:" + channelInfo.mTopSid + ", subSid:" + channelInfo.mSubSid + ", offset:" + offset + ", num:" + 100);
        }
    }

    /**
     * A failed join leaves and closes. A successful one pulls the first page of online users
     * starting at liveController.session.index.
     */
    @Override
    public final void onJoinResult(int error, boolean bool) {
        if (!bool) {
            if (liveController != null) {
                liveController.leaveRoom();
            }
            finish();
        } else {
            int offset = liveController.session.index;
            requestOnlineUsers(offset);
        }
    }

    public final void onHeartTick() {
        // keep empty
    }

    public final void onShareTick() {
        // keep empty
    }

    public final void onGiftTick() {
        // keep empty
    }

    /**
     * Only logs the sizes of the two arguments; nothing is stored or shown.
     */
    @Override
    public final void onQueryUserInfo(String v, long[] callBack, ArrayList<UserInfo> leaves) {
        Logger.info("WW", "Viewer get user info: callBack:" + v + ", leaves size:" + (callBack == null ? 0 : callBack.length) + ", users size:" + (leaves != null ? leaves.size() : 0));
    }

    public final void onPhoneConnected() {
        // keep empty
    }

    public final void onScreenOn() {
        // keep empty
    }

    /**
     * Skips chats whose sender equals the local YcUserInfo uid; every other chat is shown as a
     * comment.
     */
    @Override
    public final void onChatReceived(long sender, String chat) {
        Logger.debug("WW", "receive chat chat: from:" + sender + ", uidYc:" + YcUserInfo.getInstance().uid);
        if (sender != YcUserInfo.getInstance().uid) {
            CommentInfo comimentInfo = new CommentInfo(chat);
            if (liveView != null) {
                liveView.receiveComment(comimentInfo);
            }
        }
    }

    public final void onDataEventTick() {
        // keep empty
    }

    public final void onAdTick() {
        // keep empty
    }

    /**
     * On each ACTION_DOWN, the soft keyboard is hidden when the focused view is an EditText and
     * the touch lies outside it. The event then always continues to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean bool = false;

            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // The test uses strict inequalities, so a touch exactly on the EditText's edge
                // counts as outside and hides the keyboard.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    bool = false;
                } else {
                    bool = true;
                }
            }

            if (bool) {
                SoftInputHelper.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same bounds test as dispatchTouchEvent, kept as a helper; it returns false when v is null or
     * not an EditText.
     */
    private static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the event belongs to a gesture on the small floating video. ACTION_DOWN
     * inside it starts the gesture, moves beyond touchSlop drag it, and ACTION_UP either swaps it
     * with the full-screen video (a tap) or clamps it inside the comment area (a drag). With no
     * second video visible it returns false.
     */
    public final boolean handleVideoTouch(int action, float x, float y) {
        boolean ret = false;
        // A second video exists only when secondaryVideoLayout or previewLayout is not GONE.
        if (secondaryVideoLayout.getVisibility() != View.GONE || previewLayout.getVisibility() != View.GONE) {
            boolean previewGone = previewLayout.getVisibility() == View.GONE;
            int primaryMode = (Integer) primaryVideoLayout.getTag();

            // The hit rectangle is taken from whichever layout is small: primaryVideoLayout when
            // its tag is 0, otherwise previewLayout if visible, otherwise secondaryVideoLayout.
            if (primaryMode == MODE_NONE) {
                primaryVideoLayout.getGlobalVisibleRect(previewRect);
            } else {
                if (!previewGone) {
                    previewLayout.getGlobalVisibleRect(previewRect);
                } else {
                    secondaryVideoLayout.getGlobalVisibleRect(previewRect);
                }
            }

            // Once touchActive is set, events are handled even when they fall outside the
            // rectangle, so a drag can leave the window's old bounds.
            if (previewRect.contains((int) x, (int) y) || touchActive) {

                if (action == MotionEvent.ACTION_DOWN) {
                    touchActive = true;
                }

                // Reached only for a down inside the rectangle or for a gesture already in
                // progress; a move or up that starts outside is ignored.
                if (touchActive) {
                    ret = true;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // isTap is cleared once movement passes touchSlop.
                            isTap = true;
                            touchActive = true;
                            downX = x;
                            downY = y;
                            lastX = x;
                            lastY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            // no drag beyond the touch slop: swap the two video layouts
                            if (isTap) {
                                isTap = false;

                                // Same swap steps as switchVideoLayouts.
                                if (secondaryVideoLayout.getVisibility() == View.GONE && previewLayout.getVisibility() == View.GONE) {
                                    i.b("dev_tester", "only one video stream.");
                                } else {
                                    int previewWith = ScreenUtil.dipToPx(this, 100.0F);
                                    int previewHeight = ScreenUtil.dipToPx(this, 190.0F);
                                    // full screen
                                    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);

                                    // preview
                                    RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(previewWith, previewHeight);

                                    // Despite its name, this is true when previewLayout is GONE,
                                    // and the swap then works between the primary and secondary
                                    // layouts.
                                    boolean goneSecondary = previewLayout.getVisibility() == View.GONE;
                                    int tag = (Integer) primaryVideoLayout.getTag();
                                    YCSpVideoView view = primaryVideoLayout.getExistingView();

                                    // With two SurfaceViews, bringToFront does not change drawing
                                    // order. Both views are detached, their media-overlay flags
                                    // are flipped so the one becoming small draws on top, and they
                                    // are attached again.
                                    if (goneSecondary && !(view instanceof YCTXVideoView)) {
                                        SurfaceView mainView = (SurfaceView) primaryVideoLayout.getExistingView();
                                        SurfaceView subView = (SurfaceView) secondaryVideoLayout.getExistingView();

                                        // Tag 0 means primary is small and becomes full screen, so
                                        // the secondary view gets the overlay flag.
                                        if (tag == MODE_NONE) {
                                            primaryVideoLayout.removeView(mainView);
                                            secondaryVideoLayout.removeView(subView);
                                            subView.setZOrderMediaOverlay(true);
                                            mainView.setZOrderMediaOverlay(false);
                                            primaryVideoLayout.addView(mainView);
                                            secondaryVideoLayout.addView(subView);
                                        } else {
                                            primaryVideoLayout.removeView(mainView);
                                            secondaryVideoLayout.removeView(subView);
                                            mainView.setZOrderMediaOverlay(true);
                                            subView.setZOrderMediaOverlay(false);
                                            primaryVideoLayout.addView(mainView);
                                            secondaryVideoLayout.addView(subView);
                                        }
                                    } else if (!goneSecondary) {
                                        if (tag == MODE_NONE) {
                                            previewLayout.bringToFront();
                                        } else {
                                            primaryVideoLayout.bringToFront();
                                        }
                                    } else if (tag == MODE_NONE) {
                                        secondaryVideoLayout.bringToFront();
                                    } else {
                                        primaryVideoLayout.bringToFront();
                                    }

                                    // Primary was small, so it goes full screen at (0,0), and the
                                    // other layout takes primary's old position at the small size.
                                    if (tag == MODE_NONE) {
                                        primaryVideoLayout.setTag(MODE_ACTIVE);
                                        secondaryVideoLayout.setTag(MODE_NONE);
                                        previewLayout.setTag(MODE_NONE);


                                        int previewX = (int) primaryVideoLayout.getX();
                                        int previewY = (int) primaryVideoLayout.getY();

                                        if (!goneSecondary) {
                                            previewLayout.setLayoutParams(previewParams);
                                            previewLayout.setX((float) previewX);
                                            previewLayout.setY((float) previewY);
                                        } else {
                                            secondaryVideoLayout.setLayoutParams(previewParams);
                                            secondaryVideoLayout.setX((float) previewX);
                                            secondaryVideoLayout.setY((float) previewY);
                                        }

                                        primaryVideoLayout.setX(0.0F);
                                        primaryVideoLayout.setY(0.0F);
                                        primaryVideoLayout.setLayoutParams(fullParams);
                                    } else {
                                        primaryVideoLayout.setTag(MODE_NONE);
                                        secondaryVideoLayout.setTag(MODE_ACTIVE);
                                        previewLayout.setTag(MODE_ACTIVE);

                                        int mainX;
                                        int mainY;

                                        if (!goneSecondary) {
                                            mainX = (int) previewLayout.getX();
                                            mainY = (int) previewLayout.getY();
                                            previewLayout.setX(0.0F);
                                            previewLayout.setY(0.0F);
                                            previewLayout.setLayoutParams(fullParams);
                                        } else {
                                            mainX = (int) secondaryVideoLayout.getX();
                                            mainY = (int) secondaryVideoLayout.getY();
                                            secondaryVideoLayout.setX(0.0F);
                                            secondaryVideoLayout.setY(0.0F);
                                            secondaryVideoLayout.setLayoutParams(fullParams);
                                        }

                                        primaryVideoLayout.setLayoutParams(previewParams);
                                        primaryVideoLayout.setX((float) mainX);
                                        primaryVideoLayout.setY((float) mainY);
                                    }
                                }
                            } else {
                                // A drag ended; the moved window is pulled back inside the comment
                                // view bounds.
                                clampVideoToBounds();
                            }

                            // Resets the gesture so the next ACTION_MOVE without a fresh down sets
                            // a new anchor.
                            downX = -1.0F;
                            downY = -1.0F;
                            isTap = false;
                            touchActive = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A negative anchor means no down was recorded for this gesture, so
                            // this move becomes the anchor.
                            if (downX < 0.0F || downY < 0.0F) {
                                downX = x;
                                downY = y;
                            }

                            // The slop is measured from the anchor, while each step moves by the
                            // distance from lastX/lastY. With touchSlop 16, a down at x 100 and a
                            // move to 110 do nothing; a move to 120 shifts the window 20 px and
                            // sets lastX to 120.
                            if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                                isTap = false;
                                // Only the layout tagged 0 is moved: primary first, otherwise
                                // secondary if visible, otherwise previewLayout if visible.
                                if ((Integer) primaryVideoLayout.getTag() == MODE_NONE) {
                                    int previewX = (int) primaryVideoLayout.getX();
                                    int previewY = (int) primaryVideoLayout.getY();
                                    previewY = (int) ((float) previewY + (y - lastY));
                                    previewX = (int) ((float) previewX + (x - lastX));
                                    primaryVideoLayout.setX((float) previewX);
                                    primaryVideoLayout.setY((float) previewY);
                                } else if ((Integer) secondaryVideoLayout.getTag() == MODE_NONE) {
                                    if (secondaryVideoLayout.getVisibility() == View.VISIBLE) {
                                        int secondaryX = (int) secondaryVideoLayout.getX();
                                        int secondaryY = (int) secondaryVideoLayout.getY();
                                        secondaryY = (int) ((float) secondaryY + (y - lastY));
                                        secondaryX = (int) ((float) secondaryX + (x - lastX));
                                        secondaryVideoLayout.setX((float) secondaryX);
                                        secondaryVideoLayout.setY((float) secondaryY);
                                    } else if (previewLayout.getVisibility() == View.VISIBLE) {
                                        int previewLayoutX = (int) previewLayout.getX();
                                        int previewLayoutY = (int) previewLayout.getY();
                                        previewLayoutY = (int) ((float) previewLayoutY + (y - lastY));
                                        previewLayoutX = (int) ((float) previewLayoutX + (x - lastX));
                                        previewLayout.setX((float) previewLayoutX);
                                        previewLayout.setY((float) previewLayoutY);
                                    }
                                }

                                // Updated only after a move beyond the slop, so the first drag
                                // step includes the distance covered inside the slop.
                                lastX = x;
                                lastY = y;
                            }
                            break;
                        // Any other action, such as ACTION_CANCEL, clamps the window and ends the
                        // gesture without swapping.
                        default:
                            clampVideoToBounds();
                            downX = -1.0F;
                            downY = -1.0F;
                            isTap = false;
                            touchActive = false;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * True between a down on the small video and the end of that gesture.
     */
    public final boolean isDragging() {
        return this.touchActive;
    }

    /**
     * Same drag step as the ACTION_MOVE branch of handleVideoTouch, but it leaves lastX and lastY
     * unchanged, so a caller must update them itself.
     */
    private void moveVideoByOffset(float x, float y) {
        if ((Integer) primaryVideoLayout.getTag() == MODE_NONE) {
            int previewX = (int) primaryVideoLayout.getX();
            int previewY = (int) primaryVideoLayout.getY();
            previewY = (int) ((float) previewY + (y - lastY));
            previewX = (int) ((float) previewX + (x - lastX));
            primaryVideoLayout.setX((float) previewX);
            primaryVideoLayout.setY((float) previewY);
        } else if ((Integer) secondaryVideoLayout.getTag() == MODE_NONE) {
            if (secondaryVideoLayout.getVisibility() == View.VISIBLE) {
                int secondaryX = (int) secondaryVideoLayout.getX();
                int secondaryY = (int) secondaryVideoLayout.getY();
                secondaryY = (int) ((float) secondaryY + (y - lastY));
                secondaryX = (int) ((float) secondaryX + (x - lastX));
                secondaryVideoLayout.setX((float) secondaryX);
                secondaryVideoLayout.setY((float) secondaryY);
            } else if (previewLayout.getVisibility() == View.VISIBLE) {
                int previewLayoutX = (int) previewLayout.getX();
                int previewLayoutY = (int) previewLayout.getY();
                previewLayoutY = (int) ((float) previewLayoutY + (y - lastY));
                previewLayoutX = (int) ((float) previewLayoutX + (x - lastX));
                previewLayout.setX((float) previewLayoutX);
                previewLayout.setY((float) previewLayoutY);
            }
        }

    }

    /**
     * Same tap swap as the ACTION_UP branch of handleVideoTouch, as a standalone method. It logs
     * and does nothing when only one video is visible.
     */
    private void switchVideoLayouts() {
        if (secondaryVideoLayout.getVisibility() == View.GONE && previewLayout.getVisibility() == View.GONE) {
            i.b("dev_tester", "only one video stream.");
        } else {
            int previewWith = ScreenUtil.dipToPx(this, 100.0F);
            int previewHeight = ScreenUtil.dipToPx(this, 190.0F);
            // full screen
            RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);

            // preview
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(previewWith, previewHeight);

            boolean goneSecondary = previewLayout.getVisibility() == View.GONE;
            int tag = (Integer) primaryVideoLayout.getTag();
            YCSpVideoView view = primaryVideoLayout.getExistingView();

            // Despite its name, goneSecondary is true when previewLayout is GONE. SurfaceViews are
            // detached, their overlay flags swapped and reattached, because bringToFront does not
            // reorder surfaces.
            if (goneSecondary && !(view instanceof YCTXVideoView)) {
                SurfaceView mainView = (SurfaceView) primaryVideoLayout.getExistingView();
                SurfaceView subView = (SurfaceView) secondaryVideoLayout.getExistingView();

                if (tag == MODE_NONE) {
                    primaryVideoLayout.removeView(mainView);
                    secondaryVideoLayout.removeView(subView);
                    subView.setZOrderMediaOverlay(true);
                    mainView.setZOrderMediaOverlay(false);
                    primaryVideoLayout.addView(mainView);
                    secondaryVideoLayout.addView(subView);
                } else {
                    primaryVideoLayout.removeView(mainView);
                    secondaryVideoLayout.removeView(subView);
                    mainView.setZOrderMediaOverlay(true);
                    subView.setZOrderMediaOverlay(false);
                    primaryVideoLayout.addView(mainView);
                    secondaryVideoLayout.addView(subView);
                }
            } else if (!goneSecondary) {
                if (tag == MODE_NONE) {
                    previewLayout.bringToFront();
                } else {
                    primaryVideoLayout.bringToFront();
                }
            } else if (tag == MODE_NONE) {
                secondaryVideoLayout.bringToFront();
            } else {
                primaryVideoLayout.bringToFront();
            }

            // Tag 0 on primary means primary becomes full screen at (0,0) and the other layout
            // takes its old place at the small size; otherwise the positions are exchanged the
            // other way.
            if (tag == MODE_NONE) {
                primaryVideoLayout.setTag(MODE_ACTIVE);
                secondaryVideoLayout.setTag(MODE_NONE);
                previewLayout.setTag(MODE_NONE);


                int previewX = (int) primaryVideoLayout.getX();
                int previewY = (int) primaryVideoLayout.getY();

                if (!goneSecondary) {
                    previewLayout.setLayoutParams(previewParams);
                    previewLayout.setX((float) previewX);
                    previewLayout.setY((float) previewY);
                } else {
                    secondaryVideoLayout.setLayoutParams(previewParams);
                    secondaryVideoLayout.setX((float) previewX);
                    secondaryVideoLayout.setY((float) previewY);
                }

                primaryVideoLayout.setX(0.0F);
                primaryVideoLayout.setY(0.0F);
                primaryVideoLayout.setLayoutParams(fullParams);
            } else {
                primaryVideoLayout.setTag(MODE_NONE);
                secondaryVideoLayout.setTag(MODE_ACTIVE);
                previewLayout.setTag(MODE_ACTIVE);

                int mainX;
                int mainY;

                if (!goneSecondary) {
                    mainX = (int) previewLayout.getX();
                    mainY = (int) previewLayout.getY();
                    previewLayout.setX(0.0F);
                    previewLayout.setY(0.0F);
                    previewLayout.setLayoutParams(fullParams);
                } else {
                    mainX = (int) secondaryVideoLayout.getX();
                    mainY = (int) secondaryVideoLayout.getY();
                    secondaryVideoLayout.setX(0.0F);
                    secondaryVideoLayout.setY(0.0F);
                    secondaryVideoLayout.setLayoutParams(fullParams);
                }

                primaryVideoLayout.setLayoutParams(previewParams);
                primaryVideoLayout.setX((float) mainX);
                primaryVideoLayout.setY((float) mainY);
            }

        }
    }

    /**
     * Pulls the small window back inside liveView.getCommentViewRect() on each axis. With left 0,
     * right 1080 and width 200, an x of 950 becomes 880 and an x of -30 becomes 0.
     */
    private void clampVideoToBounds() {
        if (secondaryVideoLayout.getVisibility() == View.GONE && previewLayout.getVisibility() == View.GONE) {
            i.b("dev_tester", "only one video stream.");
        } else {
            // This local rectangle hides the previewRect field; the bounds come from the comment
            // area, not from the hit test.
            Rect previewRect = liveView.getCommentViewRect();
            boolean previewGone = previewLayout.getVisibility() == View.GONE;
            int previewX;
            int previewY;
            int previewWidth;
            int previewHeight;
            View v;

            // Picks the small window in the same order as the hit test: primary if its tag is 0,
            // else previewLayout if visible, else secondaryVideoLayout.
            if ((Integer) primaryVideoLayout.getTag() == MODE_NONE) {
                previewX = (int) primaryVideoLayout.getX();
                previewY = (int) primaryVideoLayout.getY();
                previewWidth = primaryVideoLayout.getWidth();
                previewHeight = primaryVideoLayout.getHeight();
                v = primaryVideoLayout;
            } else if (!previewGone) {
                previewX = (int) previewLayout.getX();
                previewY = (int) previewLayout.getY();
                previewWidth = previewLayout.getWidth();
                previewHeight = previewLayout.getHeight();
                v = previewLayout;
            } else {
                previewX = (int) secondaryVideoLayout.getX();
                previewY = (int) secondaryVideoLayout.getY();
                previewWidth = secondaryVideoLayout.getWidth();
                previewHeight = secondaryVideoLayout.getHeight();
                v = secondaryVideoLayout;
            }

            // The left bound is checked first, so a window wider than the bounds ends at right
            // minus width, which can lie left of the bounds.
            if (previewX < previewRect.left) {
                previewX = previewRect.left;
            } else if (previewX > previewRect.right - previewWidth) {
                previewX = previewRect.right - previewWidth;
            }

            if (previewY < previewRect.top) {
                previewY = previewRect.top;
            } else if (previewY > previewRect.bottom - previewHeight) {
                previewY = previewRect.bottom - previewHeight;
            }

            v.setX((float) previewX);
            v.setY((float) previewY);
        }

    }

    /**
     * Restores the default arrangement after another stream ends: primary full screen with tag 1,
     * and secondary and preview small at the same starting spot as the initial hit rectangle.
     */
    public final void resetVideoLayout() {
        int width = ScreenUtil.dipToPx(this, 100.0F);
        int height = ScreenUtil.dipToPx(this, 190.0F);
        int left = ScreenUtil.dipToPx(this, 6.66F);
        int top = ScreenUtil.dipToPx(this, 50.66F);

        // full screen
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);

        // subscriber
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(width, height);

        primaryVideoLayout.setTag(1);
        secondaryVideoLayout.setTag(0);
        previewLayout.setTag(0);
        // The order of these calls leaves previewLayout on top, then secondary, with primary
        // underneath.
        primaryVideoLayout.bringToFront();
        secondaryVideoLayout.bringToFront();
        previewLayout.bringToFront();

        // Clears the media-overlay flag on both surfaces, detaching and reattaching them as the
        // swap does, so neither stays drawn above the other from an earlier swap.
        if (primaryVideoLayout.getExistingView() instanceof SurfaceView && secondaryVideoLayout.getVisibility() == View.VISIBLE) {
            SurfaceView mainView = (SurfaceView) primaryVideoLayout.getExistingView();
            SurfaceView subView = (SurfaceView) secondaryVideoLayout.getExistingView();
            primaryVideoLayout.removeView(mainView);
            secondaryVideoLayout.removeView(subView);
            subView.setZOrderMediaOverlay(false);
            mainView.setZOrderMediaOverlay(false);
            primaryVideoLayout.addView(mainView);
            secondaryVideoLayout.addView(subView);
        }

        // Layout params are applied after the positions, giving primary the full screen and both
        // other layouts the small size.
        primaryVideoLayout.setX(0.0F);
        primaryVideoLayout.setY(0.0F);
        secondaryVideoLayout.setX((float) left);
        secondaryVideoLayout.setY((float) top);
        previewLayout.setX((float) left);
        previewLayout.setY((float) top);
        primaryVideoLayout.setLayoutParams(fullParams);
        secondaryVideoLayout.setLayoutParams(subParams);
        previewLayout.setLayoutParams(subParams);
    }

}
