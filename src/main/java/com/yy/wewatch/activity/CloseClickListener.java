/*
 * Click handler that finishes the ShowAdvActivity it was built with, which closes the ad screen.
 */
package com.yy.wewatch.activity;

import android.view.View;

/**
 * Closes the ad page on click.
 */
final class CloseClickListener
  implements View.OnClickListener
{
  final ShowAdvActivity activity;

  CloseClickListener(ShowAdvActivity paramShowAdvActivity)
  {
    this.activity = paramShowAdvActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
