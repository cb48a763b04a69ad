/*
 * Holds the state of one heart rising along a cubic Bézier curve: its bitmap, start and end
 * points, two randomized control points, a transform matrix and timing. The constructor builds the
 * curve. HeartDrawThread advances startTime, elapsed, matrix and currentPoint each frame.
 * HeartSurfaceView reuses finished particles through the static control-point helpers. The private
 * draw, reset, isFinished and updatePosition hold the same steps the thread and the view carry out
 * inline.
 */
package com.yy.wewatch.custom.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

public final class HeartParticle {
	// persistant state 持久状态
	public static final int DURATION = 5000; //5秒
	/**
	 * Control-point x values shift by a random whole number in [-100, 99].
	 */
	public static final int OFFSET_RANGE = 100;
	/**
	 * Zero means not yet started; the first frame that sees it stores the current uptime here.
	 */
	long startTime = 0;
	/**
	 * Reaching DURATION or more marks the particle as finished and free for reuse.
	 */
	long elapsed = 0;
	PointF startPoint = null;
	PointF control1 = null;
	PointF control2 = null;
	PointF endPoint = null;
	PointF currentPoint = null;
	Matrix matrix = null;
	Bitmap bitmap = null;
	
	public HeartParticle(Bitmap bit, PointF startPoint, PointF endPoint) {
		bitmap = bit;
		matrix = new Matrix();
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		control1 = createFirstControl(startPoint, endPoint);
		control2 = createSecondControl(startPoint, endPoint);
		currentPoint = new PointF();
	}
	
	// 重新设置bitmap以及开始和结束的点
	private void reset(Bitmap bit,PointF startPoint, PointF endPoint) {
		bitmap = bit;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		control1 = createFirstControl(startPoint, endPoint);
		control2 = createSecondControl(startPoint, endPoint);
		startTime= 0;
		elapsed = 0;
	}
	
	// animation loop code
	private void draw(Canvas canvas, Paint paint, long time) {
		if (startTime == 0) {// 第一次调用
			startTime = time;
		} else {// 由于即将进行绘制操作，所以需要即使更新位移、缩放、透明等数据
			elapsed = time - startTime;
			float interpolated = (float) elapsed / DURATION;
			// Finished particles draw nothing.
			if (interpolated >= 1) {
				return;
			} else {
				if (interpolated <= 0.1) {
					matrix.setScale(interpolated * 18, interpolated * 18, bitmap.getWidth()/2, bitmap.getHeight()/2);
				} else {
					matrix.setScale(1.8f, 1.8f, bitmap.getWidth()/2,bitmap.getHeight()/2);
				}
				if (interpolated >= 0.7) {
					paint.setAlpha((int) ((1 - interpolated) * 3.3f * 255));
				} else {
					paint.setAlpha(255);
				}
				// 贝塞尔公式
				currentPoint.x = (float) (Math.pow((1-interpolated),3)*startPoint.x
						+ 3*control1.x*interpolated*Math.pow((1 - interpolated), 2)
						+ 3*control2.x*Math.pow(interpolated, 2)*(1-interpolated)
						+ endPoint.x*Math.pow(interpolated, 3));
				currentPoint.y = (float) (Math.pow((1-interpolated),3)*startPoint.y
						+ 3*control1.y* interpolated*Math.pow((1 - interpolated), 2)
						+ 3*control2.y* Math.pow(interpolated, 2)*(1-interpolated)
						+ endPoint.y*Math.pow(interpolated, 3));
				
				matrix.postTranslate(currentPoint.x, currentPoint.y);
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}
	
	/**
	 * Before the first frame elapsed is 0, so a new or reset particle never counts as finished.
	 */
	private boolean isFinished() {
		if (elapsed >= DURATION) {
			return true;
		} else {
			return false;
		}
	}
	
	// utils/推算第一控制点，距离起始点 1/3为Y轴位移，x轴随机偏差
	static PointF createFirstControl(PointF startPoint, PointF endPoint) {
		PointF control1 = new PointF();
		// One third of the way in y; with start y 1000 and end y 100 the result is (int)(-300) +
		// 1000 = 700. The int cast truncates the offset toward zero.
		control1.y = (int) ((endPoint.y - startPoint.y) / 3f) + startPoint.y;
		Random random = new Random();
		// Midpoint of the two x values plus a random offset; with start x 200, end x 300 and
		// offset 40 the result is 290.
		control1.x = ((endPoint.x+startPoint.x)/2f + (random.nextInt(OFFSET_RANGE*2)-OFFSET_RANGE));
		return control1;
	}

	// utils/推算第二控制点，距离起始点的 2/3为Y轴位移，x轴随机偏差
	static PointF createSecondControl(PointF startPoint, PointF endPoint) {
		PointF control2 = new PointF();
		// Two thirds of the way in y; with 1000 and 100 the result is (int)(-600) + 1000 = 400.
		control2.y = (int) ((endPoint.y - startPoint.y) / 3f * 2) + startPoint.y;
		Random random = new Random();
		control2.x = ((endPoint.x+startPoint.x)/2f + (random.nextInt(OFFSET_RANGE*2)-OFFSET_RANGE));
		return control2;
	}
	
	// utils/推算尾控制点，距离终点的 1/4为Y轴位移，x轴随机偏差
	private static PointF createTailControl(PointF startPoint, PointF endPoint) {
		PointF control2 = new PointF();
		// Three quarters of the way in y, 325 for 1000 to 100, with x centred on the end point
		// rather than the midpoint.
		control2.y = (int) ((endPoint.y - startPoint.y) / 4f*3) + startPoint.y;
		Random random = new Random();
		control2.x = endPoint.x + (random.nextInt(OFFSET_RANGE*2)-OFFSET_RANGE);
		return control2;
	}
	
	/**
	 * Cubic Bézier B(t) = (1-t)³P0 + 3t(1-t)²P1 + 3t²(1-t)P2 + t³P3; t = 0 gives the start point
	 * and t = 1 gives the end point.
	 */
	private void updatePosition(float interpolated) {
		// 贝塞尔公式
		currentPoint.x = (float) (Math.pow((1-interpolated),3)*startPoint.x
				+ 3*control1.x*interpolated*Math.pow((1 - interpolated), 2)
				+ 3*control2.x*Math.pow(interpolated, 2)*(1-interpolated)
				+ endPoint.x*Math.pow(interpolated, 3));
		currentPoint.y = (float) (Math.pow((1-interpolated),3)*startPoint.y
				+ 3*control1.y* interpolated*Math.pow((1 - interpolated), 2)
				+ 3*control2.y* Math.pow(interpolated, 2)*(1-interpolated)
				+ endPoint.y*Math.pow(interpolated, 3));
	}
	
}
