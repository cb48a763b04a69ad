/*
 * Runs the frame loop that animates heart particles on the view's surface. HeartSurfaceView
 * creates and starts one in surfaceCreated, and surfaceDestroyed clears the running flag and joins
 * it. On each pass with at least one particle, the loop locks the canvas and clears it. It then
 * moves every particle along its cubic Bézier path with a grow and fade, posts the frame, and
 * sleeps to pad the pass to 16 ms. The particle list and the paint belong to the view, and the
 * loop shares them by locking the view object.
 */
package com.yy.wewatch.custom.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.SurfaceHolder;

final class HeartDrawThread extends Thread {
	
	public HeartDrawThread(HeartSurfaceView view, SurfaceHolder _holder) {
		this.view = view;
		holder = _holder;
	}

	private SurfaceHolder holder = null;
	final HeartSurfaceView view;
	/**
	 * Written by the UI thread and read by this thread; volatile so the change is seen.
	 */
	private volatile boolean running = false;

	/**
	 * Passing false lets the loop end after its current pass; surfaceDestroyed then joins this
	 * thread.
	 */
	public final void setRunning(boolean run) {
		running = run;
	}

	private boolean isRunning() {
		return running;
	}

	@Override
	public final void run() {
		super.run();
		Paint paint = view.mPaint;
		while (isRunning()) {
			if (view.mHeartArray.size() > 0) {
				try {
					long start = System.currentTimeMillis();
					Canvas canvas = holder.lockCanvas();
					// 画布背景透明处理
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					// 基于系统基准点的绘图时间，这点一定要用uptimeMillis()
					long now = SystemClock.uptimeMillis();// 得到系统运行至今的毫秒数
					// A tap adds or reuses particles under the same lock (bubbleAnimation).
					synchronized (view) {
						for (int i = 0; i < view.mHeartArray.size(); i++) {
							HeartParticle heart2 = view.mHeartArray.get(i);
							// A particle's first frame only stamps its start time and draws
							// nothing, so it first appears on the following frame.
							if (heart2.startTime == 0) {// 第一次调用
								heart2.startTime = now;
							} else {// 更新位移、缩放、透明等数据后绘制
								heart2.elapsed = now - heart2.startTime;
								// Fraction of the 5000 ms DURATION that has passed; 1250 ms gives
								// 0.25. Particles at 1 or beyond are skipped, and their elapsed
								// value marks them as reusable for bubbleAnimation.
								float interpolated = (float) heart2.elapsed / HeartParticle.DURATION;
								if (!(interpolated >= 1)) {
									// For the first 10% the scale grows linearly to 0.1 × 18 = 1.8
									// about the bitmap centre, then it holds at 1.8.
									if (interpolated <= 0.1) {
										heart2.matrix.setScale(interpolated * 18, interpolated * 18, heart2.bitmap.getWidth()/2, heart2.bitmap.getHeight()/2);
									} else {
										heart2.matrix.setScale(1.8f, 1.8f, heart2.bitmap.getWidth()/2, heart2.bitmap.getHeight()/2);
									}
									// Fades over the last 30%: 0.7 gives (0.3 × 3.3 × 255) ≈ 252,
									// 0.85 gives ≈ 126, and alpha reaches 0 at 1.
									if (interpolated >= 0.7) {
										paint.setAlpha((int) ((1 - interpolated) * 3.3f * 255));
									} else {
										paint.setAlpha(255);
									}
									// 贝塞尔公式
									heart2.currentPoint.x = (float) (Math.pow((1-interpolated),3)*heart2.startPoint.x
											+ 3*heart2.control1.x*interpolated*Math.pow((1 - interpolated), 2)
											+ 3*heart2.control2.x*Math.pow(interpolated, 2)*(1-interpolated)
											+ heart2.endPoint.x*Math.pow(interpolated, 3));
									heart2.currentPoint.y = (float) (Math.pow((1-interpolated),3)*heart2.startPoint.y
											+ 3*heart2.control1.y* interpolated*Math.pow((1 - interpolated), 2)
											+ 3*heart2.control2.y* Math.pow(interpolated, 2)*(1-interpolated)
											+ heart2.endPoint.y*Math.pow(interpolated, 3));
									// setScale resets the matrix, so translating after it puts the
									// scaled bitmap at this frame's curve point without carrying
									// over earlier frames.
									heart2.matrix.postTranslate(heart2.currentPoint.x, heart2.currentPoint.y);
									canvas.drawBitmap(heart2.bitmap, heart2.matrix, paint);
								}
							}
						}
					}
					holder.unlockCanvasAndPost(canvas);
					// 用最小预登场时间，来完成最大帧率
					long twice = System.currentTimeMillis();
					// Pads each frame to 16 ms; a 6 ms pass sleeps 10 ms, and a pass of 16 ms or
					// more does not sleep.
					long delta = twice - start;
					if (delta < 16) {
						sleep(16 - delta);// 最小动画延迟时间，每秒最大60帧
					}
				} catch (Exception e) {
					// Any failure in a pass, an interrupted sleep included, is printed and the
					// loop goes on to the next pass.
					e.printStackTrace();
				}
			}
		}
	}
}
