/*
 * A transparent SurfaceView drawn above the window, on which hearts float from a start point
 * toward an end point. bubbleAnimation picks one of five heart bitmaps at random. It then recycles
 * a finished particle or appends a new one to mHeartArray. The HeartDrawThread started in
 * surfaceCreated draws that list until surfaceDestroyed stops and joins it. Both sides lock this
 * view object while touching the list. The thread also sets mPaint's alpha per particle.
 */
package com.yy.wewatch.custom.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.yy.wewatch.R;

import java.util.ArrayList;
import java.util.Random;

public class HeartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap mBitmap0 = null;
	private Bitmap mBitmap1 = null;
	private Bitmap mBitmap2 = null;
	private Bitmap mBitmap3 = null;
	private Bitmap mBitmap4 = null;
	/**
	 * surfaceCreated makes a fresh thread each time, since a Java thread can be started only once.
	 */
	private HeartDrawThread mDrawThread = null;
	Paint mPaint = null;

	// 气泡
	ArrayList<HeartParticle> mHeartArray = new ArrayList<HeartParticle>();
	
	public HeartSurfaceView(Context context) {
		super(context);
		initView();
	}

	public HeartSurfaceView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initView();
	}

	public HeartSurfaceView(Context context, AttributeSet attributeset, int defstyle) {
		super(context, attributeset, defstyle);
		initView();
	}

	private void initView() {
		// Together with the TRANSPARENT format, this lets the hearts show over the views beneath.
		setZOrderOnTop(true);// 使SurfaceView放置在最顶层
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);// 设置画布 背景透明
		mPaint = new Paint();
		// Decoded once per view and shared by every particle that uses them.
		mBitmap0 = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart0);
		mBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart1);
		mBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart2);
		mBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart3);
		mBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart4);
	}

    // Synchronized on this view, as the draw thread's pass over the particles is, so a tap's
    // add or reuse never lands in the middle of a frame.
    public synchronized void bubbleAnimation(PointF startPoint, PointF endPoint) {
		// 创建气泡
    	
		Random random = new Random();
		// Yields 0 to 4, so one of the five branches always sets bit.
		int index = random.nextInt(5);
		Bitmap bit = null;
		if (index == 0) {
			bit = mBitmap0;
		} else if (index == 1) {
			bit = mBitmap1;
		} else if (index == 2) {
			bit = mBitmap2;
		} else if (index == 3) {
			bit = mBitmap3;
		} else if (index == 4) {
			bit = mBitmap4;
		}
		
		// 查找是否有已经闲置的气泡
        HeartParticle idleHeart = null;
        // Reuses the first particle whose flight is over; when none is found, a new one is
        // appended.
        if (mHeartArray.size() > 0) {
        	for (int i = 0; i < mHeartArray.size(); i++) {
        		HeartParticle tempHeart= mHeartArray.get(i);
        		if (tempHeart.elapsed >= HeartParticle.DURATION) {
        			idleHeart = tempHeart;
        			break;
        		}
        	}
		}
		
        // 确定自由落体运动的画布范围
        startX = (int) startPoint.x;
		if (startY < startPoint.y) {
			startY = (int) startPoint.y;
		}
		if (animationHeight < startPoint.y-endPoint.y) {
			animationHeight = (int) (startPoint.y-endPoint.y);
		}
        
		// Moves the caller's point by half the bitmap size so the heart's centre starts at it; an
		// 80 px wide bitmap shifts x left by 40. The particle keeps this same object.
		startPoint.x -= bit.getWidth()/2;
		startPoint.y -= bit.getHeight()/2;
		
        // Does the same as HeartParticle's reset; the zeroed startTime makes the thread restart
        // timing on the next frame.
        if (idleHeart != null) {
            	// 重新设置bitmap以及开始和结束的点
            	idleHeart.bitmap = bit;
            	idleHeart.startPoint = startPoint;
            	idleHeart.endPoint = endPoint;
            	idleHeart.control1 = HeartParticle.createFirstControl(startPoint, endPoint);
            	idleHeart.control2 = HeartParticle.createSecondControl(startPoint, endPoint);
            	idleHeart.startTime = 0;
            	idleHeart.elapsed = 0;
			} else {
				HeartParticle bubble = new HeartParticle(bit,startPoint,endPoint);
				mHeartArray.add(bubble);
			}
    }

 	int startX = 0;
 	int startY = 0;
 	int animationHeight = 0;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mDrawThread = new HeartDrawThread(HeartSurfaceView.this, holder);
		mDrawThread.setRunning(true);
		mDrawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Joining makes this wait until the loop's current pass has finished, so no frame is drawn
		// after surfaceDestroyed returns.
		if (mDrawThread != null) {
			mDrawThread.setRunning(false);
			try {
				mDrawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
