package com.yy.wewatch.custom.view;

/**
 * Animates ClipZoomImageView's scale toward a target around a pivot, one 7% step per 16 ms frame,
 * with borders corrected after each step. The final frame rescales exactly onto the target and
 * clears isAutoScale.
 */
final class ClipZoomAnimationRunnable
  implements Runnable
{
  static final float ZOOM_IN_FACTOR = 1.07F;
  static final float ZOOM_OUT_FACTOR = 0.93F;
  final ClipZoomImageView view;
  private float pivotX;
  private float pivotY;
  private float scaleStep;
  private float targetScale;
  
  public ClipZoomAnimationRunnable(ClipZoomImageView paramClipZoomImageView, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    view = paramClipZoomImageView;
    targetScale = paramFloat1;
    pivotX = paramFloat2;
    pivotY = paramFloat3;
    // Equal scales pick the shrinking step, and the first run then scales back onto the target.
    if (paramClipZoomImageView.getScale() < targetScale) {
      scaleStep = 1.07F;
    } else {
      scaleStep = 0.93F;
    }
  }
  
  public final void run()
  {
    view.mScaleMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
    view.checkBorder();
    view.setImageMatrix(view.mScaleMatrix);
    float f = view.getScale();
    if (((scaleStep > 1.0F) && (f < targetScale)) || ((scaleStep < 1.0F) && (targetScale < f)))
    {
      view.postDelayed(this, 16L);
    }
    else
    {
      // Snap exactly to the target scale on the last step
      f = targetScale / f;
      view.mScaleMatrix.postScale(f, f, pivotX, pivotY);
      view.checkBorder();
      view.setImageMatrix(view.mScaleMatrix);
      view.isAutoScale = false;
    }
  }
}
