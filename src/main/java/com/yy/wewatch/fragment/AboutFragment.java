/*
 * Shows the app's about screen with a version label, an icon, a link to the user protocol and a
 * check-update label. onActivityCreated swaps this fragment's listener into the shared
 * UpgradeModule and keeps the callback that call returns. onDestroyView dismisses any update
 * dialog, cancels the timer, drops queued checking messages and hands that kept callback back to
 * the module, so the two run as a pair. updateCheckState moves the check-update label through the
 * STATE_ constants and records the state it ends in.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.UpdateDialog;
import com.yy.wewatch.upgrade.UpgradeCallback;
import com.yy.wewatch.upgrade.UpgradeModule;
import com.yy.wwbase.util.AppVersion;
import com.yy.wwbase.util.Logger;

import java.util.Timer;

public class AboutFragment extends Fragment {

	private TextView			mUserProtocol	= null;
	Fragment					mUserProtocolFragment = null;
	private TextView		    mVersion		= null;
	private ImageView	    	mAppIcon		= null;
	private TextView     	    mCheckUpdate = null;
	
	/**
	 * Message code for the checking progress; onDestroyView removes any of these still queued on
	 * mHandler.
	 */
	private static final int    msg_checking = 3001;
	
	public final static int STATE_NORMAL = 0;
	public final static int STATE_CHECKING = 1;
	public final static int STATE_NEWEST = 2;
	public final static int STATE_HAS_NEW = 3;
	
	UpdateDialog mUpdateDialog = null;
	
	/**
	 * -1 matches none of the STATE_ values, so it marks that updateCheckState has not run yet.
	 */
	int mCurrentState = -1;
	
	Timer mTimer = null;
	int mEllipsis = 0;
	
	/**
	 * Holds what replaceCallback returned, so onDestroyView can pass it back to setCallback.
	 */
	private UpgradeCallback mTmpApkUpgradeListener = null;
	
	Handler mHandler = new AboutFragmentHandler(this); 
	
	private UpgradeCallback mUpgradeListener = new AboutUpdateListener(this);
	
	public void cancelTimer() {
		if(mTimer != null) {
			mTimer.cancel();
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	mUserProtocolFragment = new UserprotocolFragment();
    	
    	mVersion = (TextView)getView().findViewById(R.id.about_version);
    	// Debug builds append the build number after '#', e.g. version name 1.0 with build 12
    	// shows 1.0#12; release builds show the name alone.
    	if(AppVersion.isDebugBuild()) {
    		mVersion.setText(AppVersion.getVersionName() + "#" + AppVersion.getBuildNumber());
    	} else {
    		mVersion.setText(AppVersion.getVersionName());
    	}
    	
    	mUserProtocol = (TextView)getView().findViewById(R.id.about_protocol);
    	mUserProtocol.setOnClickListener(new AboutProtocolClickListener(this));
    	
    	mAppIcon = (ImageView)getView().findViewById(R.id.back_button);
    	if(AppVersion.isDebugBuild()) {
    		mAppIcon.setImageResource(R.drawable.unknown_default_icon);
    	} else {
    		mAppIcon.setImageResource(R.drawable.icon);
    	}
        
    	// From here until onDestroyView, the module's callback is mUpgradeListener.
    	mTmpApkUpgradeListener = UpgradeModule.getInstance().replaceCallback(mUpgradeListener);
    	
    	mCheckUpdate = (TextView)getView().findViewById(R.id.about_check_update);
    	mCheckUpdate.getPaint().setUnderlineText(true);
    	mCheckUpdate.setOnClickListener(new AboutClickListener(this));
    	updateCheckState(STATE_NORMAL, null);
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	Logger.info("WW", "AboutFragment onDestroyView ");
    		
    	if(mUpdateDialog != null) {
    		mUpdateDialog.dismiss();
    	}
    	
    	cancelTimer();
    	// Removes queued checking messages so none reach the handler after the views are gone.
    	mHandler.removeMessages(msg_checking);
    	
    	UpgradeModule.getInstance().setCallback(mTmpApkUpgradeListener);
    }
    
	/**
	 * Each case sets the label text and whether it is underlined; only the two cases that show the
	 * normal label underline it. version is appended in the checking and has-new texts. An unknown
	 * state leaves the label unchanged but is still stored.
	 */
	final void updateCheckState(int newstate, String version) {
		switch(newstate) {
		case STATE_NORMAL:
			mCheckUpdate.setText(Html.fromHtml("<font color='#555555'>检查新版本</font>"));
			mCheckUpdate.getPaint().setUnderlineText(true);
			break;
		case STATE_CHECKING:
			mCheckUpdate.setText(Html.fromHtml("<font color='#555555'>正在检测版本</font><font color='#555555'>" + version + "</font>"));
			mCheckUpdate.getPaint().setUnderlineText(false);
			break;
		case STATE_HAS_NEW:
			mCheckUpdate.setText(Html.fromHtml("<font color='#555555'>检测版本可更新 </font><font color='#48A3C2'>" + version + "</font>"));
			mCheckUpdate.getPaint().setUnderlineText(false);
			break;
		// The result is toasted, then the normal label returns and STATE_NORMAL is stored, so
		// mCurrentState never holds STATE_NEWEST.
		case STATE_NEWEST:
			Toast toast = Toast.makeText(getActivity(), "恭喜！已经是最新版本", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
			
            mCheckUpdate.setText(Html.fromHtml("<font color='#555555'>检查新版本</font>"));
			mCheckUpdate.getPaint().setUnderlineText(true);
			
			// after showing the result the view falls back to the normal state
			newstate = STATE_NORMAL;
			break;
		default:
			break;
		}
		
		mCurrentState = newstate;
	}
}
