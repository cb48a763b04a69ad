/*
 * Shows the web page named by the intent's "url" extra under the title from its "title" extra.
 * onCreate binds the back button, title, progress bar and WebView, enabling JavaScript and
 * built-in zoom and attaching the chrome and URL clients. The URL is loaded in onResume and
 * replaced with about:blank in onPause, so the page starts over each time the activity returns.
 * Page resume and pause are reported, and the current-activity tracker is set or cleared to match.
 */
package com.yy.wewatch.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;

public class WebViewActivity extends BaseActivity {
    private ImageView backButton = null;
    TextView titleText = null;
    ProgressBar progressBar = null;
    private WebView webView = null;
    /**
     * Holds about:blank only until onCreate replaces it with the intent's URL.
     */
    private String pageUrl = "about:blank";

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            // Runs after onCreate has read pageUrl, and again on every later resume.
            this.webView.loadUrl(this.pageUrl);
        }
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            // Loading a blank page unloads the current one while the activity is hidden.
            this.webView.loadUrl("about:blank");
        }
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web_view);
        this.backButton = (ImageView) findViewById(R.id.buttonOne);
        // The back button finishes the activity through WebViewFinishListener.
        this.backButton.setOnClickListener(new WebViewFinishListener(this));
        this.titleText = (TextView) findViewById(R.id.textTitle);
        this.titleText.setText(getIntent().getStringExtra("title"));
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.progressBar.setProgress(0);
        this.webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled, and zoom is offered through the built-in controls.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setWebChromeClient(new WebViewChromeClient(this));
        this.webView.setWebViewClient(new WebViewUrlClient(this));
        this.pageUrl = getIntent().getStringExtra("url");
    }

    /**
     * Repeats the view setup from onCreate, including reading the URL extra.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.buttonOne);
        this.backButton.setOnClickListener(new WebViewFinishListener(this));
        this.titleText = (TextView) findViewById(R.id.textTitle);
        this.titleText.setText(getIntent().getStringExtra("title"));
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.progressBar.setProgress(0);
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setWebChromeClient(new WebViewChromeClient(this));
        this.webView.setWebViewClient(new WebViewUrlClient(this));
        this.pageUrl = getIntent().getStringExtra("url");
    }
}
