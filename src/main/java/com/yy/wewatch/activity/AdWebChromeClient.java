/*
 * WebChromeClient bound to one ShowAdvActivity; it copies load progress, from 0 to 100, into that
 * activity's progressBar field.
 */
package com.yy.wewatch.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the ad page's progress bar as the page loads, and hides it once the page is in.
 */
final class AdWebChromeClient
  extends WebChromeClient
{
  final ShowAdvActivity activity;

  AdWebChromeClient(ShowAdvActivity paramShowAdvActivity)
  {
    this.activity = paramShowAdvActivity;
  }
  
  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    this.activity.progressBar.setProgress(paramInt);
    // Any value below 100 shows the bar again, so a new load after a finished one brings it back.
    if (paramInt == 100) {
      this.activity.progressBar.setVisibility(View.GONE);
    } else {
      this.activity.progressBar.setVisibility(View.VISIBLE);
    }
    super.onProgressChanged(paramWebView, paramInt);
  }
}
