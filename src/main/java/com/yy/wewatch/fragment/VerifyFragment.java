/*
 * Drives the phone verification step that the intent's verify_type selects: 1 for registration, 2
 * for reset and 3 for unbinding. requestVerifyCode checks the typed number and posts it to
 * /authcode/send. handleSendCodeResponse then caches the returned auth_key and starts a resend
 * countdown. submitVerifyCode posts that cached key with the typed code to /authcode/verify.
 * handleVerifyCodeResponse passes the auth_token and phone number to the next screen and finishes
 * this activity.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.RegisterActivity;
import com.yy.wewatch.activity.ResetPasswordActivity;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFragment extends Fragment {
	
	EditText mPhoneNumEditText = null;
	
	EditText mVerifyCodeEditText = null;
	
	TextView mAgreement = null;
	
	Button mGetCodeBtn = null;
	
	Button mVerifyCodeBtn = null;
	
	/**
	 * Stays -1 until onAttach, and becomes 0 if the intent has no verify_type extra; it selects
	 * report events and the screen that follows a passed code.
	 */
	int mVerifyType = -1;
	
	Fragment mUserProtocolFragment =null;
	
	TextView mVerifyResult = null;
	
	private SoftInputHelper softInputUtil;
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		// getActivity() is set once super.onAttach returns, so the launching intent can be read
		// here.
		Intent intent = getActivity().getIntent();
		if(null != intent)
		{
			mVerifyType = intent.getIntExtra("verify_type", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_verify, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews();
	}

	/**
	 * These initializers run at construction, before onAttach, so the listeners exist by the time
	 * initViews attaches them.
	 */
	private View.OnClickListener mOnClickListener = new VerifyClickListener(this);
	private View.OnFocusChangeListener mFocusChangeListener = new PhoneFocusListener(this);
	private TextWatcher mTextWatch = new CodeTextWatcher(this);

	private void initViews() {
		mPhoneNumEditText = (EditText) getView().findViewById(R.id.user_phone_number);
		int verifyType = getActivity().getIntent().getIntExtra("verify_type", 0);
		String phoneNum="";
		// When unbinding, the box is filled with the bound phone and locked; otherwise the
		// device's own line number is offered.
		if(verifyType == 3)
		{//判断是否是解绑手机
			phoneNum = DataManager.getInstance().getUser().phone;
			mPhoneNumEditText.setEnabled(false);
		}
		else
			phoneNum = getNativePhoneNumber();
		if(!TextUtils.isEmpty(phoneNum))
		{
			mPhoneNumEditText.setText(phoneNum);
		}
		mPhoneNumEditText.setOnFocusChangeListener(mFocusChangeListener);
		
		mVerifyCodeEditText = (EditText) getView().findViewById(R.id.user_input_auth_code);
		mVerifyCodeEditText.addTextChangedListener(mTextWatch);
		
		mGetCodeBtn = (Button)getView().findViewById(R.id.get_auth_code);
		mVerifyCodeBtn =(Button)getView().findViewById(R.id.verify_code);
		mAgreement =(TextView)getView().findViewById(R.id.register_user_protocol);
		mAgreement.setOnClickListener(mOnClickListener);
		// The user agreement link is only shown for registration.
		if(verifyType == 1)
		{//判断是否是注册
			mAgreement.setVisibility(View.VISIBLE);
		}
		else
			mAgreement.setVisibility(View.GONE);
			
		mGetCodeBtn.setOnClickListener(mOnClickListener);
		mVerifyCodeBtn.setOnClickListener(mOnClickListener);
		
		softInputUtil = new SoftInputHelper((ScrollView) getView().findViewById(R.id.verify_item));
		softInputUtil.bindScrollTouch(mPhoneNumEditText);
		softInputUtil.bindScrollTouch(mVerifyCodeEditText);
				
		mUserProtocolFragment = new UserprotocolFragment();
		
		mVerifyResult = (TextView)getView().findViewById(R.id.verify_code_result);

	}

	/**
	 * Shows the user agreement over this form in login_panel; the back-stack entry lets Back undo
	 * the transaction, removing the agreement and showing this fragment again.
	 */
	void showUserProtocol()
	{
		getFragmentManager().beginTransaction().add(R.id.login_panel, mUserProtocolFragment, "userprotocolFragment")
		.show(mUserProtocolFragment)
		.hide(this)
		.addToBackStack(null)
		.commit();
	}
	

	/**
	 * Returns the SIM's line number without a leading +86 prefix; for example, +86 followed by 11
	 * digits becomes the 11 digits that requestVerifyCode accepts. It may return null or empty,
	 * which initViews tolerates.
	 */
	public String getNativePhoneNumber  (){  
        TelephonyManager telephonyManager =(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE );  
        String phoneNumber = telephonyManager.getLine1Number();
        if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+86"))
        	return phoneNumber.substring(3, phoneNumber.length());
        return phoneNumber;  
    }

    void requestVerifyCode()
    {
    	// The checks run in order, and each one shows its message and stops: empty, longer than
    	// 11, shorter than 11, then for unbinding any number other than the bound one.
    	String phoneNum = mPhoneNumEditText.getText().toString();
    	if(phoneNum.length() ==0)
    	{
    		mVerifyResult.setVisibility(View.VISIBLE);
    		mVerifyResult.setText(R.string.phone_number_is_null);
    		return;
    	}
    	
    	
    	if(phoneNum.length()>11)
    	{
    		mVerifyResult.setVisibility(View.VISIBLE);
    		mVerifyResult.setText(R.string.phone_number_invalid);
    		return;
    	}
    	
    	if(phoneNum.length()<11)
    	{
    		mVerifyResult.setVisibility(View.VISIBLE);
    		mVerifyResult.setText(R.string.phone_number_len_notenough);
    		return;
    	}
    	
    	int verifyType = getActivity().getIntent().getIntExtra("verify_type", 0);
    	if(verifyType == 3 )
    	{
    		String oldPhoneNum = DataManager.getInstance().getUser().phone;
    		if(!phoneNum.equals(oldPhoneNum))
        	{
        		mVerifyResult.setVisibility(View.VISIBLE);
        		mVerifyResult.setText(R.string.phone_unbind_error);
        		return;
        	}
    	}
    	
    	// The parsed value is only logged; text that is not a number returns here without any
    	// message to the user.
    	try{
    		long phoneNumCount = Long.parseLong(phoneNum);
    		Logger.info("WW", "phoneNum :"+phoneNumCount);
    	}
    	catch(Exception e)
    	{
    		Logger.info("WW",phoneNum+" can't be parse as long!");
    		return;
    	}
    	
    	GetCodeCallback responseListener = new GetCodeCallback(this);
    	RequestParams params = new RequestParams();
		params.put("phone", phoneNum);
		// aim is 1 for registration and 2 for every other type, unbinding included.
		if(verifyType == 1)
		{
			params.put("aim", "1");
		}
		else 
			params.put("aim", "2");
		
		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/authcode/send"), params, responseListener);
	}

	/** 处理发送验证码回包*/
	void handleSendCodeResponse(String responseString) {
		try {
			JSONObject responseObj = new JSONObject(responseString);
			// optInt and optString yield 0 and an empty string for missing keys, so a body without
			// result_code takes the success branch.
			int resultCode = responseObj.optInt("result_code");
			String resultDescription = responseObj.optString("result_desc");
			int retryInterval = responseObj.optInt("send_interval");

			if (resultCode == 0) {
				Logger.info("WW", "request verify code success");
				// send_interval is in seconds; for example, 60 gives a 60000 ms countdown. The
				// countdown also starts on code 20101.
				new GetCodeCountDownTimer(this, retryInterval * 1000).start();
				DataManager.getInstance().setCachedAuth(responseObj.optString("auth_key"));
				Toast.makeText(getActivity(), getString(R.string.reverify_message_send_success), Toast.LENGTH_SHORT).show();
				if (mVerifyType == 1) {
					HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_CodeDelivery_Count, null);
				} else if (mVerifyType == 2) {
					HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_CodeDelivery_Count, null);
				}
			} else if (resultCode == 20101) {
				Logger.info("WW", "request verify code failed due to " + resultDescription);
				new GetCodeCountDownTimer(this, retryInterval * 1000).start();
				mVerifyResult.setVisibility(View.VISIBLE);
				mVerifyResult.setText(ApiErrorHandler.getInstance().getErrorMessage(getActivity(), resultCode));
			} else {
				Logger.info("WW", "request verify code failed due to " + resultDescription);
				mVerifyResult.setVisibility(View.VISIBLE);
				
				mVerifyResult.setText(ApiErrorHandler.getInstance().getErrorMessage(getActivity(), resultCode));
				// On other failures the cached key is cleared, so a later submit sends an empty
				// auth_key until a send succeeds.
				DataManager.getInstance().setCachedAuth("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("WW", "get verify code responsebody json unmarshall exception " + e.toString());
		}
	}
    


	/**
	 * Posts the trimmed code with the key cached by the last successful send; the click report is
	 * sent when the request goes out, not when the code passes.
	 */
	void submitVerifyCode() {
		String authCode = mVerifyCodeEditText.getText().toString().trim();

		String authKey = DataManager.getInstance().getCachedAuth();
		VerifyCodeCallback responseCallback = new VerifyCodeCallback(this);
		RequestParams params = new RequestParams();
		params.put("auth_key", authKey);
		params.put("auth_code", authCode);
		ApiConfig.getInstance();
		ServerApi.post(ApiConfig.getUrl("/authcode/verify"), params, responseCallback);
		if (mVerifyType == 1) {
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_NextBtn_Click, null);
		} else if (mVerifyType == 2) {
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_NextBtn_Click, null);
		}
	}
	

	/** 处理校验验证码回报 */
	void handleVerifyCodeResponse(String responseString) {
		try {
			JSONObject responseObj = new JSONObject(responseString);
			int resultCode = responseObj.optInt("result_code");
			String resultDesc = responseObj.optString("result_desc");

			if (resultCode == 0) {
				Logger.info("WW", "verify code success");
				String authToken = responseObj.optString("auth_token");
				Intent intent = null;
				// Only registration goes to RegisterActivity; reset and unbinding both continue to
				// ResetPasswordActivity.
				if(mVerifyType == 1)
				{
					intent = new Intent(getActivity(), RegisterActivity.class);
				}else
				{
					intent = new Intent(getActivity(), ResetPasswordActivity.class);
				}
				
				intent.putExtra("auth_token", authToken);
				
				intent.putExtra("account", mPhoneNumEditText.getText().toString());
				intent.putExtra("verify_type", getActivity().getIntent().getIntExtra("verify_type", 0));
				// The next screen's result goes to whoever started this one (the login screen).
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);

				// Finishing here removes this screen, so Back from the next screen does not return
				// to it.
				getActivity().finish();
				if (mVerifyType == 1) {
					HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_CodePass_Count, null);
				} else if (mVerifyType == 2) {
					HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_CodePass_Count, null);
				}
			} else {
				// A failed check leaves the cached auth_key in place, so another code can be
				// submitted without requesting a new one.
				Logger.info("WW", "verify code failed:" + resultCode + ":" + resultDesc);
				mVerifyResult.setVisibility(View.VISIBLE);
				mVerifyResult.setText(ApiErrorHandler.getInstance().getErrorMessage(getActivity(), resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("WW", "on verify code responsebody json unmarshall exception " + e.toString());
		}
	}


}
