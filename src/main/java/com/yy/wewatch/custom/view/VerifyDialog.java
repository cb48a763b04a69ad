/*
 * Shows a dialog for YYLoginActivity with an image the caller fills through getImpView, a text
 * field, OK and cancel buttons and an underlined change link, all three clickables sharing one
 * VerifyDialogClickListener. setPicId keeps an id with the dialog, and a back press clears the
 * field and reports to the activity through onLoadingCancelled.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.YYLoginActivity;

public class VerifyDialog extends Dialog{
	
	YYLoginActivity 		mContext   = null;
	Button 					 	mOkBtn		= null;	
	Button 					 	mCancelBtn	= null; 
	private ImageView 			mImgCode = null;
	TextView						mTxtChange = null;
	EditText						mEditCode  = null;
	String						mPicId 			= null;
	private View.OnClickListener onClickListener = new VerifyDialogClickListener(this);
	
	public VerifyDialog(YYLoginActivity context, int theme) {
		super(context, theme);
		setContentView(R.layout.activity_verify_dialog);
        mContext   = context;
        setCanceledOnTouchOutside(false);
        mOkBtn = (Button)findViewById(R.id.alert_ok_btn);
        mOkBtn.setOnClickListener(onClickListener);
        mCancelBtn  	= (Button)findViewById(R.id.alert_cancel_btn);
        mCancelBtn.setOnClickListener(onClickListener);
        mImgCode = (ImageView)findViewById(R.id.yy_verify_image);
        mEditCode = (EditText)findViewById(R.id.et_codeverify);
        mTxtChange = (TextView)findViewById(R.id.verifycode_change);
        // Paint.setFlags replaces every flag on the text paint, so only the underline flag remains
        // set.
        mTxtChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTxtChange.setOnClickListener(onClickListener);
	}

	private void initViews(){
        setCanceledOnTouchOutside(false);
        mOkBtn = (Button)findViewById(R.id.alert_ok_btn);
        mOkBtn.setOnClickListener(onClickListener);
        mCancelBtn  	= (Button)findViewById(R.id.alert_cancel_btn);
        mCancelBtn.setOnClickListener(onClickListener);
        mImgCode = (ImageView)findViewById(R.id.yy_verify_image);
        mEditCode = (EditText)findViewById(R.id.et_codeverify);
        mTxtChange = (TextView)findViewById(R.id.verifycode_change);
        mTxtChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTxtChange.setOnClickListener(onClickListener);

	}
	public void setPicId(String id){
		// new String(id) throws NullPointerException for a null id and stores a separate String
		// object.
		mPicId = new String(id);
	}
	public ImageView getImpView(){
		return mImgCode;
	}
	/**
	 * super.onBackPressed cancels the dialog when it is cancelable, which a Dialog is by default.
	 * The field is then emptied and the activity is notified, a step skipped when mContext is
	 * null.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
        mEditCode.setText("");
		if(mContext!=null){
			mContext.onLoadingCancelled();
		}
	}
	
}
