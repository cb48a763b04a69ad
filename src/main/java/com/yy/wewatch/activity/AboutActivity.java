/*
 * Shows the about screen. On create it sets the layout, wires the back arrow to a click listener
 * and attaches an AboutFragment to the main frame unless one is already there. A back press
 * cancels that fragment's timer and reports a click event. Resume and pause report page visibility
 * and set or clear the tracked current activity.
 */
package com.yy.wewatch.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.ImageView;

import com.yy.wewatch.R;
import com.yy.wewatch.fragment.AboutFragment;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

public class AboutActivity extends BaseActivity{
	private ImageView backButton = null;
	private Fragment aboutFragment = null;
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.view_controller_back_button);
		backButton.setOnClickListener(new AboutBackClickListener(this));
		
		aboutFragment = getFragmentManager().findFragmentById(R.id.mainFrame);
		// The fragment restored after a configuration change is reused; otherwise a new one
		// is added.
		if (aboutFragment == null) {
			aboutFragment = new AboutFragment();
			getFragmentManager().beginTransaction().add(R.id.mainFrame, aboutFragment).show(aboutFragment).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about_activity);
		// Must run after setContentView, because it looks up the back button and the mainFrame
		// container from that layout.
		initViews();
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		((AboutFragment)aboutFragment).cancelTimer();
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_About_BackBtn_Click, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		HiidoReporter.onPageResume(this);
		CurrentActivityTracker.currentActivity = this;
	}


	@Override
	protected void onPause() {
		super.onPause();
		HiidoReporter.onPagePause(this);
		// Cleared on pause, so the tracker holds this activity only while it is in the foreground.
		CurrentActivityTracker.currentActivity = null;
	}
	
}
