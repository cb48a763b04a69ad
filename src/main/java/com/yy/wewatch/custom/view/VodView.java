/*
 * Provides the overlay drawn over video-on-demand playback: the viewer and heart counters, the
 * comment list, the owner card, a popup menu, the seek bar with time labels, and a horizontal row
 * of viewer avatars. onFinishInflate binds the child views and wires the listener objects, each of
 * which receives this view. The host must call setActivity and setLiveSessionInfo before sharing
 * or reporting is used. Incoming comment strings go through receiveComment, which updates the
 * counters and mUserInfoList and queues heart-bubble messages on mHandler. Every call to
 * setVisibility also cancels whichever of the four dialogs is open.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.adapter.OnPositionClickListener;
import com.yy.wewatch.adapter.StreamRecyclerAdapter;
import com.yy.wewatch.custom.animation.HeartSurfaceView;
import com.yy.wewatch.custom.live.VodController;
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
import com.yy.wewatch.share.ShareHelper.Type;
import com.yy.wwbase.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VodView extends RelativeLayout {
	private static final String TAG = "VodView";
	private TextView mViewerTextView = null;
	ImageView mCloseImg = null;
	private OwnerView mOwnerView = null;
	CommentView mCommentView = null;
	ImageView mHeartImg = null;
	private TextView mHeartNumTextView = null;
	VodActivity mActivity = null;
	VodController mVodCtrl = null;
	HeartSurfaceView mSurfaceView = null;
	Dialog mConfirmDialog = null;
	/**
	 * Raw heart count. The label shows an abbreviated form, and each update goes through
	 * setHeartNumber, which clamps negative values to zero.
	 */
	private int mHeartNumber = 0;
	private int mViewerNumber = 0;
	ImageView mMoreFunction = null;
	PopupMenuView mPopupMenu = null;

	ImageView mControlThumb = null;
	private MySeekBar mSeekBar;
	private TextView mDuringTime = null;
	private TextView mTotalTime = null;
	RecyclerView mRecyclerView = null;
	private LinearLayoutManager mLinearLayoutManager = null;
	StreamRecyclerAdapter mHorizontalAdapter = null;
	/**
	 * Upper bound, in pixels, on how far a heart bubble travels upward. It is set to three
	 * quarters of the screen height by each constructor.
	 */
	int mDefaultAnimationHeight = 0;
	boolean mIsFullScreen = false;
	UserInfoDialog mUserInfoDialog = null;
	boolean mIsMyVideo = false;
	/**
	 * Cleared by the first startPlay call, so the menu is opened automatically only once per view.
	 */
	private boolean mFirstStart = true;
	/**
	 * What codes 1 and 2 trigger is decided by mHandler. BUBBLE_ANIMATION is kept to at most one
	 * pending message, and AUTO_HIDE_MENU is sent 5 seconds after the first startPlay.
	 */
	private final int BUBBLE_ANIMATION = 1;
	private final int AUTO_HIDE_MENU = 2;

	public VodView(Context context) {
		super(context);
		initAnimationHeight(context);
	}

	public VodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimationHeight(context);
	}

	public VodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimationHeight(context);
	}

	/**
	 * Rotates the view about its centre over 200 ms. setFillAfter keeps the end angle after the
	 * animation finishes, so the button stays turned. The menu button goes 0 to 45 degrees when
	 * the menu opens and back when it closes.
	 */
	static void rotateView(View v, int start, int end) {
		RotateAnimation rotate = new RotateAnimation(start, end,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(200);
		rotate.setFillAfter(true);
		v.startAnimation(rotate);
	}

	/**
	 * Only stores the flag. setVisibility(VISIBLE) resets it to false.
	 */
	public void setFullScreen(boolean value) {
		mIsFullScreen = value;
	}

	public boolean getIsFullScreen() {
		return mIsFullScreen;
	}

	/**
	 * Builds the confirmation dialog on the first call and reuses it afterwards. The hint text is
	 * replaced with the report tips, and the cancel and confirm buttons get listeners bound to
	 * this view.
	 */
	void showConfirmDialog() {

		if (mConfirmDialog == null) {
			mConfirmDialog = new Dialog(getContext(), R.style.TransparentDialog);
			mConfirmDialog.setContentView(R.layout.dialog_live_exit_confirm);
			TextView hintView = (TextView) mConfirmDialog
					.findViewById(R.id.text_view_quit_hint);
			hintView.setText(R.string.report_tips);
			TextView cancelTextView = (TextView) mConfirmDialog
					.findViewById(R.id.text_view_cancel);
			TextView confirmTextView = (TextView) mConfirmDialog
					.findViewById(R.id.text_view_confirm);

			cancelTextView.setOnClickListener(new VodViewCancelClickListener(this));
			confirmTextView.setOnClickListener(new VodViewConfirmClickListener(this));
		}

		mConfirmDialog.show();
	}

	/** Reports this video through the activity, unless the activity is already finishing. */
	void reportViolation() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.reportViolation();
		}
	}

	/**
	 * Example: a display 1920 px high gives 1920 * 3 / 4 = 1440 px. Integer division truncates, so
	 * 1001 px gives 750.
	 */
	private void initAnimationHeight(Context context) {
		// 获取WindowManager
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕分辨率宽高
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mDefaultAnimationHeight = outMetrics.heightPixels * 3 / 4;
	}

	/**
	 * Each visibility change, not only hiding, cancels any of the share, confirm, QR code and user
	 * info dialogs that is showing. Becoming visible also clears the full-screen flag, and the
	 * heart surface view follows the same visibility.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			mIsFullScreen = false;
		}
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.cancel();
		}
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.cancel();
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
	 * Field initialisers run during construction, before onFinishInflate, so this listener already
	 * exists when it is attached to the close, more-function and thumb views.
	 */
	private OnClickListener mOnClickListener = new VodViewClickListener(this);

	/**
	 * The dialog is created once, shown from the bottom with its own window animation, and reused.
	 * The click listener is set again on every call.
	 */
	void showShareDialog() {
		if (mShareDialog == null) {
			mShareDialog = new ShareDialog(getContext(),
					R.style.ShareDialogStyle);
			mShareDialog.setContentView(R.layout.activity_live_share);
			mShareDialog.setLinkShareFrontOf();
			Window window = mShareDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.alphashare);
		}
		mShareDialog.setOnClickShareListener(mOnClickShareListener);
		mShareDialog.show();
	}

	/**
	 * Needs mActivity to be set, because it is dereferenced without a check. Types 0 to 2 pass the
	 * session's title, snapshot and shareUrl to ShareHelper with the matching Type and a result
	 * listener. Type 3 shows a QR code dialog, which is built once with the URL of that first call
	 * and then reused. Type 4 copies the URL to the clipboard and shows a toast. A null session
	 * does nothing, and an empty shareUrl only logs.
	 */
	void shareLiveByType(int shareType) {
		Logger.info("WW", "LiveView share type " + shareType);
		LiveSessionInfo livesession = mActivity.getLiveSessionInfo();
		if (livesession != null) {
			Logger.debug("WW", "LiveView share url= " + livesession.video);
			if (!TextUtils.isEmpty(livesession.shareUrl)) {
				String url = livesession.shareUrl;
				if (shareType == 0) {
					VodViewShareListener listener = new VodViewShareListener(this,
							Type.WeiXin, livesession);
					ShareHelper.share(Type.WeiXin, getContext(),
							livesession.title, "来看直播吧", livesession.snapshot,
							url, listener);
				} else if (shareType == 1) {
					VodViewShareListener listener = new VodViewShareListener(this,
							Type.Circle, livesession);
					ShareHelper.share(Type.Circle, getContext(),
							livesession.title, "来看直播吧", livesession.snapshot,
							url, listener);
				} else if (shareType == 2) {
					VodViewShareListener listener = new VodViewShareListener(this,
							Type.SinaWeibo, livesession);
					ShareHelper.share(Type.SinaWeibo, getContext(),
							livesession.title, "来看直播吧", livesession.snapshot,
							url, listener);
				} else if (shareType == 3) {
					if (mQrcodeDialog != null) {
						mQrcodeDialog.show();
					} else {
						mQrcodeDialog = new QrcodeDialog(getContext(),
								R.style.TransparentDialog, url);
						mQrcodeDialog
								.setContentView(R.layout.dialog_qrcode_share_exit);
						mQrcodeDialog.show();
					}
				} else if (shareType == 4) {
					StringUtils.copyToClipboard(getContext(), url);
					Toast	.makeText(getContext(),
										"直播链接已复制",
										Toast.LENGTH_SHORT)
									.show();
				}
				// Returning here keeps the empty-URL log line below for sessions without a share
				// URL.
				return;
			}
			Logger.info("WW", "LiveView handelShareLink share url is empty!");
		}
	}

	/**
	 * Does the same type dispatch as shareLiveByType, but uses the given session instead of
	 * reading it from the activity. livesession must be non-null.
	 */
	private void shareWithLiveInfo(int shareType, LiveSessionInfo livesession) {
		if (!TextUtils.isEmpty(livesession.shareUrl)) {
			String url = livesession.shareUrl;
			if (shareType == 0) {
				VodViewShareListener listener = new VodViewShareListener(this,
						Type.WeiXin, livesession);
				ShareHelper.share(Type.WeiXin, getContext(), livesession.title,
						"来看直播吧", livesession.snapshot, url, listener);
			} else if (shareType == 1) {
				VodViewShareListener listener = new VodViewShareListener(this,
						Type.Circle, livesession);
				ShareHelper.share(Type.Circle, getContext(), livesession.title,
						"来看直播吧", livesession.snapshot, url, listener);
			} else if (shareType == 2) {
				VodViewShareListener listener = new VodViewShareListener(this,
						Type.SinaWeibo, livesession);
				ShareHelper.share(Type.SinaWeibo, getContext(),
						livesession.title, "来看直播吧", livesession.snapshot, url,
						listener);
			} else if (shareType == 3) {
				if (mQrcodeDialog != null) {
					mQrcodeDialog.show();
				} else {
					mQrcodeDialog = new QrcodeDialog(getContext(),
							R.style.TransparentDialog, url);
					mQrcodeDialog.setContentView(R.layout.dialog_qrcode_share_exit);
					mQrcodeDialog.show();
				}
			} else if (shareType == 4) {
				StringUtils.copyToClipboard(getContext(), url);
				Toast.makeText(getContext(), "直播链接已复制", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Logger.info("WW", "LiveView handelShareLink share url is empty!");
	}

	/**
	 * Carries the BUBBLE_ANIMATION and AUTO_HIDE_MENU messages for this view.
	 */
	VodViewHandler mHandler = new VodViewHandler(this, (byte) 0);

	/**
	 * Every id looked up here must exist in the inflated layout, because the results are cast and
	 * used without null checks. The menu starts with three enabled items, and setLiveSessionInfo
	 * later replaces them based on who owns the video.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewerTextView = (TextView) findViewById(R.id.text_view_viewer);
		mCloseImg = (ImageView) findViewById(R.id.image_view_close);
		mCloseImg.setOnClickListener(mOnClickListener);
		mCommentView = (CommentView) findViewById(R.id.list_view_comment);
		mHeartImg = (ImageView) findViewById(R.id.image_view_heart);
		mHeartNumTextView = (TextView) findViewById(R.id.text_view_heart_number);
		mSurfaceView = (HeartSurfaceView) findViewById(R.id.surface_view_heart);
		mOwnerView = (OwnerView) findViewById(R.id.owner_view_live);
		mOwnerView.setIOwnerOperateCallback(mOwnerOperateCallback);
		mMoreFunction = (ImageView) findViewById(R.id.image_view_more_function);
		mMoreFunction.setOnClickListener(mOnClickListener);
		mPopupMenu = (PopupMenuView) findViewById(R.id.popup_menu_view);
		int[] resource = { R.drawable.ww_replay_report,
				R.drawable.ww_replay_share, R.drawable.menu_fullscreen_selector };
		boolean[] bEnable = { true, true, true };
		mPopupMenu.setMenuItem(resource, bEnable);
		mPopupMenu.setOnItemClickListener(mOnMenuClickListener);
		mControlThumb = (ImageView) findViewById(R.id.image_view_play_thumb);
		mControlThumb.setOnClickListener(mOnClickListener);
		mSeekBar = (MySeekBar) findViewById(R.id.my_seekbar);
		mDuringTime = (TextView) findViewById(R.id.text_view_during_time);
		mTotalTime = (TextView) findViewById(R.id.text_view_total_time);
		mRecyclerView = (RecyclerView) findViewById(R.id.list_horizontal_view);
		// 设置固定大小
		mRecyclerView.setHasFixedSize(true);  
		// 创建线性布局
		mLinearLayoutManager = new LinearLayoutManager(getContext());
		// 水平方向
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// 给RecyclerView设置布局管理器
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// 创建Adapter，并指定数据集
		mHorizontalAdapter = new StreamRecyclerAdapter(mUserInfoList);
		// The adapter is built on mUserInfoList, which is already initialised at construction
		// time. Later edits to that list must be followed by notifyDataSetChanged for the row to
		// update.
		mHorizontalAdapter.listener = mOnRecyclerViewListener;
		// 给RecyclerView设置适配器
		mRecyclerView.setAdapter(mHorizontalAdapter);
	}

	/**
	 * Repeats the RecyclerView setup from onFinishInflate, replacing both the layout manager and
	 * the adapter with new instances.
	 */
	private void initRecyclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.list_horizontal_view);
		mRecyclerView.setHasFixedSize(true);
		mLinearLayoutManager = new LinearLayoutManager(getContext());
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mHorizontalAdapter = new StreamRecyclerAdapter(mUserInfoList);
		mHorizontalAdapter.listener = mOnRecyclerViewListener;
		mRecyclerView.setAdapter(mHorizontalAdapter);
	}

	/**
	 * Runs for every touch before any child sees it. It compares raw screen coordinates against
	 * global visible rects. A touch outside both the menu and its button collapses an expanded
	 * menu and turns the button back. A touch outside the owner card returns it to stage 0. The
	 * event is always passed on, so these checks never consume it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPopupMenu != null && mMoreFunction != null) {
			Rect menuRect = new Rect();
			mPopupMenu.getGlobalVisibleRect(menuRect);

			Rect plusRect = new Rect();
			mMoreFunction.getGlobalVisibleRect(plusRect);

			float x = ev.getRawX();
			float y = ev.getRawY();
			if (!menuRect.contains((int) x, (int) y)
					&& !plusRect.contains((int) x, (int) y)) {
				if (mPopupMenu.isExpandedMenu()) {
					rotateView(mMoreFunction, 45, 0);
					mPopupMenu.hideMenu(true);
				}
			}
		}
		if (mOwnerView != null) {
			Rect rect = new Rect();
			mOwnerView.getGlobalVisibleRect(rect);
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (!rect.contains((int) x, (int) y)
					&& mOwnerView.getShowState() != 0) {
				mOwnerView.switchToStage(0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private OwnerOperateCallback mOwnerOperateCallback = new VodViewPublishPermissionListener(this);

	private OnItemClickListener mOnMenuClickListener = new VodViewPublishMenuListener(this);

	ShareDialog mShareDialog = null;
	QrcodeDialog mQrcodeDialog = null;

	/**
	 * Creates the dialog for the first user and afterwards only swaps in the new user before
	 * showing it.
	 */
	private void showUserInfoDialog(UserInfo user) {
		if (mUserInfoDialog == null) {
			mUserInfoDialog = new UserInfoDialog(getContext(),
					R.style.TransparentDialog, user);
			mUserInfoDialog.setContentView(R.layout.activity_ww_userinfo);
		} else {
			mUserInfoDialog.setUserInfo(user);
		}
		mUserInfoDialog.show();
	}

	// Top-right corners rounded, filled with the given color
	private static ShapeDrawable createRoundDrawable(int radius, int color) {
		float[] outerRadii = { 0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f };
		RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

	/**
	 * The cast throws ClassCastException if the activity is not a VodActivity.
	 */
	public void setActivity(Activity activity) {
		mActivity = (VodActivity) activity;
	}

	public void setVodController(VodController vodCtrl) {
		mVodCtrl = vodCtrl;
	}

	/**
	 * liveSession and its owner must be non-null. mPopupMenu is used without a null check, so this
	 * must run after onFinishInflate. Whether the video is the user's own is decided by comparing
	 * the owner uid with DataManager's user id.
	 */
	public void setLiveSessionInfo(LiveSessionInfo liveSession) {
		if (mOwnerView != null) {
			mOwnerView.setMode(3);
			mOwnerView.initViewWithData(liveSession.owner);
		}
		// Someone else's video gets three menu items: report, share and full screen. The user's
		// own video gets only share and full screen.
		if (liveSession.owner.uid != DataManager.getInstance().getUserId()) {
			mIsMyVideo = false;
			int[] resource = { R.drawable.ww_replay_report,
					R.drawable.ww_replay_share, R.drawable.menu_fullscreen_selector };
			mPopupMenu.setMenuItem(resource, new boolean[] { true, true, true });
			mPopupMenu.setOnItemClickListener(mOnMenuClickListener);
		} else {
			mIsMyVideo = true;
			int[] resource = { R.drawable.ww_replay_share,
					R.drawable.menu_fullscreen_selector };
			mPopupMenu.setMenuItem(resource, new boolean[] { true, true });
			mPopupMenu.setOnItemClickListener(mOnMenuClickListener);
		}
	}

	View.OnClickListener mOnClickShareListener = new VodViewShareClickListener(this);

	/**
	 * Returns the heart icon's centre relative to this view. Example: heart at window (900, 1700),
	 * this view at (0, 100), heart 80x80 gives (900 - 0 + 40, 1700 - 100 + 40) = (940, 1640).
	 */
	int[] getHeartCenterInView() {
		int[] location = new int[2];
		int[] vodViewLocation1 = new int[2];
		mHeartImg.getLocationInWindow(location);
		getLocationInWindow(vodViewLocation1);
		return new int[] { location[0] - vodViewLocation1[0]
				+ mHeartImg.getWidth() / 2,
				location[1] - vodViewLocation1[1] + mHeartImg.getHeight() / 2 };
	}

	/**
	 * Example: comment list bottom 1500 and cap 1440 give a rise of 1440. Screen width 1080 gives
	 * span 108 and a random delta from 0 to 107. With an 80 px heart, x falls in 893 to 1000 and y
	 * = start y - 1440. nextInt needs a positive span, so the screen must be at least 10 px wide.
	 */
	PointF computeHeartBubblePosition(PointF primitivePosition) {
		PointF destinationPosition = new PointF();

		int height = mCommentView.getBottom();
		int actualHeight = height > mDefaultAnimationHeight ? mDefaultAnimationHeight
				: height;
		Random random = new Random();

		int screenWidth = ScreenUtil.getScreenWidth(getContext());
		int span_width = screenWidth / 10;
		int deltaWidth = random.nextInt(span_width);

		destinationPosition.x = screenWidth - deltaWidth - mHeartImg.getWidth();
		destinationPosition.y = primitivePosition.y - actualHeight;

		return destinationPosition;
	}

	/**
	 * The hasMessages check merges bursts: many hearts arriving within 125 ms leave one pending
	 * BUBBLE_ANIMATION message.
	 */
	private void scheduleBubbleAnimation() {
		if (!mHandler.hasMessages(BUBBLE_ANIMATION)) {
			mHandler.sendEmptyMessageDelayed(BUBBLE_ANIMATION, 125);
		}
	}

	/**
	 * This and the two setters below do nothing until the seek bar has been bound in
	 * onFinishInflate.
	 */
	public void setMySeekBarChangeListener(SeekBarListener listener) {
		if (mSeekBar != null) {
			mSeekBar.setSeekbarListener(listener);
		}
	}

	public void setSeekBarCurrentProgress(long current) {
		if (mSeekBar != null) {
			mSeekBar.setProgress(current);
		}
	}

	public void setSeekBarMaxProgress(long max) {
		if (mSeekBar != null) {
			mSeekBar.setMaxProgress(max);
		}
	}

	/**
	 * Takes a length in seconds, as formatTime expects.
	 */
	public void setTotalTimeLengt(long totalLength) {
		mTotalTime.setText(formatTime(totalLength));
	}

	public void setCurrentTimeLength(long currentLength) {
		mDuringTime.setText(formatTime(currentLength));
	}

	// Formats a number of seconds as [dd:]hh:mm:ss
	private static String formatTime(long time_second) {
		int ss = 1;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Example: 93784 s gives day 1 (86400), hour 7384 / 3600 = 2, minute 184 / 60 = 3 and
		// second 4, so the result is "01:02:03:04". 3725 s gives "01:02:05", and 59 s gives
		// "00:00:59". The hour field is always printed, as "00" when zero.
		long day = time_second / dd;
		long hour = (time_second - day * dd) / hh;
		long minute = (time_second - day * dd - hour * hh) / mi;
		long second = (time_second - day * dd - hour * hh - minute * mi) / ss;

		int new_day = (int) day;
		int new_hour = (int) hour;
		int new_minute = (int) minute;
		int new_second = (int) second;

		if (new_hour > 0) {
			new_minute = new_minute % 60;
		}
		if (new_day > 0) {
			new_hour = new_hour % 24;
		}

		StringBuffer sb = new StringBuffer();
		if (new_day > 0) {
			sb.append(String.format("%02d", new_day) + ":");
		}
		if (new_hour > 0) {
			sb.append(String.format("%02d", new_hour) + ":");
		} else {
			sb.append(String.format("%02d", 0) + ":");
		}
		sb.append(String.format("%02d", new_minute) + ":");
		sb.append(String.format("%02d", new_second));
		return sb.toString();
	}

	/**
	 * Returns null on malformed JSON or a non-zero result_code. A missing result_code reads as 0
	 * through optInt and is treated as success, and the "user" value is passed as a string to
	 * UserInfo.
	 */
	static UserInfo parseUserInfo(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			int result_code = obj.optInt("result_code");
			if (result_code == 0) {
				return new UserInfo(obj.optString("user"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first call rotates the button, opens the menu and schedules AUTO_HIDE_MENU 5
	 * seconds later. Later calls do nothing.
	 */
	public void startPlay() {
		if (mFirstStart) {
			rotateView(mMoreFunction, 0, 45);
			mPopupMenu.showMenu(true);
			mHandler.sendEmptyMessageDelayed(AUTO_HIDE_MENU, 5000);
			mFirstStart = false;
		}
	}

	/**
	 * Digits are truncated, not rounded. Examples: 1999 gives "1.9k", 12345 gives "1.2w", 990000
	 * gives "99.0w" and 990001 gives "99w+". Negative input is stored as 0.
	 */
	public void setHeartNumber(int heart) {
		if (heart < 0) {
			heart = 0;
		}
		mHeartNumber = heart;
		String text = "";
		if (mHeartNumber > 990000) {
			text = "99w+";
		} else if (mHeartNumber >= 10000) {
			int w = mHeartNumber / 10000;
			int k = mHeartNumber % 10000 / 1000;
			text = "" + w + "." + k + "w";
		} else if (mHeartNumber >= 1000) {
			int k = mHeartNumber / 1000;
			int g = mHeartNumber % 1000 / 100;
			text = "" + k + "." + g + "k";
		} else {
			text = "" + mHeartNumber;
		}
		mHeartNumTextView.setText(text);
	}

	public int getHeartNumber() {
		return mHeartNumber;
	}

	/**
	 * Goes through setHeartNumber, so a sum below zero is clamped and the label refreshes.
	 */
	private void addHeartNumber(int num) {
		mHeartNumber += num;
		setHeartNumber(mHeartNumber);
	}

	private void incrementViewerNumber() {
		mViewerNumber++;
		mViewerTextView.setText("" + mViewerNumber);
	}

	/**
	 * The count never goes below zero, and the label is refreshed even when nothing changed.
	 */
	private void decrementViewerNumber() {
		if (mViewerNumber > 0) {
			mViewerNumber--;
			if (mViewerNumber < 0) {
				mViewerNumber = 0;
			}
		}
		mViewerTextView.setText("" + mViewerNumber);
	}

	public void setViewerNumber(int number) {
		if (number < 0) {
			number = 0;
		}
		mViewerNumber = number;
		mViewerTextView.setText("" + mViewerNumber);
	}

	public int getViewerNumber() {
		return mViewerNumber;
	}

	/**
	 * A message with a non-zero heartNumber adds hearts, schedules one bubble message and is not
	 * listed. Otherwise, a join raises the count and moves the user to the front of the avatar
	 * row, while a leave lowers the count and removes that uid. Any message with a non-zero uid,
	 * join and leave included, is then added to the comment list.
	 */
	public void receiveComment(String content) {
		Logger.info("WW", "VodView receiveComment " + content);
		CommentInfo comment = new CommentInfo(content);
		if (comment.heartNumber != 0) {
			mHeartNumber += comment.heartNumber;
			setHeartNumber(mHeartNumber);
			if (!mHandler.hasMessages(BUBBLE_ANIMATION)) {
				mHandler.sendEmptyMessageDelayed(BUBBLE_ANIMATION, 125);
			}
		} else {
			if (comment.joinSession) {
				mViewerNumber++;
				mViewerTextView.setText("" + mViewerNumber);
				UserInfo userInfo = new UserInfo(comment.uid);
				userInfo.avatar = comment.headShot;
				userInfo.nickname = comment.nickName;
				addUserToList(userInfo);
				mHorizontalAdapter.notifyDataSetChanged();
			} else if (comment.leaveSession) {
				if (mViewerNumber > 0) {
					mViewerNumber--;
					if (mViewerNumber < 0) {
						mViewerNumber = 0;
					}
				}
				mViewerTextView.setText("" + mViewerNumber);
				removeUserFromList(comment.uid);
				mHorizontalAdapter.notifyDataSetChanged();
			}
			if (comment.uid != 0) {
				mCommentView.addComment(comment);
			}
		}
	}


	private OnPositionClickListener mOnRecyclerViewListener = new VodViewPositionListener(this);

	/**
	 * Keeps uids unique, with the newest joiner first. An existing entry with the same uid is
	 * removed before the new info is inserted at index 0. The caller must notify the adapter
	 * afterwards.
	 */
	void addUserToList(UserInfo info) {
		if (info == null) {
			return;
		}
		int index = -1;
		for (int i = 0; i < mUserInfoList.size(); i++) {
			UserInfo tmpInfo = mUserInfoList.get(i);
			if (tmpInfo.uid == info.uid) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			mUserInfoList.remove(index);
		}
		mUserInfoList.add(0, info);
	}

	/**
	 * Non-positive uids are ignored, and only the first entry with that uid is removed.
	 */
	private void removeUserFromList(long uid) {
		if (uid <= 0) {
			return;
		}
		int index = -1;
		for (int i = 0; i < mUserInfoList.size(); i++) {
			UserInfo tmpInfo = mUserInfoList.get(i);
			if (tmpInfo.uid == uid) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			mUserInfoList.remove(index);
		}
	}

	/**
	 * The adapter is notified once after clearing and again after refilling. A null argument
	 * leaves the row empty.
	 */
	public void resetUserInfoList(ArrayList<UserInfo> userInfoList) {
		if (mUserInfoList != null) {
			mUserInfoList.clear();
		}

		if(mHorizontalAdapter != null){
			mHorizontalAdapter.notifyDataSetChanged();
		}
		
		if (userInfoList != null) {
			mUserInfoList.addAll(userInfoList);
		}

		if (mHorizontalAdapter != null) {
			mHorizontalAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared by reference with mHorizontalAdapter, so mutating it changes what the row shows once
	 * the adapter is notified.
	 */
	private ArrayList<UserInfo> mUserInfoList = new ArrayList<UserInfo>();

	boolean isWeiboShareAuth = false;

	public boolean isWeiboShareAuth() {
		return isWeiboShareAuth;
	}
}
