/*
 * Runs an image carousel: initBaseAdvBar fills a ViewPager with images loaded through
 * baseAdvBarListener and adds one indicator dot per image. When auto switching is on, it also
 * starts a BaseAdvBarLoopRunnable thread. The current page is kept in the counter what. When
 * looping, it starts at a large multiple of the image count, so wrapIndex can map it back to an
 * image index in either direction. The setters, the listener and setShowRoundRect are read only
 * inside initBaseAdvBar, so they must be applied before it. pauseBaseAdvBar and destroyBaseAdvBar
 * change the flags and wake anything waiting on lock.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseAdvBar extends RelativeLayout {

	private Context mContext = null;

	ImageView imageViews[] = null;
	ViewPager advPager = null;
	private ViewGroup banner_dian_group = null;
	/**
	 * Replaced on every initBaseAdvBar call with the starting page index; wrapIndex and
	 * rewindIfLast read it as a page position, not an image index.
	 */
	AtomicInteger what = null;

	private XCRoundRectMask xcRoundRectMask = null;

	/**
	 * Written by pauseBaseAdvBar and destroyBaseAdvBar, each of which then calls notifyAll on
	 * lock.
	 */
	boolean isContinue = true, isStop = false;

	int init_index = 0;

	static int msg_switch_adv = 0x1389;

	Object lock = new Object();

	// 图片的停留时间
	int durationTime = 4000;
	// 显示数量
	private int displayNum = 3;

	private boolean canAutoSwitch = true;

	boolean canLoop = true;

	private boolean showRoundRect = true;

	private Thread switchThread = null;

	public BaseAdvBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	public BaseAdvBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public BaseAdvBar(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setCanAutoSwitch(boolean canAutoSwitch) {
		this.canAutoSwitch = canAutoSwitch;
	}

	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public void setShowRoundRect(boolean showRoundRect) {
		this.showRoundRect = showRoundRect;
	}

	public void setDisplayNum(int displayNum) {
		this.displayNum = displayNum;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	public void initBaseAdvBar(int durationTime) {
		this.initBaseAdvBar(durationTime, 3);
	}

	public void initBaseAdvBar(int durationTime, int displayNum) {
		this.durationTime = durationTime;
		this.displayNum = displayNum;

		// The mask must exist in the inflated layout under this id; showRoundRect is applied only
		// here, so setShowRoundRect after this call has no visible effect.
		xcRoundRectMask = (XCRoundRectMask) findViewById(R.id.cr__iv);
		if (showRoundRect) {
			xcRoundRectMask.setVisibility(View.VISIBLE);
		} else {
			xcRoundRectMask.setVisibility(View.GONE);
		}

		// The first call looks up the pager and dot group; later calls clear both instead, so
		// repeated initialisation does not pile up old dots.
		if (null == advPager) {
			advPager = (ViewPager) this.findViewById(R.id.adv_pager);
			banner_dian_group = (ViewGroup) this.findViewById(R.id.banner_dian_group);
		} else {
			advPager.removeAllViews();
			banner_dian_group.removeAllViews();
		}

		int imageViewCount = displayNum;

		final List<View> views = new ArrayList<View>();

		for (int i = 0; i < imageViewCount; i++) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(view);

			// Images are requested as each view is made, so the listener must be set before this
			// call or the pages stay blank.
			if (null != baseAdvBarListener) {
				baseAdvBarListener.loadImage(view, i);
			}
		}

		// With exactly two images, a second pair loaded with indexes 0 and 1 gives the pager four
		// pages, while only two dots are created below.
		if (imageViewCount == 2) {
			for (int i = 0; i < imageViewCount; i++) {
				ImageView view = new ImageView(getContext());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				views.add(view);

				if (null != baseAdvBarListener) {
					baseAdvBarListener.loadImage(view, i);
				}
			}
		}

		imageViews = new ImageView[imageViewCount];
		for (int i = 0; i < imageViewCount; i++) {
			// Dots are 30 by 30 pixels with 10 and 5 pixel margins; only the first starts with the
			// focus drawable.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(30, 30);
			mParams.setMargins(10, 5, 10, 5);

			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(mParams);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
			banner_dian_group.addView(imageViews[i]);
		}

		mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

		// 设置适配器
		advPager.setAdapter(new BaseAdvBarPagerAdapter(this, views));
		advPager.setOnPageChangeListener(new BaseAdvBarPageChangeListener(this, (byte) 0));
		advPager.setOnTouchListener(new BaseAdvBarTouchListener(this));

		// For example, displayNum 3 gives init_index 300, which wrapIndex maps to image 0, with
		// 300 pages of room to move back. With looping off or a single image, paging starts at 0
		// and indexes are never wrapped.
		if (canLoop && imageViews.length != 1) {
			init_index = imageViewCount * 100;
			advPager.setCurrentItem(init_index);
			what = new AtomicInteger(init_index);
		} else {
			init_index = 0;
			advPager.setCurrentItem(init_index);
			what = new AtomicInteger(init_index);
		}

		// 轮播
		if (canAutoSwitch && (switchThread == null || !switchThread.isAlive())) {
			// A switch thread still running from an earlier call goes on with the new pages, so
			// only one switches them.
			switchThread = new Thread(new BaseAdvBarLoopRunnable(this));
			switchThread.start();
		}
	}

	public void destroyBaseAdvBar() {
		// Both flags are cleared before notifyAll, so any thread woken from lock already sees the
		// stopped state.
		isStop = true;
		isContinue = false;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void pauseBaseAdvBar(boolean isContinue) {
		this.isContinue = isContinue;
		// Only pausing wakes waiters on lock; resuming just sets the flag.
		if (!this.isContinue) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	BaseAdvBarListener baseAdvBarListener = null;

	public void setBaseAdvBarListener(BaseAdvBarListener baseAdvBarListener) {
		this.baseAdvBarListener = baseAdvBarListener;
	}

	float mTouchDownX = 0;
	int mScaledTouchSlop = 0;

	/*
	 * round index to LEN
	 * */
	final int wrapIndex(int i, int LEN) {
		// Java's % keeps the sign of the dividend, so a negative result is shifted up, e.g.
		// wrapIndex(-1, 3) goes -1 then 2. Without looping, or with a single image, i is returned
		// unchanged.
		if (canLoop && imageViews.length != 1) {
			i = i % LEN;
			if (i < 0) {
				i = i + LEN;
			}
		}

		return i;
	}

	void rewindIfLast() {
		// When the counter is on the last image, it moves back one full round. For example, with
		// length 3 and what at 302 (image 2), it becomes 299, which is still image 2.
		if (wrapIndex(what.get(), imageViews.length) == imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
	}

	final Handler viewHandler = new BaseAdvBarHandler(this);

}
