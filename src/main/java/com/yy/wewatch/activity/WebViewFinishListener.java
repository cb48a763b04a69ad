/*
 * Closes the web view activity on any click of the view it is attached to.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class WebViewFinishListener
  implements View.OnClickListener
{
  final WebViewActivity activity;

  WebViewFinishListener(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
