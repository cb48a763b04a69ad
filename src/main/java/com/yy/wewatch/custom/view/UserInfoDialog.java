/*
 * Shows a profile card for one user and lets the viewer follow, unfollow, blacklist, unblacklist
 * or report that user through ServerApi. Showing is deferred: show only marks the dialog as wanted
 * and asks the server for the relation to this user, and applyRelations parses the reply, sets the
 * action buttons and only then makes the dialog visible. Each action sends a request with a
 * callback object built on this dialog, and the handle…Response methods check result_code, adjust
 * local counters and query the relation again so the buttons follow the server state.
 * setContentView must run before show, setUserInfo or any reply handling, since it binds every
 * view these methods touch. On dismiss the last relation and the user's JSON are posted to an
 * optional Handler.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wwbase.util.Logger;

public class UserInfoDialog extends Dialog {
    private static final String TAG = "UserInfoDialog";
	/**
	 * Last relation parsed from the server, always one of 0, 1, 2, 4 or 8 as produced by
	 * parseRelations; it is sent to the handler on dismiss.
	 */
	int mRelations = 0;
	UserInfo mUserInfo = null;
	ImageView mCloseImg = null;
	ImageView mReportViolationImg = null;
	private ImageView mIconImg = null;
	ImageView mBlackListIcon = null;
	private TextView mName = null;
	private TextView mSignature = null;
	private TextView mUserName = null;
	TextView mFansCount = null;
	private TextView mFocusCount = null;
	Button mAddToBlackListBtn = null;
	Button mAddToFocusBtn = null;
	Button mRemoveFromBlackListBtn = null;
	Button mRemoveFromFocusBtn = null;
	private Handler mHandler = null;
	/**
	 * True while the last relation refresh offered the follow button (relations 0, 2 and 4). The
	 * follow and unfollow handlers flip it so the fan count moves by at most one between
	 * refreshes.
	 */
	boolean switchAddFocus = true;
	Dialog mConfirmDialog = null;
	/**
	 * Set by show and cleared by dismiss or cancel; applyRelations reveals the dialog only while
	 * it is true, so closing before the relation reply arrives keeps the dialog hidden.
	 */
	boolean mNeedShow = false;
	
	/**
	 * One listener instance is shared by the close and report icons and all four action buttons.
	 */
	private View.OnClickListener mOnClickListener = new UserInfoDialogClickListener(this);
	
	public UserInfoDialog(Context context, UserInfo userInfo) {
		super(context);
		mUserInfo = userInfo;
	}
	
	private UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, UserInfo userInfo) {
		super(context, cancelable, cancelListener);
		mUserInfo = userInfo;
	}

	
	public UserInfoDialog(Context context, int theme, UserInfo userInfo) {
		super(context, theme);
		mUserInfo = userInfo;
	}

    /**
     * updateViews writes straight into the bound views, so this needs setContentView to have run
     * first.
     */
    public void setUserInfo(UserInfo userInfo) {
    	mUserInfo = userInfo;
    	updateViews();
    }
    
    
    /**
     * Binds every view and attaches the shared listener, then fills the views from mUserInfo. The
     * layout must contain all these ids, otherwise findViewById returns null and setting a
     * listener throws, and mUserInfo must already be set.
     */
    @Override
    public void setContentView(int layoutId) {
    	super.setContentView(layoutId);
        mCloseImg = (ImageView) findViewById(R.id.user_info_dialog_close);
        mCloseImg.setOnClickListener(mOnClickListener);
        mReportViolationImg = (ImageView)findViewById(R.id.user_info_dialog_header_violation);
        mReportViolationImg.setOnClickListener(mOnClickListener);
        mBlackListIcon = (ImageView) findViewById(R.id.user_info_blacklist_icon);
        mIconImg = (ImageView)findViewById(R.id.user_info_dialog_icon);
        mName = (TextView)findViewById(R.id.user_info_dialog_nickname);
        mUserName = (TextView) findViewById(R.id.user_info_dialog_user_name);
        mSignature = (TextView) findViewById(R.id.user_info_dialog_signature);
        mFocusCount = (TextView)findViewById(R.id.user_info_dialog_focus_count);
        mFansCount = (TextView)findViewById(R.id.user_info_dialog_fans_count);
        mAddToBlackListBtn = (Button) findViewById(R.id.user_info_dialog_add_to_block_list);
        mAddToBlackListBtn.setOnClickListener(mOnClickListener);
        mAddToFocusBtn = (Button) findViewById(R.id.user_info_dialog_follow_btn);
        mAddToFocusBtn.setOnClickListener(mOnClickListener);
        mRemoveFromBlackListBtn = (Button) findViewById(R.id.user_info_dialog_remove_from_block_list);
        mRemoveFromBlackListBtn.setOnClickListener(mOnClickListener);
        mRemoveFromFocusBtn = (Button) findViewById(R.id.user_info_dialog_unfollow_btn);
        mRemoveFromFocusBtn.setOnClickListener(mOnClickListener);
        updateViews();
    }
    
    /**
     * super.show is not called here; the dialog appears from applyRelations once the relation is
     * known, so a failed or unparsable relation reply leaves it hidden.
     */
    @Override
    public void show() {
    	mNeedShow = true;
    	queryFollowState();
    }
    
    /**
     * The posted message carries the keys relations (mRelations) and userinfo (mUserInfo as JSON),
     * so the handler's owner learns the final state after any follow or blacklist changes.
     */
    @Override
    public void dismiss() {
    	super.dismiss();
    	mNeedShow = false;
    	if (mHandler != null) {
    		Message msg = mHandler.obtainMessage();
    		Bundle bundle = new Bundle();
    		bundle.putInt("relations", mRelations);
    		bundle.putString("userinfo", mUserInfo.toJsonString());
    		msg.setData(bundle);
    		mHandler.sendMessage(msg);
    	}
    }
    
    @Override
    public void cancel() {
    	super.cancel();
    	mNeedShow = false;
    }

    public void setHandler(Handler handler) {
    	mHandler = handler;
    }
    
    /**
     * Asks for the relation of the single uid in mUserInfo; it is run again after each successful
     * action so the buttons track the server.
     */
    final void queryFollowState() {
    	ArrayList<Long> uids = new ArrayList<Long>();
    	uids.add(mUserInfo.uid);
        ServerApi.getRelations(uids, new UserInfoDialogFocusCallback(this));
    }



    private void applyRelationView(int relation) {
        UserInfo cUser = DataManager.getInstance().getUser();

        mReportViolationImg.setVisibility(View.VISIBLE);

        // A current user of type 1 gets no follow or blacklist actions; only the report icon, made
        // visible above, remains.
        if (cUser.type == 1) {
            mRemoveFromBlackListBtn.setVisibility(View.GONE);
            mAddToFocusBtn.setVisibility(View.GONE);
            mAddToBlackListBtn.setVisibility(View.GONE);
            mRemoveFromFocusBtn.setVisibility(View.GONE);
            mBlackListIcon.setVisibility(View.INVISIBLE);
        } else if (mUserInfo.uid == cUser.uid) {
            mRemoveFromBlackListBtn.setVisibility(View.GONE);
            mAddToFocusBtn.setVisibility(View.GONE);
            mAddToBlackListBtn.setVisibility(View.GONE);
            mRemoveFromFocusBtn.setVisibility(View.GONE);
            mBlackListIcon.setVisibility(View.INVISIBLE);
            mReportViolationImg.setVisibility(View.GONE);
        } else if (relation == 1) {
            mRemoveFromBlackListBtn.setVisibility(View.GONE);
            mAddToFocusBtn.setVisibility(View.GONE);
            mAddToBlackListBtn.setVisibility(View.VISIBLE);
            mRemoveFromFocusBtn.setVisibility(View.VISIBLE);
            mBlackListIcon.setVisibility(View.INVISIBLE);
            switchAddFocus = false;
        } else if (relation == 2 || relation == 0) {
            mRemoveFromBlackListBtn.setVisibility(View.GONE);
            mAddToFocusBtn.setVisibility(View.VISIBLE);
            mAddToBlackListBtn.setVisibility(View.VISIBLE);
            mRemoveFromFocusBtn.setVisibility(View.GONE);
            mBlackListIcon.setVisibility(View.INVISIBLE);
            switchAddFocus = true;
        } else if (relation == 4) {
            mRemoveFromBlackListBtn.setVisibility(View.VISIBLE);
            mAddToFocusBtn.setVisibility(View.VISIBLE);
            mAddToBlackListBtn.setVisibility(View.GONE);
            mRemoveFromFocusBtn.setVisibility(View.GONE);
            mBlackListIcon.setVisibility(View.VISIBLE);
            switchAddFocus = true;
        } else if (relation == 8) {

            mRemoveFromBlackListBtn.setVisibility(View.GONE);
            mAddToFocusBtn.setVisibility(View.GONE);
            mAddToBlackListBtn.setVisibility(View.GONE);
            mRemoveFromFocusBtn.setVisibility(View.GONE);
            mBlackListIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A missing result_code reads as 0 and counts as success. On any nonzero code the error goes
     * to ApiErrorHandler, and on malformed JSON the exception is only printed; in both cases the
     * dialog stays hidden.
     */
    final void applyRelations(String responseBody) {
		try {
			int resultCode = 0;
			String resultDesc = "";
			
			JSONObject objLogin = new JSONObject(responseBody);
			resultCode = objLogin.optInt("result_code");
			resultDesc = objLogin.optString("result_desc");
			
			if(0 == resultCode){
				Logger.info("WW", "check relations success");
				String relations = objLogin.optString("relations");
				mRelations = parseRelations(relations);
				applyRelationView(mRelations);
				if (mNeedShow) {
					// Calls the Dialog implementation directly, since the overriding show would
					// just start another relation query.
					super.show();
				}
			}else{
				Logger.info("WW", "check relations failed");
			//error
				ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Looks up this user's uid as a key in the relations JSON object and keeps only the lowest of
     * bits 0 to 3 that is set. Example: code 6 (binary 110) has bit 0 clear and bit 1 set, giving
     * 2; code 12 gives 4; code 16, a missing uid or bad JSON all give 0.
     */
    final int parseRelations(String relationsStr) {
		int relation = 0;
		try {
    		JSONObject objRelation = new JSONObject(relationsStr);
			int relationCode = objRelation.optInt(String.valueOf(mUserInfo.uid), 0);
			
			// the lowest set bit of the code decides the relation
			if ((relationCode & 1) != 0) 
			{
				relation = 1;
			} else if (((relationCode >> 1) & 1) != 0)
			{
				relation = 2;
			} else if (((relationCode >> 2) & 1) != 0)
			{
				relation = 4;
			} else if (((relationCode >> 3) & 1) != 0) 
			{
				relation = 8;
			}
    	} catch (JSONException e) {
			e.printStackTrace();
		}
		return relation;
    }

    /**
     * Hands the raw body to DataManager as the current user.
     */
    private static void saveCurrentUser(String responseBody) {
    	DataManager.getInstance().setUser(responseBody);
    }
    
    /**
     * Copies only the three counters and the relation from a freshly parsed UserInfo onto the
     * existing object, leaving the profile text, avatar and object identity as they were.
     */
    private void mergeUserInfo(String responseBody) {
    	UserInfo updateUserInfo = new UserInfo(responseBody);
    	mUserInfo.blacklistCount = updateUserInfo.blacklistCount;
    	mUserInfo.followersCount = updateUserInfo.followersCount;
    	mUserInfo.friendsCount = updateUserInfo.friendsCount;
    	mUserInfo.relation = updateUserInfo.relation;
    }
    
    /**
     * Performs the same lookups and listener setup as setContentView, without the refresh through
     * updateViews.
     */
    private void bindViews() {
        mCloseImg = (ImageView) findViewById(R.id.user_info_dialog_close);
        mCloseImg.setOnClickListener(mOnClickListener);
        mReportViolationImg = (ImageView)findViewById(R.id.user_info_dialog_header_violation);
        mReportViolationImg.setOnClickListener(mOnClickListener);
        mBlackListIcon = (ImageView) findViewById(R.id.user_info_blacklist_icon);
        mIconImg = (ImageView)findViewById(R.id.user_info_dialog_icon);
        mName = (TextView)findViewById(R.id.user_info_dialog_nickname);
        mUserName = (TextView) findViewById(R.id.user_info_dialog_user_name);
        mSignature = (TextView) findViewById(R.id.user_info_dialog_signature);
        mFocusCount = (TextView)findViewById(R.id.user_info_dialog_focus_count);
        mFansCount = (TextView)findViewById(R.id.user_info_dialog_fans_count);
        mAddToBlackListBtn = (Button) findViewById(R.id.user_info_dialog_add_to_block_list);
        mAddToBlackListBtn.setOnClickListener(mOnClickListener);
        mAddToFocusBtn = (Button) findViewById(R.id.user_info_dialog_follow_btn);
        mAddToFocusBtn.setOnClickListener(mOnClickListener);
        mRemoveFromBlackListBtn = (Button) findViewById(R.id.user_info_dialog_remove_from_block_list);
        mRemoveFromBlackListBtn.setOnClickListener(mOnClickListener);
        mRemoveFromFocusBtn = (Button) findViewById(R.id.user_info_dialog_unfollow_btn);
        mRemoveFromFocusBtn.setOnClickListener(mOnClickListener);
    }

    private void updateViews() {
    	int res = 0;
		
		// Default avatar follows gender: 1 male, 2 female, 0 generic; any other gender leaves res
		// at 0 as the fallback passed to ImageLoader.
		if(mUserInfo.gender == 1){
			res = R.drawable.login_signup_default_photo_male;
		}else if(mUserInfo.gender == 2){
			res = R.drawable.login_signup_default_photo_female;
		}else if(mUserInfo.gender == 0){
			res = R.drawable.headshot_default;
		}
		
		ImageLoader.getInstance().display(mIconImg, mUserInfo.avatar, res);

        // The literal text null is treated like an empty nickname and hides the field.
        if(!TextUtils.isEmpty(mUserInfo.nickname) && !mUserInfo.nickname.equals("null")){
	        mName.setVisibility(View.VISIBLE);
	        mName.setText(mUserInfo.nickname);
        }else{
        	mName.setVisibility(View.GONE);
        }
        
        mUserName.setText(mUserInfo.username);
        
        // Unlike the nickname, an empty signature clears the text but keeps the view in the
        // layout.
        if(!TextUtils.isEmpty(mUserInfo.signature) && !mUserInfo.signature.equals("null")){
        	mSignature.setText(mUserInfo.signature);
        }else{
        	mSignature.setText("");
        }

        // friendsCount feeds the focus count and followersCount the fan count.
        mFocusCount.setText(String.valueOf(mUserInfo.friendsCount));
        mFansCount.setText(String.valueOf(mUserInfo.followersCount));
    }


    /**
     * Renders the dialog's decor view into a bitmap through its drawing cache and sends it with an
     * empty text argument in a report for this uid.
     */
    final void reportViolation() {
		// Without a user there is no uid to report, so the request is skipped.
		if (mUserInfo == null) {
			Logger.warn(TAG, "onReportViolation user info is null!");
			return;
		}

		long targetUid = mUserInfo.uid;        		

		View dv = getWindow().getDecorView();
        dv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		dv.setDrawingCacheEnabled(true);
		Bitmap bm = dv.getDrawingCache(true);
		
		ServerApi.reportUser(targetUid, "", bm, new UserInfoDialogReportCallback(this));
	}

	/**
	 * Same capture as in reportViolation, returning the decor view's drawing-cache bitmap.
	 */
	private Bitmap captureScreen() {
		View dv = getWindow().getDecorView();
		dv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		dv.setDrawingCacheEnabled(true);
		Bitmap bm = dv.getDrawingCache(true);
		return bm;
	}

	/**
	 * The confirmation dialog is built once and reused; its cancel and confirm texts get listeners
	 * tied to this dialog, and its message comes from a blacklist string resource.
	 */
	final void showConfirmDialog() {
		if (mConfirmDialog == null) {
			mConfirmDialog = new Dialog(getContext(), R.style.dialog);
			mConfirmDialog.setContentView(R.layout.dialog_confirm);
			TextView title = (TextView) mConfirmDialog.findViewById(R.id.tv_content);
			title.setText(R.string.blacklist_not_remove_from_fans_directly);
			TextView cancel = (TextView) mConfirmDialog.findViewById(R.id.cancelTextView);
			TextView confirm = (TextView) mConfirmDialog.findViewById(R.id.okTextView);
			cancel.setOnClickListener(new UserInfoDialogCancelClickListener(this));
			confirm.setOnClickListener(new UserInfoDialogConfirmClickListener(this));
		}
		mConfirmDialog.show();
	}

	/**
	 * Same avatar choice as in updateViews, without the text fields.
	 */
	private void updateIcon() {
		int res = 0;
		
		if(mUserInfo.gender == 1){
			res = R.drawable.login_signup_default_photo_male;
		}else if(mUserInfo.gender == 2){
			res = R.drawable.login_signup_default_photo_female;
		}else if(mUserInfo.gender == 0){
			res = R.drawable.headshot_default;
		}
		
		ImageLoader.getInstance().display(mIconImg, mUserInfo.avatar, res);
	}

	/**
	 * Same nickname and user name handling as in updateViews.
	 */
	private void updateName() {
		if(!TextUtils.isEmpty(mUserInfo.nickname) && !mUserInfo.nickname.equals("null")){
	        mName.setVisibility(View.VISIBLE);
	        mName.setText(mUserInfo.nickname);
        }else{
        	mName.setVisibility(View.GONE);
        }
        
        mUserName.setText(mUserInfo.username);
	}

	/**
	 * Same signature handling as in updateViews.
	 */
	private void updateSignature() {
		if(!TextUtils.isEmpty(mUserInfo.signature) && !mUserInfo.signature.equals("null")){
        	mSignature.setText(mUserInfo.signature);
        }else{
        	mSignature.setText("");
        }
	}

	final void followUser() {
		ServerApi.followUser(mUserInfo.uid, new UserInfoDialogFocusAddCallback(this));
	}

	/**
	 * On success raises the fan count once: with followersCount 10 and switchAddFocus true the
	 * count shows 11 and the flag turns false, so a second success before the refresh leaves it at
	 * 11. The relation is then queried again, and applyRelationView sets the flag from the server
	 * state.
	 */
	final void handleFollowResponse(String responseBody) {
    	try {
    		int resultCode = 0;
    		String resultDesc = "";
    		
    		JSONObject objFollow = new JSONObject(responseBody);
			resultCode = objFollow.optInt("result_code");
			resultDesc = objFollow.optString("result_desc");
    		if(0 == resultCode){
    			Logger.info("WW", "follow user " + mUserInfo.uid + " successfully!");
    			if (switchAddFocus) {
    				mUserInfo.followersCount++;
    				mFansCount.setText(String.valueOf(mUserInfo.followersCount));
    				switchAddFocus = false;
    			}
    			queryFollowState();
    		} else {
    			Logger.info("WW", "follow user" + mUserInfo.uid + " failed!");
    			ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		Logger.error("WW", "FollowUser responsebody json unmarshall exception " + e.toString());
    	}
	}

	/**
	 * The true argument selects adding to the blacklist.
	 */
	final void addToBlackList() {
		ServerApi.updateBlacklist(true, mUserInfo.uid, new UserInfoDialogBlackListAddCallback(this));
	}

	/**
	 * On success both the full user record and the relation are fetched again, so counts changed
	 * by blacklisting are taken from the server rather than adjusted here.
	 */
	final void handleAddBlackListResponse(String responseBody) {
    	try {
    		int resultCode = 0;
    		String resultDesc = "";
    		
    		JSONObject objFollow = new JSONObject(responseBody);
			resultCode = objFollow.optInt("result_code");
			resultDesc = objFollow.optString("result_desc");
    		if(0 == resultCode){
    			Logger.info("WW", "add user " + mUserInfo.uid + " to blacklist successfully!");
    			switchAddFocus = true;
    			queryRelations(mUserInfo.uid);
    			queryFollowState();
    		} else {
    			Logger.info("WW", "add user " + mUserInfo.uid + " to blacklist failed!");
    			ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
    		}
    	} catch (JSONException e) {
    		Logger.error("WW", "Add BlackList responsebody json unmarshall exception " + e.toString());
    		e.printStackTrace();
    	}
	}

	final void unfollowUser() {
		ServerApi.unfollowUser(mUserInfo.uid, new UserInfoDialogUnfollowCallback(this));
	}

	/**
	 * Mirror of handleFollowResponse: the count drops only while switchAddFocus is false, e.g. 11
	 * becomes 10 and the flag turns true, before the relation is queried again.
	 */
	final void handleUnfollowResponse(String responseBody) {
    	try {
    		int resultCode = 0;
    		String resultDesc = "";
    		
    		JSONObject objFollow = new JSONObject(responseBody);
			resultCode = objFollow.optInt("result_code");
			resultDesc = objFollow.optString("result_desc");
    		if(0 == resultCode){
    			Logger.info("WW", "unfollow user " + mUserInfo.uid + " successfully!");
    			if (!switchAddFocus) {
    				mUserInfo.followersCount--;
    				mFansCount.setText(String.valueOf(mUserInfo.followersCount));
    				switchAddFocus = true;
    			}
    			queryFollowState();
    		} else {
    			Logger.info("WW", "unfollow user" + mUserInfo.uid + " failed! due to " + resultDesc);
    			ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		Logger.error("WW", "unFollowUser responsebody json unmarshall exception " + e.toString());
    	}
	}

	/**
	 * The false argument selects removal from the blacklist.
	 */
	final void removeFromBlackList() {
		ServerApi.updateBlacklist(false, mUserInfo.uid, new UserInfoDialogBlackListRemoveCallback(this));
	}

	/**
	 * As with adding, success refreshes both the user record and the relation; resultDesc is
	 * logged on failure.
	 */
	final void handleRemoveBlackListResponse(String responseBody) {
    	try {
    		int resultCode = 0;
    		String resultDesc = "";
    		
    		JSONObject objFollow = new JSONObject(responseBody);
			resultCode = objFollow.optInt("result_code");
			resultDesc = objFollow.optString("result_desc");
    		if(0 == resultCode){
    			Logger.info("WW", "remove user " + mUserInfo.uid + " from blacklist successfully!");
    			switchAddFocus = true;
    			queryRelations(mUserInfo.uid);
    			queryFollowState();
    		} else {
    			Logger.info("WW", "remove user " + mUserInfo.uid + " from blacklist failed! due to " + resultDesc);
    			ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
    		}
    	} catch (JSONException e) {
    		Logger.error("WW", "remove BlackList responsebody json unmarshall exception " + e.toString());
    		e.printStackTrace();
    	}
	}

	/**
	 * Requests the full user record for uid through getUserInfo; the relation itself comes from
	 * queryFollowState.
	 */
	private void queryRelations(long uid) {
		ServerApi.getUserInfo(uid, new UserInfoDialogUserInfoCallback(this));
	}



	/**
	 * Replaces mUserInfo with a new object parsed from the user field and redraws every view
	 * through setUserInfo. References to the old object stop tracking the dialog, and the dismiss
	 * message then carries the new record.
	 */
	final void handleUserInfoResponse(String responseBody) {
		try {
    		int resultCode = 0;
    		String resultDesc = "";
    		
    		JSONObject objFollow = new JSONObject(responseBody);
			resultCode = objFollow.optInt("result_code");
			resultDesc = objFollow.optString("result_desc");
    		if(0 == resultCode){
    			Logger.info("WW", "getUserInfo success");
    			String userInfo = objFollow.optString("user");
    			setUserInfo(new UserInfo(userInfo));
    		} else {
    			Logger.info("WW", "getUserInfo failed");
    			ApiErrorHandler.getInstance().showError(getContext(), resultCode, null);	
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
	}
}
