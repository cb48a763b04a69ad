/*
 * All placement goes through one Matrix. onLayout fits the drawable once. Touches go to a
 * GestureDetector that holds a ClipZoomGestureListener for this view. checkBorder pulls the image
 * back over the centred square. SCALE_MID, initScale and isAutoScale are package-visible so that
 * listener can read them. SCALE_MID is static, so every instance sees the value from the last fit.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The photo of the head-shot clip screen: it starts just covering the clip square in the middle
 * of the view, a double tap zooms it, and it never leaves a gap inside the square.
 */
public class ClipZoomImageView extends ImageView
{
  /**
   * Static, and overwritten on each fit with twice initScale.
   */
  static float SCALE_MID = 2.0F;
  final Matrix mScaleMatrix = new Matrix();
  boolean isAutoScale;
  float initScale = 1.0F;
  /**
   * A reused buffer, so getScale allocates nothing per call.
   */
  private final float[] matrixValues = new float[9];
  private final GestureDetector mGestureDetector;
  /**
   * Set after the first fit so that later layouts don't reset a zoomed matrix. While the drawable
   * is null nothing is fitted, and the fit waits for a later layout.
   */
  private boolean fitted;

  public ClipZoomImageView(Context context)
  {
    super(context);
    setScaleType(ScaleType.MATRIX);
    mGestureDetector = new GestureDetector(context, new ClipZoomGestureListener(this));
  }

  public final float getScale()
  {
    mScaleMatrix.getValues(matrixValues);
    // Only the X scale is read; every scale in this class applies the same factor to both axes.
    return matrixValues[Matrix.MSCALE_X];
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    Drawable drawable = getDrawable();
    if (fitted || drawable == null)
      return;
    int width = getWidth();
    int height = getHeight();
    int side = Math.min(width, height);
    int dw = drawable.getIntrinsicWidth();
    int dh = drawable.getIntrinsicHeight();
    // The larger ratio makes the image's shorter side fill the square. For example a 400x200 image
    // with side 1080 gets max(2.7, 5.4) = 5.4, so the image covers the square and overflows
    // sideways.
    initScale = Math.max((float) side / dw, (float) side / dh);
    SCALE_MID = initScale * 2;
    // The translation centres the image's own rectangle in the view first. Scaling about the view
    // centre then keeps it centred.
    mScaleMatrix.postTranslate((width - dw) / 2F, (height - dh) / 2F);
    mScaleMatrix.postScale(initScale, initScale, width / 2F, height / 2F);
    setImageMatrix(mScaleMatrix);
    fitted = true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    mGestureDetector.onTouchEvent(event);
    // Always returns true so the detector receives the whole gesture.
    return true;
  }

  /** Moves the photo back over any edge of the clip square it has uncovered. */
  final void checkBorder()
  {
    // Needs a drawable. Its bounds, mapped through the matrix, give where the photo is drawn.
    RectF photo = new RectF(getDrawable().getBounds());
    mScaleMatrix.mapRect(photo);
    int side = Math.min(getWidth(), getHeight());
    RectF square = new RectF((getWidth() - side) / 2F, (getHeight() - side) / 2F, (getWidth() + side) / 2F, (getHeight() + side) / 2F);
    float dx = 0;
    float dy = 0;
    // Left is checked before right. When the photo is narrower than the square, it is aligned to
    // the square's left edge; the same holds for top over bottom.
    if (photo.left > square.left)
      dx = square.left - photo.left;
    else if (photo.right < square.right)
      dx = square.right - photo.right;
    if (photo.top > square.top)
      dy = square.top - photo.top;
    else if (photo.bottom < square.bottom)
      dy = square.bottom - photo.bottom;
    // Only the matrix changes here; checkBorder itself doesn't call setImageMatrix.
    mScaleMatrix.postTranslate(dx, dy);
  }
}
