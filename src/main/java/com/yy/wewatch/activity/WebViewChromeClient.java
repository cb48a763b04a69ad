/*
 * Mirrors page loading in the web view activity: the progress bar follows the load percentage and
 * hides at 100, and the page title fills the title text unless the launching intent carried a
 * non-empty title extra.
 */
package com.yy.wewatch.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewChromeClient
  extends WebChromeClient
{
  final WebViewActivity activity;

  WebViewChromeClient(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }
  
  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    this.activity.progressBar.setProgress(paramInt);
    // Only exactly 100 hides the bar; any lower value, such as 10 on a reload, shows it again.
    if (paramInt == 100) {
      this.activity.progressBar.setVisibility(View.GONE);
    } else {
      this.activity.progressBar.setVisibility(View.VISIBLE);
    }
    super.onProgressChanged(paramWebView, paramInt);
  }
  
  @Override
  public final void onReceivedTitle(WebView paramWebView, String paramString)
  {
    super.onReceivedTitle(paramWebView, paramString);
    if (TextUtils.isEmpty(this.activity.getIntent().getStringExtra("title"))) {
      this.activity.titleText.setText(paramString);
    }
  }
}
