package com.yy.wewatch.custom.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double-tap zoom for ClipZoomImageView: below SCALE_MID it animates up to SCALE_MID, and
 * otherwise back to initScale, both around the tap point.
 */
final class ClipZoomGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ClipZoomImageView view;
  
  ClipZoomGestureListener(ClipZoomImageView paramClipZoomImageView)
  {
    view = paramClipZoomImageView;
  }
  
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    // Taps during a running animation are ignored; the runnable clears isAutoScale when it ends.
    if (!view.isAutoScale)
    {
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      if (view.getScale() < ClipZoomImageView.SCALE_MID)
      {
        view.postDelayed(new ClipZoomAnimationRunnable(view, ClipZoomImageView.SCALE_MID, f1, f2), 16L);
        // The flag is set right after posting, and the runnable runs later on the view's thread,
        // so the flag is in place before the first step.
        view.isAutoScale = true;
      }
      else
      {
        view.postDelayed(new ClipZoomAnimationRunnable(view, view.initScale, f1, f2), 16L);
        view.isAutoScale = true;
      }
    }
    return true;
  }
}
