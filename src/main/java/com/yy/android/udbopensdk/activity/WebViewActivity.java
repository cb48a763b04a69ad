/*
 * Shows the page whose address arrives in the intent extra named by URL, in a WebView built in
 * code with a centered spinner drawn over it. CusWebViewClient hides the spinner when loading
 * ends. Cache, form data and history are wiped before the real page loads.
 */
package com.yy.android.udbopensdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WebViewActivity extends Activity {
    public static final String URL = "url";
    private WebView webView;
    /**
     * Package-private so CusWebViewClient can hide it from its callbacks.
     */
    ProgressBar progressBar;
    private CusWebViewClient mCusWebViewClient = new CusWebViewClient(this); //添加对WebView进行相关的处理的Client

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        // Zero height with weight 1 makes the frame take all the vertical space the layout has
        // left.
        params.weight=1.0f;
        frameLayout.setLayoutParams(params);
        webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(fLayoutParams);
        frameLayout.addView(webView);
        // Added after the WebView, so it is drawn on top of it.
        frameLayout.addView(progressBar);

        layout.addView(frameLayout);

        setContentView(layout);
        webView.setWebViewClient(mCusWebViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        //清理缓存
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearFormData();
        webView.clearHistory();

        // Runs after the clearing steps, so the target page loads with caching turned off.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
