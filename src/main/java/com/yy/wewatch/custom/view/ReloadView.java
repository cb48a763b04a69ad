/*
 * A panel with a progress bar and a reload button, shown while a network load is pending or has
 * failed. onFinishInflate wires the button to ReloadClickListener, which shares mState and
 * mReloadEventInterface with this class through package access. setReloadResult returns the panel
 * to the ready state and hides it on success; on failure it shows the panel if it was gone.
 */
package com.yy.wewatch.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yy.wewatch.R;

public class ReloadView extends RelativeLayout{

	private static final int READY_STATE = 11;
	private static final int LOADING_STATE = 12;
	
	ProgressBar mProgressBar = null;
	Button mButton = null;
	
	/**
	 * Holds READY_STATE or LOADING_STATE; setReloadResult always restores READY_STATE.
	 */
	int mState = READY_STATE;
	
	ReloadEventListener mReloadEventInterface = null;
	
	private OnClickListener mOnClickListener = new ReloadClickListener(this);

	public ReloadView(Context context){
		super(context);
	}

	public ReloadView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ReloadView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();

		mProgressBar = (ProgressBar) findViewById(R.id.stub_network_loading_progressbar);
		mButton = (Button) findViewById(R.id.stub_network_reload_button);
		mButton.setOnClickListener(mOnClickListener);
		
	}
	
	public void setReloadEventInterface(ReloadEventListener reloadEventInterface){
		mReloadEventInterface = reloadEventInterface;
	}

	/**
	 * Restores the idle look, with no spinner and the reload label, before deciding whether to
	 * hide or show the panel.
	 */
	public void setReloadResult(boolean isSuccess){
		mProgressBar.setVisibility(View.INVISIBLE);
		mButton.setText(R.string.network_reload);
		mState = READY_STATE;
		if(isSuccess){
			setVisibility(View.GONE);
		}else{
			if(getVisibility() == View.GONE){
				setVisibility(View.VISIBLE);
			}
		}
	}

}
