/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into it and true is
 * returned, marking the URL as handled so no other app opens it.
 */
package com.yy.wewatch.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient
  extends WebViewClient
{
  final WebViewActivity activity;

  WebViewUrlClient(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(paramString);
    return true;
  }
}
