/*
 * Displays a web page named by the launching intent. onCreate sets the title from the "title"
 * extra, configures the WebView with JavaScript and zoom, and stores the "url" extra. onResume
 * loads that URL and onPause swaps in a blank page, so the page reloads from scratch each time the
 * activity returns to the foreground. Both callbacks also report the page to HiidoReporter and
 * update CurrentActivityTracker.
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

public class ShowAdvActivity extends BaseActivity {

	private ImageView closeButton = null;
	private TextView titleView = null;
	ProgressBar progressBar = null;
	private WebView webView = null;
	
	/**
	 * Holds a blank page until onCreate replaces it with the "url" extra, which happens before the
	 * first onResume reads it.
	 */
	private String advUrl = "about:blank";
	
	@Override
	protected void onResume() {
		super.onResume();
		if(webView != null)
			webView.loadUrl(advUrl);
		HiidoReporter.onPageResume(this);
		// CurrentActivityTracker points at this activity only while it is resumed; onPause clears it.
		CurrentActivityTracker.currentActivity = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unload the page so it stops running while the activity is hidden
		if(webView != null)
			webView.loadUrl("about:blank");
		// Pairs with onPageResume in onResume.
		HiidoReporter.onPagePause(this);
		CurrentActivityTracker.currentActivity = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_adv);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		titleView = (TextView) findViewById(R.id.tv_adv_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		
		webView = (WebView) findViewById(R.id.web_view);
		// JavaScript is enabled so the loaded page can run its scripts, and zoom uses the
		// WebView's built-in controls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true); 
		webView.getSettings().setBuiltInZoomControls(true);
		// Both clients are constructed with this activity.
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		// The page itself is loaded in onResume
		advUrl = getIntent().getStringExtra("url");
	}
	
	/**
	 * Repeats the same view lookups, WebView configuration and url read that onCreate performs.
	 */
	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		titleView = (TextView) findViewById(R.id.tv_adv_title);
		titleView.setText(getIntent().getStringExtra("title"));
		
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true); 
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		advUrl = getIntent().getStringExtra("url");
	}
	
}
