/*
 * Lets the user type feedback and send it. onActivityCreated focuses the text box, schedules a
 * task that raises the keyboard, wires a text watcher and the submit button, and sets the host
 * activity's title. submitFeedback shows a spinner dialog and posts the text, the account ticket
 * and the network type to /app/feedback, passing the reply to FeedbackSubmitCallback. The dialog
 * is created once and reused.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.d.NetworkMonitor;

import java.util.Timer;

public class FeedbackFragment extends Fragment {

	EditText	mFeedbackEditText = null;
	TextView	mTextWordNum = null;
	Button		mSubmitButton = null;
	TextView    mSubmitRes = null;
	ProgressDialog mProgressDialog = null;
	
	private TextWatcher mTextWatcher = new FeedbackTextWatcher(this);
	
	private View.OnClickListener mOnClickListener = new FeedbackSubmitClickListener(this);
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	mFeedbackEditText = (EditText)getView().findViewById(R.id.feedback_edittext);
    	mFeedbackEditText.setFocusable(true);
    	mFeedbackEditText.setFocusableInTouchMode(true);
    	mFeedbackEditText.requestFocus();
    	// java.util.Timer runs the task 300 ms later on its own background thread, not the UI
    	// thread.
    	Timer timer = new Timer();
    	timer.schedule(new FeedbackShowKeyboardTask(this), 300);
    	mFeedbackEditText.addTextChangedListener(mTextWatcher);
    	
    	mTextWordNum = (TextView)getView().findViewById(R.id.feedback_word_num);
    	
    	mSubmitButton = (Button)getView().findViewById(R.id.submit_button);
    	mSubmitButton.setOnClickListener(mOnClickListener);
    	
    	mSubmitRes = (TextView)getView().findViewById(R.id.feedback_res);
    	
    	TextView title = (TextView)getActivity().findViewById(R.id.title_text);
    	title.setText(getString(R.string.edit_title));
    }
    
    @Override
    public void onHiddenChanged(boolean isHidden) {
    	super.onHiddenChanged(isHidden);
    	// Hiding the fragment clears the draft, so it is empty the next time it is shown.
    	if(isHidden) {
    		mFeedbackEditText.setText("");
    	}
    }
    
    /**
     * Builds the dialog on the first call only; setCanceledOnTouchOutside(false) keeps a stray tap
     * from closing it while the request is pending.
     */
    private void showProgressDialog() {
    	if(mProgressDialog == null) {
    		mProgressDialog = new ProgressDialog(getActivity());
    		mProgressDialog.setMessage(getString(R.string.loading));
    		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		mProgressDialog.setIndeterminate(true);
    		mProgressDialog.setCanceledOnTouchOutside(false);
    	}
    	mProgressDialog.show();
    }
    
    void submitFeedback() {
    	// Clears the previous result text before a new attempt.
    	mSubmitRes.setText("");
    	
    	// network type 0 is mobile data, 1 is wifi
    	String network = "";
    	// Any other network type sends an empty network value.
    	if(NetworkMonitor.getInstance().getLastNetType() == 0) {
    		network = "gprs";
    	} else if(NetworkMonitor.getInstance().getLastNetType() == 1) {
    		network = "wifi";
    	}
    	
    	// Same lazy setup as showProgressDialog, so whichever runs first creates the dialog and
    	// the other reuses it.
    	if(mProgressDialog == null) {
    		mProgressDialog = new ProgressDialog(getActivity());
    		mProgressDialog.setMessage(getString(R.string.loading));
    		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		mProgressDialog.setIndeterminate(true);
    		mProgressDialog.setCanceledOnTouchOutside(false);
    	}
    	mProgressDialog.show();
    	
    	// The text is sent as typed, including when it is empty.
    	String content = mFeedbackEditText.getText().toString();
    	
    	FeedbackSubmitCallback submitResponse = new FeedbackSubmitCallback(this);
		
		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		// device_id is the fixed platform name, not a per-device value.
		params.put("device_id", "Android");
		params.put("network", network);
		params.put("note", content);
		
		ApiConfig.load();
        String requestPath = ApiConfig.buildUrl("/app/feedback");
        ServerApi.post(requestPath, params, submitResponse);
    }
}
