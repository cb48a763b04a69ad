/*
 * The confirm button saves the clipped head shot on a new background thread, and the cancel button
 * closes the clipping screen without a result.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class HeadShotClickListener
  implements View.OnClickListener
{
  final ClipHeadShotActivity activity;

  HeadShotClickListener(ClipHeadShotActivity paramClipHeadShotActivity)
  {
    this.activity = paramClipHeadShotActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == activity.confirmButton)
    {
      // The save runs off the main thread, and SaveHeadShotTask sets the result and finishes the
      // activity itself.
      new Thread(new SaveHeadShotTask(this)).start();
    }
    else if (paramView == activity.cancelButton)
    {
      activity.finish();
    }
  }
}
