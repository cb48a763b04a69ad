/*
 * WebViewClient that keeps every link of the ad page inside the same WebView.
 */
package com.yy.wewatch.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the links of the ad page in its own view.
 */
final class AdWebViewClient
  extends WebViewClient
{
  final ShowAdvActivity activity;

  AdWebViewClient(ShowAdvActivity paramShowAdvActivity)
  {
    this.activity = paramShowAdvActivity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Loading the URL here and returning true keeps navigation in this view instead of handing it
    // to another app.
    paramWebView.loadUrl(paramString);
    return true;
  }
}
