/*
 * Shows a prompt with a title, a text area, two buttons and a hidden progress bar, filled from a
 * PolicyInfo and switched among four screens by changeDialogState using the STATE_ constants. The
 * constructor inflates the layout, finds the views and enters STATE_NORMAL. Callers then move to
 * STATE_DOWNLOAD, push percentages through updatePorgress, and may switch to STATE_FAILURE or
 * STATE_NETWORK. Both buttons share one UpdateDialogClickListener2 until progress reaches 100,
 * when the OK button is given an UpdateDialogClickListener instead. mPolicyInfo is read only when
 * entering STATE_NORMAL.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.wewatch.R;

public class UpdateDialog extends Dialog{
	public static final int STATE_NORMAL 		=		0x0;	// 正常模式
	public static final int STATE_DOWNLOAD		=		0x1;	// 下载模式
	public static final int STATE_FAILURE 		= 		0x2;	// 下载失败
	public static final int STATE_NETWORK 		=		0x3;	// 网络问题
	public static final int PROGRESS_MAX		=		0x64;	// 进度最大值 100
	public static final int PROGRESS_MIN		=		0x0;	// 进度最小值 0
	private Context 		 	mContext   	= null;
	/**
	 * Left package-private, like mCancelBtn, mUpdateInfo, mPolicyInfo and mCurrentState, so other
	 * classes in this package can reach it.
	 */
	Button 					 	mOkBtn		= null;	
	Button 					 	mCancelBtn	= null; 
	TextView				 	mUpdateInfo	= null;
	private TextView			mUpdateTitle = null;
	private ProgressBar			mProgressBar = null;
	com.yy.wewatch.upgrade.PolicyInfo					mPolicyInfo	= null;
	/**
	 * Holds the last value passed to changeDialogState; it is -1 only until the constructor's
	 * first call, and unknown values are stored as well.
	 */
	int 					 	mCurrentState	=	-1; // 当前状态 
	/**
	 * Field initializers run after super() returns and before the constructor body, so this
	 * listener already exists when the buttons are bound to it below.
	 */
	private View.OnClickListener onClickListener = new UpdateDialogClickListener2(this);
	
	/**
	 * policyInfo must not be null: the constructor ends in changeDialogState(STATE_NORMAL), which
	 * reads its updateStrategy and its string fields.
	 */
	public UpdateDialog(Context context, int theme,
			final com.yy.wewatch.upgrade.PolicyInfo policyInfo) {
		super(context, theme);
		// Must come before the findViewById calls, which search the inflated layout and would
		// return null without it.
		setContentView(R.layout.version_update_dialog);
        mContext   = context;
		mPolicyInfo = policyInfo;
		setCanceledOnTouchOutside(false);
        mOkBtn		= (Button)findViewById(R.id.alert_ok_btn);
        mOkBtn.setOnClickListener(onClickListener);
        mCancelBtn  	= (Button)findViewById(R.id.alert_cancel_btn);
        mCancelBtn.setOnClickListener(onClickListener);
        mUpdateInfo = (TextView)findViewById(R.id.alert_content);
        mUpdateTitle = (TextView)findViewById(R.id.alert_title);
        mProgressBar= (ProgressBar)findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        changeDialogState(STATE_NORMAL);
		
	}
	
	/**
	 * Only replaces the stored policy; the visible title, text and labels change the next time
	 * changeDialogState(STATE_NORMAL) runs.
	 */
	public void updatePolicy(com.yy.wewatch.upgrade.PolicyInfo policyInfo){
		mPolicyInfo = policyInfo;
	}
	
	/**
	 * The text, bar and OK label change only while the bar is visible, which is after
	 * STATE_DOWNLOAD; for percent 42 the text becomes the update_download_percent string, a
	 * full-width colon and "42%".
	 */
	public void updatePorgress(int percent){
		if(mProgressBar.getVisibility()==View.VISIBLE){
			mUpdateInfo.setText(mContext.getString(R.string.update_download_percent)+"："+percent+"%");
			mProgressBar.setProgress(percent);
			mOkBtn.setText(R.string.update_download_ing);
			mOkBtn.setBackgroundResource(R.drawable.update_button_download_selector);
		}
		// Runs whether or not the bar is visible, and only for exactly 100, not for values above
		// it. It overrides the download background set above, makes OK clickable again after
		// STATE_DOWNLOAD turned that off, and replaces the shared listener on OK with an
		// UpdateDialogClickListener; the OK label stays as set above.
		if(percent==PROGRESS_MAX){
			mOkBtn.setBackgroundResource(R.drawable.btn_general_selector);
			mOkBtn.setClickable(true);
			mOkBtn.setOnClickListener(new UpdateDialogClickListener(this));
		}
	}

	/**
	 * Repeats the constructor's view lookup, listener wiring and switch to STATE_NORMAL, so it
	 * depends on setContentView having run and on mPolicyInfo being set.
	 */
	private void initViews(){
        setCanceledOnTouchOutside(false);
        mOkBtn		= (Button)findViewById(R.id.alert_ok_btn);
        mOkBtn.setOnClickListener(onClickListener);
        mCancelBtn  	= (Button)findViewById(R.id.alert_cancel_btn);
        mCancelBtn.setOnClickListener(onClickListener);
        mUpdateInfo = (TextView)findViewById(R.id.alert_content);
        mUpdateTitle = (TextView)findViewById(R.id.alert_title);
        mProgressBar= (ProgressBar)findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        changeDialogState(STATE_NORMAL);
	}
	/**
	 * @param dialogState 设置状态
	 */
	public void changeDialogState(int dialogState)
	{
		// Each branch sets only some views, so anything it leaves alone keeps the earlier state's
		// content; STATE_DOWNLOAD, for example, keeps both button labels. A value outside the four
		// constants changes no views but is still stored and still triggers the post below.
		switch (dialogState) {
	    case STATE_NORMAL:{
	    	// updateStrategy 0, 1 and 2 choose the title, text and button labels; any other value
	    	// keeps the earlier text. An empty title or content falls back to a string resource.
	    	// The fields read here must not be null, because equals is called on them.
	    	switch(mPolicyInfo.updateStrategy ){
	    	case 0:{
	    		if(mPolicyInfo.title.equals("")){
	    			mUpdateTitle.setText(R.string.update_alert_title);
	    		}else{
	    			mUpdateTitle.setText(mPolicyInfo.title);
	    		}
	    		if(mPolicyInfo.promotion.equals("")){
	    			mUpdateInfo.setText(R.string.update_force_contain);
	    		}else{
	    			mUpdateInfo.setText(mPolicyInfo.promotion);
	    		}
	    		// Strategy 0 labels the cancel button with dialog_item_exit, while strategies 1
	    		// and 2 use dialog_item_suspend.
	    		mOkBtn.setText(R.string.dlg_button_update);
	    		mCancelBtn.setText(R.string.dialog_item_exit);
	    		break;
	    	}
	    	case 1:{
	    		if(mPolicyInfo.title.equals("")){
	    			mUpdateTitle.setText(R.string.update_info);
	    		}else{
	    			mUpdateTitle.setText(mPolicyInfo.title);
	    		}
	    		// With newVersion 2.1 and size 2048 this is "最新版本：2.1\n新版本大小：2048k\n",
	    		// followed by the update content if it is not empty. The size line is always
	    		// present.
	    		String updateContain = "";
	    		if(!mPolicyInfo.newVersion.toString().equals("")){
	    			updateContain+="最新版本："+mPolicyInfo.newVersion.toString()+"\n";
	    		}
	    		updateContain +="新版本大小："+mPolicyInfo.size +"k\n";
	    		if(!mPolicyInfo.updateLog.equals("")){
	    			updateContain+="更新内容\n"+mPolicyInfo.updateLog;
	    		}
	    		mUpdateInfo.setText(updateContain);
	    		mOkBtn.setText(R.string.dlg_button_update);
	    		mCancelBtn.setText(R.string.dialog_item_suspend);
	    		break;
	    	}
	    	case 2:{
	    		if(mPolicyInfo.title.equals("")){
	    			mUpdateTitle.setText(R.string.update_info);
	    		}else{
	    			mUpdateTitle.setText(mPolicyInfo.title);
	    		}
	    		if(mPolicyInfo.promotion.equals("")){
	    			mUpdateInfo.setText(R.string.update_developer_contain);
	    			mOkBtn.setText(R.string.dlg_button_update);
	    			mCancelBtn.setText(R.string.dialog_item_suspend);
	    		}else{
	    			mUpdateInfo.setText(mPolicyInfo.promotion);
	    			mOkBtn.setText(R.string.dlg_button_update);
	    			mCancelBtn.setText(R.string.dialog_item_suspend);
	    		}
	    		break;
	    	}
	    	default:
	    		break;
	    	}
	    	// For every strategy, including unknown ones, NORMAL hides the bar and makes OK
	    	// clickable, undoing STATE_DOWNLOAD.
	    	mProgressBar.setVisibility(View.GONE);
		    mOkBtn.setClickable(true);
		    break;
	    }
	    case STATE_DOWNLOAD: {
	    	
	    	// Starts the text at 0% and turns off clicks on OK; updatePorgress turns them back on
	    	// when it receives 100.
	    	mUpdateInfo.setText(mContext.getString(R.string.update_download_percent)+"：0%");
	    	mProgressBar.setVisibility(View.VISIBLE);
	    	mProgressBar.setProgress(0);
	    	mOkBtn.setClickable(false);
	    	break;
	    }
	    case STATE_FAILURE:{
	    	mProgressBar.setVisibility(View.GONE);
	    	mUpdateInfo.setText(R.string.update_download_failure);
	    	mOkBtn.setText(R.string.dlg_button_downagain);
	    	mCancelBtn.setText(R.string.dialog_item_exit);
	    	mOkBtn.setClickable(true);
	    	break;
	    }
	    case STATE_NETWORK:{
	    	mProgressBar.setVisibility(View.GONE);
	    	mUpdateInfo.setText(R.string.update_cannot_connect);
	    	mOkBtn.setText(R.string.dlg_button_connect);
	    	mCancelBtn.setText(R.string.dialog_item_exit);
	    	mOkBtn.setClickable(true);
	    	break;
	    }
		default:
			break;
		}
	    // Recorded after the views change, even for an unknown value.
	    mCurrentState = dialogState;
	    // View.post queues the runnable on the UI thread's message queue, so it runs after this
	    // call returns rather than immediately.
	    mUpdateInfo.post(new UpdateInfoLayoutRunnable(this));
	}
	/**
	 * Sets the same views as the STATE_NORMAL branch of changeDialogState, but does not record a
	 * state or post the runnable.
	 */
	private void updateContentByPolicy(){
		switch(mPolicyInfo.updateStrategy ){
    	case 0:{
    		if(mPolicyInfo.title.equals("")){
    			mUpdateTitle.setText(R.string.update_alert_title);
    		}else{
    			mUpdateTitle.setText(mPolicyInfo.title);
    		}
    		if(mPolicyInfo.promotion.equals("")){
    			mUpdateInfo.setText(R.string.update_force_contain);
    		}else{
    			mUpdateInfo.setText(mPolicyInfo.promotion);
    		}
    		mOkBtn.setText(R.string.dlg_button_update);
    		mCancelBtn.setText(R.string.dialog_item_exit);
    		break;
    	}
    	case 1:{
    		if(mPolicyInfo.title.equals("")){
    			mUpdateTitle.setText(R.string.update_info);
    		}else{
    			mUpdateTitle.setText(mPolicyInfo.title);
    		}
    		String updateContain = "";
    		if(!mPolicyInfo.newVersion.toString().equals("")){
    			updateContain+="最新版本："+mPolicyInfo.newVersion.toString()+"\n";
    		}
    		updateContain +="新版本大小："+mPolicyInfo.size +"k\n";
    		if(!mPolicyInfo.updateLog.equals("")){
    			updateContain+="更新内容\n"+mPolicyInfo.updateLog;
    		}
    		mUpdateInfo.setText(updateContain);
    		mOkBtn.setText(R.string.dlg_button_update);
    		mCancelBtn.setText(R.string.dialog_item_suspend);
    		break;
    	}
    	case 2:{
    		if(mPolicyInfo.title.equals("")){
    			mUpdateTitle.setText(R.string.update_info);
    		}else{
    			mUpdateTitle.setText(mPolicyInfo.title);
    		}
    		if(mPolicyInfo.promotion.equals("")){
    			mUpdateInfo.setText(R.string.update_developer_contain);
    			mOkBtn.setText(R.string.dlg_button_update);
    			mCancelBtn.setText(R.string.dialog_item_suspend);
    		}else{
    			mUpdateInfo.setText(mPolicyInfo.promotion);
    			mOkBtn.setText(R.string.dlg_button_update);
    			mCancelBtn.setText(R.string.dialog_item_suspend);
    		}
    		break;
    	}
    	default:
    		break;
    	}
    	mProgressBar.setVisibility(View.GONE);
	    mOkBtn.setClickable(true);
	}
	/**
	 * 显示正在下载提示
	 */
	private void showDownloading(){
		// Same view changes as the STATE_DOWNLOAD branch of changeDialogState, without updating
		// mCurrentState.
		mUpdateInfo.setText(
				mContext.getString(R.string.update_download_percent)+"：0%");
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		mOkBtn.setClickable(false);
	}
	
	/**
	 *  显示下载失败界面
	 */
	private void showFailure(){
		// Same view changes as the STATE_FAILURE branch, without updating mCurrentState.
		mProgressBar.setVisibility(View.GONE);
		mUpdateInfo.setText(R.string.update_download_failure);
		mOkBtn.setText(R.string.dlg_button_downagain);
		mCancelBtn.setText(R.string.dialog_item_exit);
		mOkBtn.setClickable(true);
	}
	
	/**
	 * 显示网络原因的提示界面 
	 */
	private void showNetworkError(){
		// Same view changes as the STATE_NETWORK branch, without updating mCurrentState.
		mProgressBar.setVisibility(View.GONE);
		mUpdateInfo.setText(R.string.update_cannot_connect);
		mOkBtn.setText(R.string.dlg_button_connect);
		mCancelBtn.setText(R.string.dialog_item_exit);
		mOkBtn.setClickable(true);
	}

	
}
