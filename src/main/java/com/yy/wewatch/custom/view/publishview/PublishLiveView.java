/*
 * Implements the on-screen layer a broadcaster sees while publishing a live stream: the close and
 * more-function buttons, the popup menu, heart and viewer counters, the scrolling title, comments,
 * a horizontal list of streams, a zoom indicator and a loading animation. After inflation,
 * onFinishInflate looks up the child views, then setActivity and setPublishController must be
 * called before the edit views or the list are used. Incoming chat strings enter through
 * receiveComment, which records them, updates the shared live state and either shows a comment or
 * triggers heart bubbles. A Timer started in each constructor runs BubbleTask every second, and
 * mHandler receives BUBBLE_ANIMATION and AUTO_HIDE_MENU messages.
 */
package com.yy.wewatch.custom.view.publishview;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsaza.live.YCMedia;
import com.yy.wewatch.R;
import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.adapter.StreamRecyclerAdapter;
import com.yy.wewatch.custom.animation.HeartSurfaceView;
import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.custom.live.PublishController;
import com.yy.wewatch.custom.live.RecordEntry;
import com.yy.wewatch.custom.view.BulletinView;
import com.yy.wewatch.custom.view.CommentView;
import com.yy.wewatch.custom.view.LiveRoomBulletinView;
import com.yy.wewatch.custom.view.LiveRoomInfoEditView;
import com.yy.wewatch.custom.view.MarqueeTextView;
import com.yy.wewatch.custom.view.UserInfoDialog;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.listener.ZoomListener;
import com.yy.wewatch.listener.ZoomTouchListener;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the ZoomListener for its own ZoomTouchListener, so pinch gestures on the whole
 * layout arrive at onZoomChanged.
 */
public class PublishLiveView extends RelativeLayout implements ZoomListener {
    private ImageView mCloseImg = null;
    OwnerView mOwnerView = null;
    private CommentView mCommentView = null;
    private BulletinView mBulletinView = null;
    ImageView mMoreFunction = null;
    PopupMenuView mPopupMenuView = null;

    ImageView mHeartImg = null;
    private TextView mHeartNumberTextView = null;

    ImageView mViewerImg = null;
    private TextView mViewerNumberTextView = null;

    Activity mActivity = null;
    RecyclerView mRecyclerView = null;
    private LinearLayoutManager mLinearLayoutManager = null;
    StreamRecyclerAdapter mHorizontalAdapter = null;
    HeartSurfaceView mSurfaceView = null;
    private ImageView mTwillLoadingImg = null;
    private TextView mTwillLoadTextView = null;

    RelativeLayout mCameraScaleBar = null;
    private ImageView mZoomImg = null;
    private int zoomBarLen = 0;

    int mDefaultAnimationHeight = 0;
    PublishController mPublishController = null;

    private ZoomTouchListener mZoomTouchListener = null;
    PublishLiveHandler mHandler = null;

    boolean mIsAnimating = false;
    UserInfoDialog mUserInfoDialog = null;
    RelativeLayout mBulletinInfoRelativeLayout = null;
    LiveRoomBulletinView mBulletinEditView = null;

    RelativeLayout mInfoEditRelativeLayout = null;
    LiveRoomInfoEditView mEditInfoView = null;


    MarqueeTextView mTitleTextView = null;
    /**
     * Period in milliseconds between runs of BubbleTask.
     */
    private final int BUBBLE_INTERVAL = 1000;
    private final int MAX_BUBBLE_NUM = 20;

    /**
     * In debug builds receiveComment only increments this count, under the PublishLiveView class
     * lock, instead of posting a refresh message.
     */
    int mRecvHeartNum = 0;
    int mBubbleNum = 0;
    int mNextBubbleDelay = -1;

    /**
     * Message codes sent to mHandler: one refreshes the heart bubbles, the other collapses the
     * popup menu.
     */
    private final int BUBBLE_ANIMATION = 1;
    private final int AUTO_HIDE_MENU = 2;

    /**
     * Each constructor computes the heart start height and starts the bubble timer, so the timer
     * runs even before the layout is inflated.
     */
    public PublishLiveView(Context context) {
        super(context);

        initAnimationHeight(context);
        startBubbleTimer();
    }

