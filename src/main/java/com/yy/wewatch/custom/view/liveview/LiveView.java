/*
 * An overlay laid over live video that finds its child views after inflation, steers touches
 * between its controls and the host activity, and formats the heart and viewer counts. It also
 * opens the share, report, QR, user-info and link-mic dialogs, and sends join, leave, chat and
 * heart messages. Each outgoing message goes once through YCMedia with path "kkServer" and, when
 * AppConfig.signalEnabled is set and a SessionImpl is present, once more through the session with
 * path "ycServer". Callers must call setActivity and setLiveController after inflation and before
 * touches, sharing or menu refreshes, because those paths dereference mActivity and
 * mLiveController. Incoming hearts either animate at once through postHeartAnimation or, with
 * signaling on, are counted under the LiveView.class lock and replayed by a one-second Timer task
 * through BubbleHandler on the inflating thread.
 */
package com.yy.wewatch.custom.view.liveview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.yy.wewatch.R;
import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.adapter.StreamRecyclerAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.animation.HeartSurfaceView;
import com.yy.wewatch.custom.live.LinkMicCallback;
import com.yy.wewatch.custom.live.LinkMicController;
import com.yy.wewatch.custom.live.LiveController;
import com.yy.wewatch.custom.state.SubtitleModel;
import com.yy.wewatch.custom.view.BulletinView;
import com.yy.wewatch.custom.view.CommentView;
import com.yy.wewatch.custom.view.LinkMicStatusListener;
import com.yy.wewatch.custom.view.LinkMicStatusView;
import com.yy.wewatch.custom.view.MarqueeTextView;
import com.yy.wewatch.custom.view.QrcodeDialog;
import com.yy.wewatch.custom.view.ShareDialog;
import com.yy.wewatch.custom.view.UserInfoDialog;
import com.yy.wewatch.custom.view.publishview.OnItemClickListener;
import com.yy.wewatch.custom.view.publishview.OwnerOperateCallback;
import com.yy.wewatch.custom.view.publishview.OwnerView;
import com.yy.wewatch.custom.view.publishview.PopupMenuView;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.signal.session.SessionImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveView extends RelativeLayout {


    /**
     * Period in milliseconds of the bubble timer, and also the window across which each batch of
     * hearts is spread.
     */
    private final int BUBBLE_INTERVAL = 1000;
    /**
     * Cap on heart animations per period. Hearts beyond it still raise the session total but are
     * not animated, because the counter is reset to zero after each tick.
     */
    private final int MAX_BUBBLE_NUM = 20;
    /**
     * Hearts received since the last timer tick while signaling is enabled. It is written by
     * receiveComment and read and reset by BubbleTimerTask on the Timer thread, both under the
     * LiveView.class lock.
     */
    int mRecvHeartNum = 0;
    int mBubbleNum = 0;
    /**
     * Gap in milliseconds between the animations of the current batch; it stays -1 until the first
     * tick that has hearts.
     */
    int mNextBubbleDelay = -1;
    /**
     * Message codes handled by BubbleHandler.
     */
    private final int BUBBLE_ANIMATION = 1;
    private final int AUTO_HIDE_MENU = 2;

    /**
     * Each constructor computes the bubble start height and starts the heart timer, so the timer
     * runs from construction until detach or a leave message.
     */
    public LiveView(Context context) {
        super(context);
        this.readDisplayMetrics(context);
        this.startBubbleTimer();
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readDisplayMetrics(context);
        this.startBubbleTimer();
    }

    public LiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readDisplayMetrics(context);
        this.startBubbleTimer();
    }

    Activity mActivity = null;
    private ImageView mCloseImg = null;
    OwnerView mOwnerView = null;
    LinkMicStatusView mLinkMicStatusView = null;
    SessionImpl mSessImpl = null;
    private BulletinView mBulletinView = null;
    CommentView mCommentView = null;
    ImageView mMoreFunction = null;
    PopupMenuView mPopupMenuView = null;
    ImageView mHeartImg = null;
    private TextView mHeartNumberTextView = null;
    RelativeLayout mHeartLayout = null;
    ImageView mViewerImg = null;
    private TextView mViewerNumberTextView = null;
    
    RecyclerView mRecyclerView = null;
    private LinearLayoutManager mLinearLayoutManager = null;
    StreamRecyclerAdapter mHorizontalAdapter = null;
    HeartSurfaceView mSurfaceView = null;

    private ImageView mTwillLoadingImg = null;
    private TextView mTwillLoadTextView = null;

    private RelativeLayout mEditLayout = null;
    EditText mCommentEditText = null;
    int mDefaultAnimationHeight = 0;

    BubbleHandler mHandler = null;
    LiveController mLiveController = null;
    boolean mIsAnimating = false;

    UserInfoDialog mUserInfoDialog = null;
    Dialog mConfirmDialog = null;
    Dialog mCloseLinkMicDialog = null;
    private QrcodeDialog mQrcodeDialog = null;
    ShareDialog mShareDialog = null;

    private int mWrapperLayoutBottom = 0;
    MarqueeTextView mTitleTextView = null;
    private String mOldTitle = null;

    boolean mIsFullScreen = false;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSessImpl(SessionImpl sessImpl) {
        mSessImpl = sessImpl;
    }

    public boolean getIsFullScreen() {
        return mIsFullScreen;
    }

    public void setBulletins(ArrayList<String> bulletins) {
        if (mBulletinView != null) {
            mBulletinView.setBulletins(bulletins);
        }
    }

    /**
     * Heart bubbles start one fifth of the display height down. For example, a 1920 px tall
     * display gives 384.
     */
    private void readDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mDefaultAnimationHeight = metrics.heightPixels / 5;
    }

    /**
     * Must run after inflation, because it touches the popup menu and heart counter found in
     * onFinishInflate. It registers the link-mic callback, builds the user list over
     * session.items, picks the menu icons for the current link-mic status, and shows the stored
     * heart count.
     */
    public void setLiveController(LiveController liveController) {
        mLiveController = liveController;
        mLiveController.cameraListener.setListener(mLinkMicStateCallback);
        initRecyclerView();
        refreshPopupMenuItems();
        onHeartNumberChange(mLiveController.session.count);
    }

    /**
     * Requires onFinishInflate to have run, otherwise mCloseImg is still null.
     */
    public void setCloseClickListener(OnClickListener listener) {
        mCloseImg.setOnClickListener(listener);
    }

    /**
     * 初始化主播viewer信息
     */
    public void initOwnerViewWithData() {
        // Does nothing until a LiveController has been set. Otherwise it requests the current
        // session owner's profile.
        if (mLiveController != null) {
            loadOwnerInfo(this.mLiveController.session.current.owner.uid);
        }
    }

    /**
     * The request runs through ServerApi, and its result comes back through a UserInfoCallback
     * that holds this view.
     */
    private void loadOwnerInfo(long uid) {
        UserInfoCallback listener = new UserInfoCallback(this);
        ServerApi.getUserInfo(uid, listener);
    }

    /**
     * A result_code of 0 means success: the "user" field is parsed into a UserInfo and shown on
     * the owner view. When the current session's flag is 2, the owner view is also switched to
     * mode 4. Other codes are shown through ApiErrorHandler. Malformed JSON is only printed, so
     * the owner view keeps its previous content.
     */
    void handleUserInfoResponse(String jsonStr) {
        try {
            JSONObject jsonRet = new JSONObject(jsonStr);
            int resultCode = jsonRet.optInt("result_code");
            String resultDesc = jsonRet.optString("result_desc");

            if (0 == resultCode) {
                Logger.info("WW", "getUserInfo success");
                String userStr = jsonRet.optString("user");
                UserInfo userInfo = new UserInfo(userStr);
                if (mOwnerView != null) {
                    mOwnerView.initViewWithData(userInfo);
                    if (mLiveController.session.hasCurrent() && mLiveController.session.current.flag == 2) {
                        mOwnerView.setMode(4);
                    }
                }
            } else {
                Logger.info("WW", "getUserInfo failed");
                ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the owner's timer from the session's createdAt value. It then opens the popup menu
     * with its button turned to 45 degrees and queues AUTO_HIDE_MENU for 5000 ms later, which
     * turns the button back from 45 to 0 and collapses the menu.
     */
    public void startChronometer() {
        if (mLiveController != null) {
            int seconds = this.mLiveController.session.current.createdAt;
            if (mOwnerView != null) {
                mOwnerView.startChronometer(seconds);
            }
        }

        rotateView(mMoreFunction, 0, 45);
        mPopupMenuView.showMenu(true);
        mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MENU, 5000);
    }

    /**
     * Swaps the owner view for the loading image and tip; the tip text depends on isFullScreen.
     * Each call builds and starts a fresh infinite animation, which replaces the one already
     * running.
     */
    public void showTwillLoading(boolean isFullScreen) {
        mTwillLoadTextView.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            mTwillLoadTextView.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u6b63\u5728\u52aa\u529b\u52a0\u8f7d...");
        } else {
            mTwillLoadTextView.setText("\u64ad\u4e3b\u7684\u7f51\u7edc\u50cf\u8717\u725b\uff0c\u6b63\u5728\u52a0\u8f7d...");
        }
        mTwillLoadingImg.setVisibility(View.VISIBLE);
        mOwnerView.setVisibility(View.GONE);
        Animation anim = createTwillLoadingAnimation();
        mTwillLoadingImg.startAnimation(anim);
    }

    /**
     * Reverses showTwillLoading. Clearing the animation is what stops its infinite repeat.
     */
    public void hideTwillLoading() {
        mTwillLoadTextView.setVisibility(View.GONE);
        mTwillLoadingImg.setVisibility(View.GONE);
        mOwnerView.setVisibility(View.VISIBLE);
        mTwillLoadingImg.clearAnimation();
    }

    /**
     * inJustDecodeBounds makes decodeResource report only the bitmap size without allocating
     * pixels. The decoded width becomes the horizontal travel, so the image slides right by its
     * own width every 300 ms, at constant speed and forever.
     */
    private Animation createTwillLoadingAnimation() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.loading_cow, opts);
        int width = opts.outWidth;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                width,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        return anim;
    }

    /**
     * Any visibility change cancels whichever of the share, report, QR and user-info dialogs is
     * showing, and copies the visibility to the heart surface. Becoming VISIBLE also clears
     * mIsFullScreen.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            mIsFullScreen = false;

        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.cancel();
        }

        if (this.mConfirmDialog != null && this.mConfirmDialog.isShowing()) {
            this.mConfirmDialog.cancel();
        }

        if (mQrcodeDialog != null && mQrcodeDialog.isShowing()) {
            mQrcodeDialog.cancel();
        }

        if (mUserInfoDialog != null && mUserInfoDialog.isShowing()) {
            mUserInfoDialog.cancel();
        }

        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(visibility);
        }
    }

    /**
     * While the host activity reports a drag, every point counts as outside so the drag keeps
     * going. Otherwise it returns false when the raw screen point falls in the visible rect of any
     * control; the popup counts only when it is expanded. One Rect is reused for every check, and
     * mActivity must be a NewLiveActivity or the cast throws.
     */
    private boolean isOutsideAllViews(float x, float y) {
        boolean isTouchOutside = true;
        Rect touchRect = new Rect();
        if (((NewLiveActivity) mActivity).isDragging()) {
            return true;
        }
        if (mPopupMenuView != null && mPopupMenuView.isExpandedMenu()) {
            mPopupMenuView.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mOwnerView != null) {
            mOwnerView.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mCommentEditText != null) {
            mCommentEditText.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mMoreFunction != null) {
            mMoreFunction.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mCloseImg != null) {
            mCloseImg.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mHeartLayout != null) {
            mHeartLayout.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mViewerImg != null) {
            mViewerImg.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        if (mRecyclerView != null) {
            mRecyclerView.getGlobalVisibleRect(touchRect);
            if (touchRect.contains((int) x, (int) y)) {
                return false;
            }
        }

        return isTouchOutside;
    }

    /**
     * Runs for every action, including moves, before the children see the event. It collapses an
     * expanded popup when the touch misses both the popup and its button, and returns the owner
     * view to stage 0 when the touch lands outside it. It collapses the link-mic panel from state
     * 1 when the touch is outside a fixed box. Touches outside all controls then go to the
     * activity's video handler, and while that handler reports a drag the event is consumed so no
     * child receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // 点击弹出菜单及其按钮以外的区域时收起菜单
        if (mPopupMenuView != null && mMoreFunction != null) {
            Rect popupRect = new Rect();
            mPopupMenuView.getGlobalVisibleRect(popupRect);
            Rect functionRect = new Rect();
            mMoreFunction.getGlobalVisibleRect(functionRect);
            if (!popupRect.contains((int) x, (int) y)
                    && !functionRect.contains((int) x, (int) y)
                    && mPopupMenuView.isExpandedMenu()) {
                rotateView(mMoreFunction, 45, 0);
                mPopupMenuView.hideMenu(true);
            }
        }

        if (mOwnerView != null) {
            Rect ownerRect = new Rect();
            mOwnerView.getGlobalVisibleRect(ownerRect);
            if (!ownerRect.contains((int) x, (int) y)
                    && mOwnerView.getShowState() != 0) {
                mOwnerView.switchToStage(0);
            }
        }

        if (mLinkMicStatusView != null && mLinkMicStatusView.getCurrentState() == 1) {
            Rect linkMicRect = new Rect();
            // The link-mic hit box is a fixed region from 10 to 210 dp across and 0 to 105 dp
            // down, in screen coordinates. It is not measured from the panel view and is converted
            // from dp on every event.
            linkMicRect.set(ScreenUtil.dipToPx(mActivity, 10), ScreenUtil.dipToPx(mActivity, 0), ScreenUtil.dipToPx(mActivity, 210), ScreenUtil.dipToPx(mActivity, 105));
            if (!linkMicRect.contains((int) x, (int) y)) {
                mLinkMicStatusView.changeState(12);
            }
        }

        // 判断是否有滑动手势
        boolean isOutSideView = isOutsideAllViews(x, y);
        if (isOutSideView) {
            ((NewLiveActivity) mActivity).handleVideoTouch(ev.getAction(), x, y);
            if (((NewLiveActivity) mActivity).isDragging()) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called by the inflater after the constructor, so the listener fields set up by field
     * initializers already exist when they are registered here. The handler is created here, so
     * bubble and auto-hide messages run on the inflating thread. The original bottom margin of the
     * comment wrapper is saved so callers can restore it through getWrapperLayoutBottom and
     * resetInputView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandler = new BubbleHandler();

        mEditLayout = (RelativeLayout) this.findViewById(R.id.layout_comment_wrapper);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mEditLayout.getLayoutParams();
        mWrapperLayoutBottom = lps.bottomMargin;

        mCloseImg = (ImageView) findViewById(R.id.img_close);
        mBulletinView = (BulletinView) findViewById(R.id.vw_bulletin);
        mCommentView = (CommentView) findViewById(R.id.vw_comment);
        mCommentView.setOnClickListener(mOnClickListener);
        mTitleTextView = (MarqueeTextView) findViewById(R.id.txt_about);
        mTitleTextView.initSpan(1, 5000, new TitleChronometerSwitchListener(this));

        mMoreFunction = (ImageView) findViewById(R.id.img_more_function);
        mPopupMenuView = (PopupMenuView) findViewById(R.id.vw_popup_menu);
        mPopupMenuView.setOnItemClickListener(mOnMenuClickListener);
        mHeartImg = (ImageView) findViewById(R.id.img_heart);
        mHeartNumberTextView = (TextView) findViewById(R.id.txt_heart_number);
        mHeartLayout = (RelativeLayout) findViewById(R.id.rl_heart);
        mViewerImg = (ImageView) findViewById(R.id.img_viewer);
        mViewerNumberTextView = (TextView) findViewById(R.id.txt_viewer_number);
        mSurfaceView = (HeartSurfaceView) findViewById(R.id.svy_heart_animation);
        mTwillLoadingImg = (ImageView) findViewById(R.id.img_loading_cow);
        mTwillLoadTextView = (TextView) findViewById(R.id.txt_cow_loading_tip);

        mOwnerView = (OwnerView) findViewById(R.id.vw_owner);
        mOwnerView.setIOwnerOperateCallback(mOwnerOperateCallback);
        mOwnerView.setMode(2);

        mLinkMicStatusView = (LinkMicStatusView) findViewById(R.id.linkmic_status_view);
        mLinkMicStatusView.setLinkMicStatusListener(mLinkMicStatusListener);

        mCommentEditText = (EditText) findViewById(R.id.edit_comment);
        mCommentEditText.setAlpha(0.3f);
        mCommentEditText.setOnEditorActionListener(mOnEditorActionListener);
        mCommentEditText.setOnTouchListener(new InputTouchListener(this));
        mHeartLayout.setOnClickListener(mOnClickListener);
        mViewerImg.setOnClickListener(mOnClickListener);
        mMoreFunction.setOnClickListener(mOnClickListener);
    }

    /**
     * Returns an empty Rect when the comment view is absent.
     */
    public Rect getCommentViewRect() {
        Rect rect = new Rect();
        if (mCommentView != null) {
            mCommentView.getGlobalVisibleRect(rect);
        }
        return rect;
    }


    /**
     * Null or empty titles are ignored. The first non-empty title is only remembered, not shown. A
     * later different title stops the marquee and restarts it with a width of screenWidth / 2.5;
     * for example, a width of 1080 gives 432 px. Repeating the same title does nothing.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (mOldTitle != null && !title.equals(mOldTitle)) {
                mTitleTextView.stopLoop();
                int screenWidth = ScreenUtil.getScreenWidth(getContext());
                int marqueeTextWidth = (int) (screenWidth / 2.5);
                mTitleTextView.setSpanText(marqueeTextWidth, title);
            }
            mOldTitle = title;
        }
    }

    /**
     * The adapter wraps session.items itself, so every change to that list must be followed by one
     * of the onAdapter notifications below to keep the horizontal list in step.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_users);
        mRecyclerView.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        ArrayList<UserInfo> models = mLiveController.session.items;
        mHorizontalAdapter = new StreamRecyclerAdapter(models);
        mHorizontalAdapter.listener = mOnRecyclerViewListener;
        mRecyclerView.setAdapter(mHorizontalAdapter);

        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * The dialog is built on first use and then reused, so later calls only show it again.
     */
    void showCloseLinkMicDialog() {
        if (mCloseLinkMicDialog == null) {
            mCloseLinkMicDialog = new Dialog(mActivity, R.style.style_dialog_report);
            mCloseLinkMicDialog.setContentView(R.layout.dialog_confirm_report);

            TextView txtTitle = (TextView) mCloseLinkMicDialog.findViewById(R.id.txt_report_title);
            txtTitle.setText(R.string.link_mic_tip);

            TextView btnConfirm = (TextView) mCloseLinkMicDialog.findViewById(R.id.btn_report_confirm);
            TextView btnCancel = (TextView) mCloseLinkMicDialog.findViewById(R.id.btn_report_cancel);

            btnConfirm.setOnClickListener(new CloseLinkMicConfirmListener(this));
            btnCancel.setOnClickListener(new CloseLinkMicCancelListener(this));
        }
        mCloseLinkMicDialog.show();
    }

    /**
     * Values above 990000 show "99w+". From 10000 on, the count is shown in units of ten thousand
     * with one truncated decimal, and from 1000 in thousands. For example, 12345 gives "1.2w",
     * 1999 gives "1.9k" and 990000 gives "99.0w"; 999 and below are shown as-is.
     */
    public void setViewerNumber(int number) {
        String viewerStr = null;
        if (number > 990000) {
            viewerStr = "99w+";
        } else if (number >= 10000) {
            viewerStr = number / 10000 + "." + (number % 10000) / 1000 + "w";
        } else if (number >= 1000) {
            viewerStr = number / 1000 + "." + (number % 1000) / 100 + "k";
        } else {
            viewerStr = number + "";
        }
        mViewerNumberTextView.setText(viewerStr);
    }

    /**
     * 列表插入一项后刷新UI，并保持原先的第一个可见项
     */
    public void onAdapterInserted(int position) {
        // Reads the first visible index before notifying. An insert ahead of it shifts the old
        // first item one place right, so scrolling to firstPos + 1 keeps that item at the left
        // edge. For example, first visible 3 with an insert at 1 scrolls to 4. An insert at the
        // same index leaves firstPos unchanged, so the new item becomes the first visible one.
        if (mHorizontalAdapter != null) {
            int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            mHorizontalAdapter.notifyItemInserted(position);
            if (firstPos > position) {
                firstPos++;
            }
            mLinearLayoutManager.scrollToPosition(firstPos);

        }
    }

    /**
     * 列表移除一项后刷新UI
     */
    public void onAdapterRemoved(int position) {
        if (mHorizontalAdapter != null) {
            mHorizontalAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * 列表区间内数据变化后刷新UI，start为0时整体刷新
     */
    public void onAdapterRangeChanged(int start, int count) {
        if (mHorizontalAdapter != null) {
            if (start != 0) {
                mHorizontalAdapter.notifyItemRangeChanged(start, count);
            } else {
                mHorizontalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignored while mIsAnimating is true, even when no animation is requested. Animated, the list
     * slides in from one parent width to the left over 600 ms. fillAfter holds the end position,
     * and the flag is raised before the animation starts.
     */
    void showRecyclerView(boolean animation) {

        if (!mIsAnimating) {
            if (animation) {
                TranslateAnimation ani = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, -1, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                ani.setDuration(600);
                ani.setFillAfter(true);
                mIsAnimating = true;
                mRecyclerView.setVisibility(View.VISIBLE);
                ani.setAnimationListener(new ReloadAfterAnimationListener(this));
                mRecyclerView.startAnimation(ani);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list is set GONE before the slide-out starts, which runs from 0 to one parent width left
     * over 600 ms. Like the show path, it does nothing while mIsAnimating is true.
     */
    void hideRecyclerView(boolean animation) {

        if (!mIsAnimating) {
            if (animation) {
                TranslateAnimation ani = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                ani.setDuration(600);
                ani.setFillAfter(true);
                mIsAnimating = true;
                mRecyclerView.setVisibility(View.GONE);
                ani.setAnimationListener(new RefreshAfterAnimationListener(this));
                mRecyclerView.startAnimation(ani);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rotates about the view's centre over 200 ms. fillAfter keeps the final angle on screen
     * because the view's own rotation property is not changed. Callers pair 0 to 45 for opening
     * and 45 to 0 for closing.
     */
    static void rotateView(View v, int fromDegress, int degress) {
        RotateAnimation rotate = new RotateAnimation(fromDegress, degress,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        v.startAnimation(rotate);
    }

    /**
     * Alpha is 1 while focused and 0.3 otherwise, matching the value set at inflation. Only the
     * bottom margin is replaced; passing getWrapperLayoutBottom() restores the inflated position.
     */
    public void resetInputView(int buttomPixel, boolean isFocus) {
        if (isFocus) {
            mCommentEditText.setAlpha(1);
        } else {
            mCommentEditText.setAlpha(0.3f);
        }

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mEditLayout.getLayoutParams();
        lps.setMargins(lps.leftMargin, lps.topMargin, lps.rightMargin, buttomPixel);
        mEditLayout.setLayoutParams(lps);
    }

    /**
     * Runs on the Timer thread once per period. With signaling off it returns at once, since
     * hearts are then animated directly by postHeartAnimation. The count is read and reset under
     * the lock, so hearts that arrive during a tick fall into the next one.
     */
    private class BubbleTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!AppConfig.signalEnabled) {
                return;
            }
            synchronized (LiveView.class) {
                mBubbleNum = mRecvHeartNum < MAX_BUBBLE_NUM ? mRecvHeartNum : MAX_BUBBLE_NUM;
                mRecvHeartNum = 0;
            }
            if (mBubbleNum > 0) {
                // 把这一周期收到的心均匀分布到一个周期内播放
                mNextBubbleDelay = BUBBLE_INTERVAL / mBubbleNum;
                for (int i = 0; i < mBubbleNum; i++) {
                    mHandler.sendEmptyMessageDelayed(BUBBLE_ANIMATION, (long) i * mNextBubbleDelay);
                }
            }
        }
    }

    private Timer mBubbleTimer = null;
    private TimerTask mBubbleTask = null;

    /**
     * Cancels any earlier timer first so that at most one runs. The first run comes after 100 ms,
     * then runs repeat every BUBBLE_INTERVAL with fixed delay, each measured from when the
     * previous run began.
     */
    private void startBubbleTimer() {
        stopBubbleTimer();
        mBubbleTask = new BubbleTimerTask();
        mBubbleTimer = new Timer();
        if (mBubbleTimer != null && mBubbleTask != null) {
            mBubbleTimer.schedule(mBubbleTask, 100, BUBBLE_INTERVAL);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and
     * startBubbleTimer always builds new ones.
     */
    private void stopBubbleTimer() {
        if (mBubbleTimer != null) {
            mBubbleTimer.cancel();
            mBubbleTimer.purge();
        }
        mBubbleTask = null;
        mBubbleTimer = null;
    }

    /**
     * Stops the Timer thread from posting bubbles once this view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBubbleTimer();
    }

    /**
     * Built on first use with the given user. Later calls swap in the new user before showing.
     */
    void showUserInfoDialog(UserInfo userInfo) {
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(getContext(), R.style.style_dialog_report, userInfo);
            mUserInfoDialog.setContentView(R.layout.dialog_user_detail);
        } else {
            mUserInfoDialog.setUserInfo(userInfo);
        }
        mUserInfoDialog.show();
    }

    /**
     * A new AlertDialog is built on each call and not stored, so setVisibility does not cancel it.
     * The buttons' listeners hold this view.
     */
    void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("登录使用更多功能，是否现在登录？");
        builder.setTitle("提示");
        builder.setPositiveButton("登录", new LogoutDialogClickListener(this));
        builder.setNegativeButton("取消", new DismissDialogClickListener(this));
        builder.create().show();
    }

    /**
     * Shares its layout with the close-link-mic dialog but has its own title text. It is kept in
     * mConfirmDialog, so setVisibility cancels it when open.
     */
    void showReportDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(getContext(), R.style.style_dialog_report);
            mConfirmDialog.setContentView(R.layout.dialog_confirm_report);

            TextView txtTitle = (TextView) mConfirmDialog.findViewById(R.id.txt_report_title);
            txtTitle.setText(R.string.report_confirm_tip);

            TextView btnConfirm = (TextView) mConfirmDialog.findViewById(R.id.btn_report_confirm);
            TextView btnCancel = (TextView) mConfirmDialog.findViewById(R.id.btn_report_cancel);

            btnConfirm.setOnClickListener(new ReportConfirmClickListener(this));
            btnCancel.setOnClickListener(new ReportCancelClickListener(this));
        }

        mConfirmDialog.show();
    }

    /**
     * Built once and pinned to the bottom with the bottom-menu animation. The share listener is
     * set again on each call.
     */
    void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getContext(), R.style.style_dialog_report_no_float);
            mShareDialog.setContentView(R.layout.dialog_share);
            Window window = mShareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_menu_style);
        }
        mShareDialog.setOnClickShareListener(mOnClickShareListener);
        mShareDialog.show();
    }

    /**
     * Without a current session nothing happens. A cached shareUrl is used directly. Otherwise the
     * URL is requested from /live/session/share/create with the cached account and session id, and
     * ShareUrlCallback keeps the type so the share can continue when the reply arrives.
     */
    void shareLiveType(final int type) {
        Logger.info("WW", "LiveView share type " + type);
        LiveSessionInfo liveInfo = mLiveController.session.current;

        if (liveInfo == null) {
            return;
        }

        Logger.debug("WW", "LiveView share url= " + liveInfo.shareUrl);

        if (TextUtils.isEmpty(liveInfo.shareUrl)) {
            long liveId = liveInfo.sid;
            RequestParams params = new RequestParams();
            params.put("ticket", DataManager.getInstance().getCachedAccount());
            params.put("sid", liveId + "");
            ApiConfig.getInstance();
            String url = ApiConfig.getUrl("/live/session/share/create");
            ServerApi.post(url, params, new ShareUrlCallback(this, type));
        } else {
            shareLiveInfo(type, liveInfo);
        }
    }

    /**
     * Types 0, 1 and 2 each pass the title, a fixed caption, the snapshot and the URL to
     * ShareHelper under their own ShareHelper type, with a listener for that type. Type 3 shows
     * the QR dialog, type 4 copies the URL to the clipboard and shows a toast, and any other type
     * does nothing.
     */
    void shareLiveInfo(final int type, LiveSessionInfo liveInfo) {
        if (TextUtils.isEmpty(liveInfo.shareUrl)) {
            Logger.info("WW", "LiveView handelShareLink share url is empty!");
            return;
        } else {
            String shareUrl = liveInfo.shareUrl;

            if (type == 0) {
                // share to weixin.
                ShareStateListener listener = new ShareStateListener(this, ShareHelper.Type.WeiXin, liveInfo);
                ShareHelper.share(ShareHelper.Type.WeiXin, getContext(), liveInfo.title, "来看直播吧", liveInfo.snapshot,
                        shareUrl, listener);
            } else if (type == 1) {
                ShareStateListener listener = new ShareStateListener(this, ShareHelper.Type.Circle, liveInfo);
                ShareHelper.share(ShareHelper.Type.Circle, getContext(), liveInfo.title, "来看直播吧", liveInfo.snapshot,
                        shareUrl, listener);
            } else if (type == 2) {
                ShareStateListener listener = new ShareStateListener(this, ShareHelper.Type.SinaWeibo, liveInfo);
                ShareHelper.share(ShareHelper.Type.SinaWeibo, getContext(), liveInfo.title, "来看直播吧", liveInfo.snapshot,
                        shareUrl, listener);
            } else if (type == 3) {
                // The QR dialog is created with the URL in hand at that moment, and later calls
                // show that same dialog again.
                if (mQrcodeDialog != null) {
                    mQrcodeDialog.show();
                } else {
                    mQrcodeDialog = new QrcodeDialog(getContext(), R.style.style_dialog_report, shareUrl);
                    mQrcodeDialog.setContentView(R.layout.dialog_scanner_qrcode);
                    mQrcodeDialog.show();
                }
            } else if (type == 4) {
                StringUtils.copyToClipboard(getContext(), shareUrl);
                Toast.makeText(getContext(), "直播链接已复制", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int getWrapperLayoutBottom() {
        return mWrapperLayoutBottom;
    }

    /**
     * The display name is the nickname unless it is empty or the literal "null", in which case it
     * falls back to the username. Users of type 1, or no user at all, get a fixed guest label and
     * uid 0. Unlike chat, this message is not echoed locally. A leave also stops the bubble timer.
     */
    public void sendJoinOrLeave(boolean isJoin) {
        Logger.info("WW", "LiveView sendJoinOrLeave " + isJoin);
        CommentInfo comment = new CommentInfo();
        UserInfo user = DataManager.getInstance().getUser();
        if (user != null && user.type != 1) {
            if (!TextUtils.isEmpty(user.nickname) && !user.nickname.equals("null")) {
                comment.nickName = user.nickname;
            } else {
                comment.nickName = user.username;
            }
        } else {
            comment.nickName = "游客";
        }
        comment.textContent = "";
        comment.heartNumber = 0;
        comment.joinSession = isJoin;
        comment.leaveSession = !isJoin;
        comment.uid = user == null ? 0 : user.uid;
        comment.path = "kkServer";
        comment.headShot = user == null ? "" : user.avatar;

        YCMediaRequest.YCSendChatText sendTextMsg = new YCMediaRequest.YCSendChatText(comment.toJson(),
                0xFF000000, 20);
        YCMedia.getInstance().requestMethod(sendTextMsg);

        // The same CommentInfo is serialized again with the other path, so receivers can tell
        // which channel delivered it.
        comment.path = "ycServer";
        if (mSessImpl != null && AppConfig.signalEnabled)
            mSessImpl.sendChat(comment.toJson(), null);

        if (!isJoin) {
            stopBubbleTimer();
        }
    }

    /**
     * Sends nothing when no user is logged in. The local echo carries path "ycServer", so it
     * passes receiveComment's "kkServer" filter whether or not signaling is on.
     */
    void sendChatMessage(String message) {
        CommentInfo comment = new CommentInfo();
        UserInfo user = DataManager.getInstance().getUser();
        if (user != null) {

            if (!TextUtils.isEmpty(user.nickname) && !user.nickname.equals("null")) {
                comment.nickName = user.nickname;
            } else {
                comment.nickName = user.username;
            }

            comment.textContent = message;
            comment.heartNumber = 0;
            comment.joinSession = false;
            comment.leaveSession = false;
            comment.uid = user.uid;
            comment.gender = user.gender;
            comment.path = "kkServer";
            comment.headShot = user.avatar;

            YCMediaRequest.YCSendChatText sendTextMsg = new YCMediaRequest.YCSendChatText(comment.toJson(),
                    0xFF000000, 20);
            YCMedia.getInstance().requestMethod(sendTextMsg);

            comment.path = "ycServer";
            if (mSessImpl != null && AppConfig.signalEnabled)
                mSessImpl.sendChat(comment.toJson(), null);

            receiveComment(comment);
        }
    }

    /**
     * Sends a single heart: heartNumber is 1 and the text is empty. Users of type 1 send nothing.
     * The local echo raises the count and queues an animation like any received heart.
     */
    void sendSystemChat() {
        CommentInfo comment = new CommentInfo();
        UserInfo user = DataManager.getInstance().getUser();
        if (user.type != 1) {
            if (!TextUtils.isEmpty(user.nickname) && !user.nickname.equals("null")) {
                comment.nickName = user.nickname;
            } else {
                comment.nickName = user.username;
            }

            comment.textContent = "";
            comment.heartNumber = 1;
            comment.joinSession = false;
            comment.leaveSession = false;
            comment.uid = user.uid;
            comment.path = "kkServer";
            comment.headShot = user.avatar;

            YCMediaRequest.YCSendChatText sendTextMsg = new YCMediaRequest.YCSendChatText(comment.toJson(),
                    0xFF000000, 20);
            YCMedia.getInstance().requestMethod(sendTextMsg);

            comment.path = "ycServer";
            if (mSessImpl != null && AppConfig.signalEnabled)
                mSessImpl.sendChat(comment.toJson(), null);

            receiveComment(comment);
        }
    }

    /**
     * With signaling on, "kkServer" copies are dropped because the same message also arrives over
     * the session path. Comments are ignored outside a current session and when uid is -1. A heart
     * message adds its heartNumber to the session total and one bubble per message. Any other
     * message is listed while this view is not GONE, and join or leave entries also update the
     * session's user list.
     */
    public void receiveComment(CommentInfo comment) {
        if (AppConfig.signalEnabled && comment.path.equals("kkServer")) {
            return;
        }
        if (mLiveController != null) {
            SubtitleModel session = mLiveController.session;
            if (session != null) {
                if (!session.hasCurrent()) {
                    Logger.info("WW", "LiveView getUserInfo not in Live room");
                    return;
                }
                if (comment.uid != -1) {
                    if (comment.heartNumber != 0) {
                        session.addCount(comment.heartNumber);
                        if (AppConfig.signalEnabled) {
                            synchronized (LiveView.class) {
                                mRecvHeartNum++;
                            }
                        } else {
                            postHeartAnimation();
                        }
                    } else {
                        if (getVisibility() != View.GONE) {
                            mCommentView.addComment(comment);
                        }
                        if (comment.joinSession || comment.leaveSession) {
                            session.applyEntry(comment);
                        }
                    }
                }
                return;
            }
        }
        Logger.info("WW", "LiveView mLiveController or dataGroup is null");
    }

    /**
     * With signaling on, the bubble is posted at once. Otherwise at most one bubble is pending,
     * 125 ms out, so hearts arriving before it fires are merged: five hearts within 100 ms give
     * one bubble.
     */
    final void postHeartAnimation() {
        if (AppConfig.signalEnabled) {
            mHandler.sendEmptyMessage(BUBBLE_ANIMATION);
        } else {
            if (!mHandler.hasMessages(BUBBLE_ANIMATION)) {
                mHandler.sendEmptyMessageDelayed(BUBBLE_ANIMATION, 125);
            }
        }
    }

    /**
     * Uses the same scale as the viewer count. For example, 25678 gives "2.5w" and 990001 gives
     * "99w+".
     */
    public void onHeartNumberChange(int number) {
        String heartStr = null;
        if (number > 990000) {
            heartStr = "99w+";
        } else if (number >= 10000) {
            heartStr = number / 10000 + "." + (number % 10000) / 1000 + "w";
        } else if (number >= 1000) {
            heartStr = number / 1000 + "." + (number % 1000) / 100 + "k";
        } else {
            heartStr = number + "";
        }
        mHeartNumberTextView.setText(heartStr);
    }

    /**
     * Converts the heart icon's centre into this view's coordinates by subtracting the two window
     * positions. For example, an icon at (900, 1700) of size 60 inside a view at (0, 75) gives
     * (930, 1655).
     */
    int[] getHeartCenter() {
        int[] originLocation = new int[2];
        int[] selfLocation = new int[2];
        mHeartImg.getLocationInWindow(originLocation);
        getLocationInWindow(selfLocation);
        int left = originLocation[0] - selfLocation[0] + mHeartImg.getWidth() / 2;
        int top = originLocation[1] - selfLocation[1] + mHeartImg.getHeight() / 2;
        return new int[]{left, top};
    }

    /**
     * x is picked at random within the rightmost tenth of the screen, then moved left by the icon
     * width. On a 1080 px screen the offset is 0 to 107, so x runs from 973 - w to 1080 - w. y is
     * the fixed fifth-height start.
     */
    PointF randomHeartStartPoint() {
        Random rand = new Random();
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int x = rand.nextInt(screenWidth / 10);
        PointF point = new PointF();
        point.x = screenWidth - x - mHeartImg.getWidth();
        point.y = mDefaultAnimationHeight;
        return point;
    }

    boolean isWeiboShareAuth = false;

    public boolean isWeiboShareAuth() {
        return isWeiboShareAuth;
    }

    /**
     * Created in onFinishInflate, so both messages run on the inflating thread. A bubble flies
     * from a random start to the heart icon's centre. Auto-hide turns the menu button from 45 back
     * to 0 and collapses the popup.
     */
    class BubbleHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == BUBBLE_ANIMATION) {
                if (mSurfaceView != null) {
                    int[] center = getHeartCenter();
                    mSurfaceView.bubbleAnimation(randomHeartStartPoint(), new PointF(center[0], center[1]));
                }
            } else if (msg.what == AUTO_HIDE_MENU) {
                rotateView(mMoreFunction, 45, 0);
                mPopupMenuView.hideMenu(true);
            }
        }

    }

    /**
     * Needs mLiveController set. A link-mic status of 5 gets seven items. Item 4 is the torch: on
     * or off for camera type 0, and a disabled icon for any other camera. Item 5 depends on
     * whether the mic is open. Any other status gets the first three items only.
     */
    final void refreshPopupMenuItems() {
        LinkMicController linkController = mLiveController.cameraListener;
        if (linkController != null) {
            int status = linkController.getLinkMicStatus();
            if (status == 5) {
                int[] icons = {R.drawable.controlbar_barrage, R.drawable.controlbar_change_profile, R.drawable.controlbar_setting,
                        R.drawable.controlbar_flip, R.drawable.controlbar_fuline_off_2, R.drawable.controlbar_mute, R.drawable.controlbar_camera};
                boolean[] enable = {true, true, true, true, true, true, true};
                boolean isTourchMode = YCMedia.getInstance().getTorchMode();
                int cameraType = 0;
                if (linkController != null) {
                    cameraType = linkController.getCameraType();
                }
                if (cameraType == 0) {
                    if (isTourchMode) {
                        icons[4] = R.drawable.controlbar_fuline_on_2;
                    } else {
                        icons[4] = R.drawable.controlbar_fuline_off_2;
                    }
                } else {
                    icons[4] = R.drawable.controlbar_fuline_cannot_2;
                    enable[4] = false;
                }

                boolean isMicOpen = linkController.isMicOpen();
                if (isMicOpen) {
                    icons[5] = R.drawable.controlbar_mute;
                } else {
                    icons[5] = R.drawable.controlbar_noise;
                }
                mPopupMenuView.setMenuItem(icons, enable);
            } else {
                mPopupMenuView = (PopupMenuView) findViewById(R.id.vw_popup_menu);
                int[] icons = {R.drawable.controlbar_barrage, R.drawable.controlbar_change_profile, R.drawable.controlbar_setting};
                boolean[] enable = {true, true, true};
                mPopupMenuView.setMenuItem(icons, enable);
            }
        }
    }


    /**
     * Field initializers run after super() and before each constructor body. So these listeners,
     * each holding this view, exist before onFinishInflate and setLiveController register them.
     */
    private OnClickListener mOnClickListener = new LiveViewClickListener(this);

    OnClickListener mOnClickShareListener = new ShareDialogClickListener(this);

    private TextView.OnEditorActionListener mOnEditorActionListener = new CommentSendListener(this);

    private OnItemClickListener mOnMenuClickListener = new PublishControlListener(this);

    private OnPositionClickListener mOnRecyclerViewListener = new ItemClickListener(this);

    private RecyclerView.OnScrollListener mOnScrollListener = new ListScrollListener(this);

    private OwnerOperateCallback mOwnerOperateCallback = new LinkMicCheckListener(this);

    private LinkMicStatusListener mLinkMicStatusListener = new PlayerControlListener(this);

    /**
     * Handed to the controller's cameraListener in setLiveController, so link-mic events reach
     * this view.
     */
    LinkMicCallback mLinkMicStateCallback = new LinkMicEventListener(this);
}
