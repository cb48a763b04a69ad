/*
 * Hides the owning activity's progress bar when a page finishes loading, but only if a resource
 * load was reported since the last finish. Link navigation keeps WebView's default handling.
 */
package com.yy.android.udbopensdk.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CusWebViewClient extends WebViewClient{
    private boolean mStartDownloadRes = false; //标识是否已经开始下载资源
    final WebViewActivity activity;

    CusWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Any resource load arms the flag that onPageFinished checks and then clears.
        mStartDownloadRes = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(mStartDownloadRes) {
            mStartDownloadRes = false;
            //在网页加载完成后将ProgressBar隐藏
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