    public PublishLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAnimationHeight(context);
        startBubbleTimer();
    }

    public PublishLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAnimationHeight(context);
        startBubbleTimer();
    }

    private Timer mBubbleTimer = null;
    private TimerTask mBubbleTask = null;

    /**
     * Cancels any earlier timer first, so only one BubbleTask runs at a time; the first run comes
     * after 100 ms and the next ones every BUBBLE_INTERVAL ms on the Timer's own thread.
     */
    private void startBubbleTimer() {
        stopBubbleTimer();

        mBubbleTask = new BubbleTask(this);
        mBubbleTimer = new Timer();
        if (mBubbleTimer != null && mBubbleTask != null)
            mBubbleTimer.schedule(mBubbleTask, 100, BUBBLE_INTERVAL);
    }

    /**
     * Repeated calls do nothing once the fields are null; purge drops the cancelled task from the
     * timer queue.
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
     * The heart animation surface follows this layout's visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (mSurfaceView != null) mSurfaceView.setVisibility(visibility);
    }

    /**
     * Stops the bubble timer when the view leaves the window; in this class only the constructors
     * start it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopBubbleTimer();
    }


    /**
     * Compares raw screen coordinates with the global rectangles of the menu and its button: a
     * touch outside both while the menu is expanded rotates the button from 45 back to 0 degrees
     * and collapses the menu. The event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopupMenuView != null && mMoreFunction != null) {
            Rect rect1 = new Rect();
            mPopupMenuView.getGlobalVisibleRect(rect1);
            Rect rect2 = new Rect();
            mMoreFunction.getGlobalVisibleRect(rect2);
            float x = ev.getRawX();
            float y = ev.getRawY();
            if ((!rect1.contains((int) x, (int) y) && !rect2.contains((int) x, (int) y)) && mPopupMenuView.isExpandedMenu()) {
                rotateView(mMoreFunction, 45, 0);
                mPopupMenuView.hideMenu(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The handler is created here, so postRefreshMessage sends nothing until inflation has
        // finished.
        mHandler = new PublishLiveHandler(this);

        // The zoom listener is set on the root layout, so touches that reach it are read as zoom
        // gestures.
        mZoomTouchListener = new ZoomTouchListener(getContext());
        mZoomTouchListener.setZoomListener(this);
        this.setOnTouchListener(mZoomTouchListener);

        mCloseImg = (ImageView) findViewById(R.id.close_img);
        mBulletinView = (BulletinView) findViewById(R.id.broadcast_view);
        mTitleTextView = (MarqueeTextView) findViewById(R.id.title);
        mTitleTextView.initSpan(1, 5000, new TagVisibilityListener(this));

        mCommentView = (CommentView) findViewById(R.id.comment_view);
        mCommentView.setClickable(false);

        mMoreFunction = (ImageView) findViewById(R.id.more_function_img);
        mPopupMenuView = (PopupMenuView) findViewById(R.id.function_view);
        mPopupMenuView.setOnItemClickListener(mOnMenuClickListener);

        mHeartImg = (ImageView) findViewById(R.id.heart_img);
        mHeartNumberTextView = (TextView) findViewById(R.id.number);

        mViewerImg = (ImageView) findViewById(R.id.viewer_img);
        mViewerNumberTextView = (TextView) findViewById(R.id.viewer_number);

        mSurfaceView = (HeartSurfaceView) findViewById(R.id.heart_animation);

        mTwillLoadingImg = (ImageView) findViewById(R.id.twill_loading_img);
        mTwillLoadTextView = (TextView) findViewById(R.id.twill_load_txt);

        mCameraScaleBar = (RelativeLayout) findViewById(R.id.camera_scale_bar);
        mZoomImg = (ImageView) findViewById(R.id.zoom_image);

        mBulletinInfoRelativeLayout = (RelativeLayout) findViewById(R.id.bulletin_edit_layout);
        mBulletinEditView = (LiveRoomBulletinView) findViewById(R.id.live_bulletin_set_view);
        // Both edit overlays share one touch listener, which gets touches on the overlay
        // background.
        mBulletinInfoRelativeLayout.setOnTouchListener(mOnTouchListener);

        mInfoEditRelativeLayout = (RelativeLayout) findViewById(R.id.live_room_edit_layout);
        mEditInfoView = (LiveRoomInfoEditView) findViewById(R.id.live_room_info_set_view);
        mInfoEditRelativeLayout.setOnTouchListener(mOnTouchListener);

        mOwnerView = (OwnerView) findViewById(R.id.owner_view);
        mViewerImg.setOnClickListener(mOnClickListener);
        mMoreFunction.setOnClickListener(mOnClickListener);
    }

    /**
     * Needs onFinishInflate to have run, since mEditInfoView is dereferenced without a null check.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        mEditInfoView.setActivity(mActivity);
    }

    public boolean isBulletinsViewShow() {
        return mBulletinInfoRelativeLayout.getVisibility() == VISIBLE;
    }

    public boolean isEditViewShow() {
        return mInfoEditRelativeLayout.getVisibility() == VISIBLE;
    }

    public void setBulletins(ArrayList<String> bulletins) {
        if (mBulletinView != null) mBulletinView.setBulletins(bulletins);
    }

    public void setWarning(String warning) {
        if (mBulletinView != null) mBulletinView.setWarning(warning);
    }

    public void setCloseClickListener(OnClickListener listener) {
        mCloseImg.setOnClickListener(listener);
    }

    /**
     * Builds the horizontal stream list on the live state's items list; it dereferences
     * mPublishController, so it needs the controller to be set first.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.live_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        getContext();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ArrayList<UserInfo> list = mPublishController.getLiveState().items;
        mHorizontalAdapter = new StreamRecyclerAdapter(list);
        mHorizontalAdapter.listener = mOnRecyclerViewListener;
        mRecyclerView.setAdapter(mHorizontalAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Switches the owner view to mode 1 and fills it only when a controller is set and the current
     * room has an owner.
     */
    public void setDataToOwnerView() {
        if (mOwnerView == null) mOwnerView = (OwnerView) findViewById(R.id.owner_view);
        mOwnerView.setMode(1);
        if (mPublishController != null) {
            UserInfo owner = mPublishController.getLiveState().current.owner;
            if (owner != null) mOwnerView.initViewWithData(owner);
        }
    }

    /**
     * Keeps the same item on screen when one is inserted before it. Example: first visible item 5
     * and insert at 2, so the old item moves to 6 and the list scrolls to 6; an insert at 5 or
     * later leaves position 5 unchanged.
     */
    public void onAdapterInserted(int i) {
        if (mHorizontalAdapter != null) {
            int position = mLinearLayoutManager.findFirstVisibleItemPosition();
            mHorizontalAdapter.notifyItemInserted(i);
            if (position > i) position++;
            mLinearLayoutManager.scrollToPosition(position);
        }
    }

    public void onAdapterRemoved(int i) {
        if (mHorizontalAdapter != null) {
            mHorizontalAdapter.notifyItemRemoved(i);
        }
    }

    /**
     * A change starting at index 0 refreshes the whole list; any other start index refreshes only
     * that range.
     */
    public void onAdapterRangeChanged(int i, int count) {
        if (mHorizontalAdapter != null) {
            if (i != 0) mHorizontalAdapter.notifyItemRangeChanged(i, count);
            else mHorizontalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One dialog is created on first use and later reused with new user info instead of being
     * rebuilt.
     */
    void showUserInfoDialog(UserInfo info) {
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(getContext(), R.style.dialog, info);
            mUserInfoDialog.setContentView(R.layout.dialog_userinfo);
        } else {
            mUserInfoDialog.setUserInfo(info);
        }
        mUserInfoDialog.show();
    }

    /**
     * getWidth is 0 until a layout pass has happened, so zoomBarLen stays 0 and is tried again on
     * later measures until the widths are known. It is the distance the zoom thumb can move: the
     * back bar width minus the thumb width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (zoomBarLen == 0) {
            zoomBarLen = findViewById(R.id.scale_bar_back).getWidth() - mZoomImg.getWidth();
        }
    }

    /**
     * The thumb's left padding is proportional to scale over the maximum zoom. Example: zoomBarLen
     * 300, scale 5, max zoom 10 gives a padding of 150. Each call posts another hide runnable for
     * 3 seconds later.
     */
    @Override
    public void onZoomChanged(int scale) {
        mCameraScaleBar.setVisibility(View.VISIBLE);
        double s = zoomBarLen * scale / YCMedia.getInstance().getMaxZoom();
        mZoomImg.setPadding((int) s, 0, 0, 0);

        mHandler.postDelayed(new CameraScaleBarHideRunnable(this), 3000);
    }


    /**
     * Sets a one-second fade from opaque to transparent; FadeOutListener receives the end of the
     * animation together with the view.
     */
    void fadeOutView(View view) {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(1000);
        anim.setAnimationListener(new FadeOutListener(this, view));
        view.setAnimation(anim);
    }

    /**
     * Despite their names, dx and dy are the start and end angles in degrees of a 200 ms rotation
     * about the view's centre; fillAfter keeps the end angle once it finishes.
     */
    static void rotateView(final View view, final int dx, final int dy) {
        RotateAnimation rotate = new RotateAnimation(dx, dy, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }

    /**
     * The heart start height is one fifth of the display height, e.g. 1920 px gives 384.
     */
    private void initAnimationHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mDefaultAnimationHeight = metrics.heightPixels / 5;
    }

    /**
     * The adapter is built on the live state's items list, so the onAdapter* methods only notify
     * the list about changes already made to that list. Needs onFinishInflate to have run, since
     * the edit views are used without null checks.
     */
    public void setPublishController(PublishController controller) {
        mPublishController = controller;
        mBulletinEditView.setPublishController(mPublishController);
        mEditInfoView.setPublishController(mPublishController);

        mRecyclerView = (RecyclerView) findViewById(R.id.live_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        getContext();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ArrayList<UserInfo> list = mPublishController.getLiveState().items;
        mHorizontalAdapter = new StreamRecyclerAdapter(list);
        mHorizontalAdapter.listener = mOnRecyclerViewListener;
        mRecyclerView.setAdapter(mHorizontalAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void setViewerNumber(int number) {
        mViewerNumberTextView.setText(number + "");
    }

    /**
     * A null or empty title is ignored; otherwise the marquee is restarted with a span width of
     * screen width / 2.5, e.g. 1080 px gives 432.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.stopLoop();
            int width = ScreenUtil.getScreenWidth(getContext());
            mTitleTextView.setSpanText((int) (width / 2.5), title);
        }
    }

    /**
     * Besides leaving both edit views, this stops the bubble timer; nothing here starts it again.
     */
    public void closeLayer() {
        mBulletinEditView.exitView();
        mEditInfoView.exitView();

        stopBubbleTimer();
    }

    /**
     * Calls are ignored while mIsAnimating is set; no code in this class clears it. With in true,
     * the list slides from one parent width to the left into place over 600 ms; otherwise it is
     * just made visible.
     */
    void slideRecyclerIn(boolean in) {
        if (!mIsAnimating) {
            if (in) {
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                        Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                anim.setDuration(600);
                anim.setFillAfter(true);

                mIsAnimating = true;
                mRecyclerView.setVisibility(VISIBLE);
                anim.setAnimationListener(new BulletinHideAnimationListener(this));
                mRecyclerView.startAnimation(anim);
            } else {
                mRecyclerView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The list is set to GONE before the slide-out animation starts; with out false it is hidden
     * at once.
     */
    void slideRecyclerOut(boolean out) {
        if (!mIsAnimating) {
            if (out) {
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);
                anim.setDuration(600);
                anim.setFillAfter(true);

                mIsAnimating = true;
                mRecyclerView.setVisibility(GONE);
                anim.setAnimationListener(new SlideOutListener(this));
                mRecyclerView.startAnimation(anim);
            } else {
                mRecyclerView.setVisibility(GONE);
            }
        }
    }

    /**
     * The loading stripes take the place of the owner view until hideTwillLoading is called.
     */
    public void showTwillLoading() {
        mTwillLoadTextView.setVisibility(VISIBLE);
        mTwillLoadingImg.setVisibility(VISIBLE);
        mOwnerView.setVisibility(GONE);

        ImageView img = mTwillLoadingImg;
        Animation anim = createTwillAnimation();
        img.startAnimation(anim);
    }

    /**
     * The owner's chronometer is only shown again once the title marquee has stopped.
     */
    public void hideTwillLoading() {
        mTwillLoadTextView.setVisibility(GONE);
        mTwillLoadingImg.setVisibility(GONE);
        mOwnerView.setVisibility(VISIBLE);
        mTwillLoadingImg.clearAnimation();

        if (mTitleTextView.isStop()) {
            mOwnerView.setChronometerVisibility(VISIBLE);
        }
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight in the options without keeping the
     * bitmap.
     */
    private Animation createTwillAnimation() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // only the bitmap width is needed for the scroll distance
        BitmapFactory.decodeResource(getResources(), R.drawable.twill_loading, options);
        int width = options.outWidth;

        // Slides by exactly the image width every 300 ms with a linear interpolator and infinite
        // repeats, so the stripes appear to scroll without a jump at each restart.
        int fromXType = TranslateAnimation.ABSOLUTE;
        float fromXDelta = 0;
        int toXType = TranslateAnimation.ABSOLUTE;
        float toXDelta = width;
        int fromYType = TranslateAnimation.RELATIVE_TO_SELF;
        float fromYDelta = 0;
        int toYType = TranslateAnimation.RELATIVE_TO_SELF;
        float toYDelta = 0;
        TranslateAnimation anim = new TranslateAnimation(fromXType, fromXDelta,
                toXType, toXDelta, fromYType, fromYDelta, toYType, toYDelta);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);

        return anim;
    }

    /**
     * Refreshes the menu icons before opening the menu, so the flash and voice icons match the
     * current state; the more button turns to 45 degrees to match the open menu.
     */
    public void startPublish() {
        updatePopupMenuItems();

        rotateView(mMoreFunction, 0, 45);
        mPopupMenuView.showMenu(true);

        // set to auto hide the menu after 5 seconds
        mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MENU,
                5000);

        // The chronometer is started with the current time in whole seconds since the epoch.
        if (mOwnerView != null) {
            int secondsSinceEpoch = (int) (System.currentTimeMillis() / 1000L);
            mOwnerView.startChronometer(secondsSinceEpoch);
            mOwnerView.setTagVisibility(GONE);
        }

        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_Enter_Click, null);
    }

    /**
     * Returns 0 when there is no owner view; otherwise it returns what stopChronometer returns.
     */
    public long stopPublish() {
        long milisec = 0;
        if (mOwnerView != null) milisec = mOwnerView.stopChronometer();
        return milisec;
    }

    public long getChronometerRunningTime() {
        return mOwnerView.getChronometerRunningTime();
    }

    /**
     * Drops messages whose uid is -1, messages from "kkServer" in debug builds, and everything
     * received while there is no current room.
     */
    public void receiveComment(String str) {
        CommentInfo info = new CommentInfo(str);
        if (AppConfig.isDebug && info.path.equals("kkServer")) return;
        if (info.uid == -1) return;

        if (!mPublishController.getLiveState().hasCurrent()) {
            Logger.info("WW", " publishLiveView getUserInfo not in Live room");
            return;
        }
        // The raw string is recorded with its time offset from the recorder's last flush; adding
        // is done while holding the recorder's lock, so other threads that also lock on the
        // recorder do not see the list half-changed.
        if (mPublishController.getLogger() != null) {
            ChatRecordController recordController = mPublishController.getLogger(); //record
            CommentInfo cinfo = new CommentInfo(str);
            if (!AppConfig.isDebug || !cinfo.path.equals("kkServer")) {
                synchronized (recordController) {
                    RecordEntry entry = new RecordEntry(recordController, System.currentTimeMillis() - recordController.lastFlushTime, str);
                    recordController.records.add(entry);
                }
            }
        }

        // Heart messages always update the live count, but bubbles are skipped while this view is
        // GONE: release builds send one refresh message per heart message, and debug builds only
        // bump mRecvHeartNum.
        if (info.heartNumber != 0) {
            mPublishController.getLiveState().addCount(info.heartNumber);
            if (getVisibility() == GONE) return;
            if (!AppConfig.isDebug) {
                postRefreshMessage();
            } else {
                synchronized (PublishLiveView.class) {
                    mRecvHeartNum++;
                }
            }
        } else {
            // Comments are hidden while the view is GONE, but join and leave entries still update
            // the live state.
            if (getVisibility() != GONE) {
                mCommentView.addComment(info);
            }

            if (info.joinSession || info.leaveSession) {
                mPublishController.getLiveState().applyEntry(info);
            }
        }
    }

    final void postRefreshMessage() {
        if (mHandler != null) mHandler.sendEmptyMessage(BUBBLE_ANIMATION);
    }

    /**
     * Formats in units of 10,000 ("w") and 1,000 ("k") with one truncated decimal: 123456 gives
     * "12.3w", 1999 gives "1.9k", 990000 gives "99.0w", and anything above 990000 gives "99w+".
     * Values below 1000, including negatives, are shown as they are.
     */
    public void onHeartNumberChange(int number) {
        String number_str;
        if (number > 990000) number_str = "99w+";
        else if (number >= 10000) {
            number_str = (number / 10000) + "." + (number % 10000) / 1000 + "w";
        } else if (number >= 1000) {
            number_str = (number / 1000) + "." + (number % 1000) / 100 + "k";
        } else number_str = number + "";

        mHeartNumberTextView.setText(number_str);
    }

    /**
     * Subtracts this layout's window position from the heart icon's to get coordinates relative to
     * this layout, then adds half the icon size. Example: icon at (900, 1700) sized 80x80, root at
     * (0, 50) gives (940, 1690).
     */
    int[] getHeartImgCenter() {
        int heartImgPos[] = new int[2];
        int rootPos[] = new int[2];
        mHeartImg.getLocationInWindow(heartImgPos);
        getLocationInWindow(rootPos);

        int pos[] = new int[2];
        pos[0] = heartImgPos[0] - rootPos[0] + mHeartImg.getWidth() / 2;
        pos[1] = heartImgPos[1] - rootPos[1] + mHeartImg.getHeight() / 2;
        return pos;
    }

    /**
     * x is picked at random in the right-most tenth of the screen, less the heart icon width; e.g.
     * width 1080 gives rand 0..107, so x falls between 973 and 1080 minus the icon width.
     * Random.nextInt throws if width / 10 is 0. y is always mDefaultAnimationHeight.
     */
    PointF computeHeartStartPoint() {
        Random r = new Random();
        int width = ScreenUtil.getScreenWidth(getContext());
        int rand = r.nextInt(width / 10);
        PointF from = new PointF();
        from.x = width - rand - mHeartImg.getWidth();
        from.y = mDefaultAnimationHeight;

        return from;
    }

    /**
     * Index 1 holds the flashlight icon and index 2 the voice icon. With camera type 0 the
     * flashlight icon follows the current torch mode; with any other type it shows the disabled
     * icon and its flag is false. The voice icon follows mIsMicOpen.
     */
    final void updatePopupMenuItems() {
        int[] icons = {R.drawable.menu_camera_selector, R.drawable.menu_flashlight_from_off_to_on_selector, R.drawable.menu_voice_from_on_to_off_selector,
                R.drawable.menu_notice_selector, R.drawable.menu_edit_selector, R.drawable.menu_fullscreen_selector};
        boolean[] enables = new boolean[]{true, true, true, true, true};

        boolean torchState = YCMedia.getInstance().getTorchMode();
        int cameraIdx = 0;
        if (mPublishController != null) cameraIdx = mPublishController.getCameraType();

        if (cameraIdx == 0) {
            if (torchState) {
                icons[1] = R.drawable.menu_flashlight_from_on_to_off_selector;
            } else icons[1] = R.drawable.menu_flashlight_from_off_to_on_selector;
        } else {
            icons[1] = R.drawable.menu_flashlight_disable;
            enables[1] = false;
        }

        if (mIsMicOpen) {
            icons[2] = R.drawable.menu_voice_from_on_to_off_selector;
        } else {
            icons[2] = R.drawable.menu_voice_from_off_to_on_selector;
        }

        mPopupMenuView.setMenuItem(icons, enables);
    }

    /**
     * Defaults to an open mic, so the first menu shows the on-to-off voice icon.
     */
    boolean mIsMicOpen = true;

    /**
     * These field initializers run before each constructor body, so the listeners exist by the
     * time onFinishInflate attaches them; each helper keeps a reference to this view.
     */
    private OnTouchListener mOnTouchListener = new OutsideTouchListener(this);
    private OnPositionClickListener mOnRecyclerViewListener = new RecyclerItemSelectListener(this);
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerScrollListener(this);
    private OnClickListener mOnClickListener = new MoreButtonClickListener(this);
    private OnItemClickListener mOnMenuClickListener = new PublishMenuItemListener(this);

    /**
     * Both location methods do nothing when the edit view was not found.
     */
    public void setCurrentLocation() {
        if (mEditInfoView != null)
            mEditInfoView.setCurrentLocation();
    }

    public void setSelectLocation(String address, int dis) {
        if (mEditInfoView != null)
            mEditInfoView.onSelectLocation(address, dis);
    }
}
