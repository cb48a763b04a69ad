/*
 * Runs the "me" tab, which shows the cached user's headshot, nickname, account, signature and
 * counters, saves edited nickname and signature to the server, and opens the follow, fan,
 * blacklist, history, setting, search and prediction screens. onActivityCreated binds the views
 * and the title bar the activity shares with other tabs. Each time the tab is shown again,
 * onHiddenChanged takes back that title bar and calls fetchUserInfo, and handleUserInfoResponse
 * stores the reply in DataManager and fills the views. A headshot change chains results through
 * onActivityResult: pick or take a photo, crop it in ClipHeadShotActivity, upload it, then fetch
 * the user again. The helper listener classes are constructed with this fragment so they can reach
 * its package-level methods.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.AdvanceNoticeActivity;
import com.yy.wewatch.activity.ClipHeadShotActivity;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.ImageCodec;
import com.yy.wwbase.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {

	/**
	 * Ids accepted by jumpFragment. FOCUS, FANS and BLACKLIST are also passed to
	 * ThreeListFragment.setMode, so the one list fragment can tell which list to show.
	 */
	public static final int FRAGMENT_SETTING = 0;
	public static final int FRAGMENT_FOCUS = 1;
	public static final int FRAGMENT_FANS = 2;
	public static final int FRAGMENT_BLACKLIST = 3;
	public static final int FRAGMENT_SEARCH = 4;
	public static final int FRAGMENT_HISTORY = 5;
	public static final int FRAGMENT_ADVANCENOTICE = 6;
	
	private static final int INPUT_LIMIT_NICKNAME = 40;
	private static final int INPUT_LIMIT_PROFILEINFO = 80;
	
	/**
	 * Created in initViews. uploadHeadshot shows it, and both upload handlers dismiss it as their
	 * first step.
	 */
	ProgressDialog mProgressDialog = null;
	/**
	 * Built on the first showHeadShotDialog call and reused after that.
	 */
	Dialog mHeadShotDialog = null;
	
	ImageView mSettingImg = null;
	ImageView mSearchImg = null;
	ImageView mHeadshot = null;
	RelativeLayout mFocusItem = null;
	RelativeLayout mFansItem = null;
	RelativeLayout mBlackListItem = null;
	RelativeLayout mLiveHistoryItem = null;
	RelativeLayout mAdvanceNoticeItem = null;
	/**
	 * Created once in onActivityCreated. jumpFragment and showSettingFragment add this same
	 * instance each time.
	 */
	private SettingFragment settingFrag = null;
	private HistoryFragment historyFrag = null;
	EditText mNickNameEditText = null;
	TextView mAccount = null;
	EditText mProfileInfoEditText = null;
	/** 粉丝数 */
	TextView mFansCounter = null;
	/** 关注数 */
	TextView mFocusCounter = null;
	/** 黑名单计数 */
	TextView mBlackListCounter = null;
	/** 我的预言总数 */
	TextView mMyPredictionCounter = null;
	ImageView mQestionImg = null;
	/** K币总数 */
	TextView mKCoinCounter = null;

	private ScrollView mScrollView = null;

	/**
	 * Request codes sorted out in onActivityResult. They must differ from each other and from
	 * REQUEST_TAKE_PHOTO (12).
	 */
	private static final int REQUEST_IMG = 11;
	private static final int REQUEST_SET_HEADSHOT = 13;
	private static final int REQUEST_MY_PREDICTION = 14;

	// 点击listener
	private View.OnClickListener mOnClickListener = new MeFragmentClickListener(this);
	
	// 软键盘的“确定”按钮listener
	private TextView.OnEditorActionListener mOnEditorActionListener = new EditorActionSubmitListener(this);

	// 自己的监听
	private PlayerUiCallback mLoginListener =new LoginStateListener(this);

	// 拍照保存路径
	String mCurrentPhotoPath;

	private static final int REQUEST_TAKE_PHOTO = 12;

	/**
	 * Created lazily by showThreeListFragment and shared by the follow, fan and blacklist modes.
	 */
	private ThreeListFragment mThreeListFragment = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.me_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These title bar buttons live in the activity layout, not in this fragment's view, so
		// they are looked up through getActivity() and set up again in onHiddenChanged.
		mSettingImg = (ImageView) getActivity().findViewById(R.id.LiveOrSettingsBtn);
		mSettingImg.setImageResource(R.drawable.settings_btn_selector);
		mSettingImg.setOnClickListener(mOnClickListener);
		mSearchImg = (ImageView) getActivity().findViewById(R.id.SearchBtn);
		
		// initViews calls getView(), which is non-null here because onCreateView has already
		// returned the inflated layout.
		initViews();
		// The listener stays registered for the fragment's whole life and is removed in onDestroy.
		// Registering it twice without that removal would leave a stale entry behind.
		WeWatchApplication.getInstance().addLoginListener(mLoginListener);
		settingFrag = new SettingFragment();
		historyFrag = new HistoryFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeWatchApplication.getInstance().removeLoginListener(mLoginListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the tab becomes visible again. Other screens change the shared title bar
		// and buttons, so each one is reset here before the user data is refreshed from the
		// server.
		if(!hidden) {
			getActivity().findViewById(R.id.MainTabRl).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.TitleBarRl).setVisibility(View.GONE);
			TextView mTitleTxt = (TextView)getActivity().findViewById(R.id.TitleTxt);
			// The title text is made visible only when the login prompt is not showing. Otherwise
			// only its text and click handler are reset.
			if(getActivity().findViewById(R.id.LoginTv).getVisibility()!=View.VISIBLE) {
				mTitleTxt.setVisibility(View.VISIBLE);
			}
			mTitleTxt.setText("我");
			mTitleTxt.setOnClickListener(null);
			mSettingImg.setVisibility(View.VISIBLE);
			mSettingImg.setImageResource(R.drawable.settings_btn_selector);
			mSettingImg.setOnClickListener(mOnClickListener);
			mSearchImg.setVisibility(View.VISIBLE);
			mSearchImg.setImageResource(R.drawable.search_btn_selector);
			mSearchImg.setOnClickListener(mOnClickListener);
			((ImageView)getActivity().findViewById(R.id.LiveBtn)).setVisibility(View.GONE);
			((LinearLayout)getActivity().findViewById(R.id.TitleBarLl)).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.TitleBg).setVisibility(View.VISIBLE);
			fetchUserInfo();
			//hiido report
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Me_Enter_Click, null);
		}
	}

	/**
	 * Binds every view and hooks up listeners. Both edit boxes share the click and editor-action
	 * listeners, and each gets its own text watcher.
	 */
	final void initViews() {
		mProgressDialog = new ProgressDialog(getActivity());

		mHeadshot = (ImageView) getView().findViewById(R.id.HeadshotImg);
		mHeadshot.setOnClickListener(mOnClickListener);
		// 昵称
		mNickNameEditText = (EditText) getView().findViewById(R.id.NicknameEdt);
		mNickNameEditText.setOnEditorActionListener(mOnEditorActionListener);
		mNickNameEditText.setOnClickListener(mOnClickListener);
		mNickNameEditText.addTextChangedListener(new NickNameTextWatcher(this));
		// 账户
		mAccount = (TextView) getView().findViewById(R.id.AccountTxt);
		mAccount.setOnLongClickListener(new AccountLongClickListener(this));
		// 个人签名
		mProfileInfoEditText = (EditText) getView().findViewById(R.id.ProfileInfo);
		mProfileInfoEditText.setOnClickListener(mOnClickListener);
		mProfileInfoEditText.setOnEditorActionListener(mOnEditorActionListener);
		mProfileInfoEditText.addTextChangedListener(new ProfileInfoTextWatcher(this));
		// 关注数
		mFocusCounter = (TextView)getView().findViewById(R.id.FocusCounter);
		// 拉黑数计数
		mBlackListCounter = (TextView) getView().findViewById(R.id.BlackListCounter);
		// 粉丝数计数
		mFansCounter = (TextView)getView().findViewById(R.id.FansCounter);
		// 我的预言总数
		mMyPredictionCounter = (TextView) getView().findViewById(R.id.MyPredictionCounter);
		// 进入关注列表
		mFocusItem = (RelativeLayout)getView().findViewById(R.id.FocusListRl);
		mFocusItem.setOnClickListener(mOnClickListener);
		// 进入粉丝列表
		mFansItem = (RelativeLayout)getView().findViewById(R.id.FansListRl);
		mFansItem.setOnClickListener(mOnClickListener);
		// 进入拉黑列表
		mBlackListItem = (RelativeLayout)getView().findViewById(R.id.BlackListRl);
		mBlackListItem.setOnClickListener(mOnClickListener);
		// 观看历史
		mLiveHistoryItem = (RelativeLayout)getView().findViewById(R.id.LiveHistoryRl);
		mLiveHistoryItem.setOnClickListener(mOnClickListener);
		// 我的预言
		mAdvanceNoticeItem = (RelativeLayout) getView().findViewById(R.id.AdvanceNoticeRl);
		mAdvanceNoticeItem.setOnClickListener(mOnClickListener);
		// The scroll view is looked up through the activity, and touching it hides the soft
		// keyboard.
		mScrollView = (ScrollView)getActivity().findViewById(R.id.MeScrollView);
		mScrollView.setOnTouchListener(new TouchHideKeyboardListener(this));
		
		mQestionImg = (ImageView) getView().findViewById(R.id.KCoinQestionImage);
		mQestionImg.setOnClickListener(mOnClickListener);
		mKCoinCounter = (TextView) getView().findViewById(R.id.KCoinCounter);
	}
	
	/**
	 * Fills the views from the cached user without a network call. The int counters become text by
	 * concatenation with "". The prediction count is the one value fetched from the server.
	 */
	private void refreshUserInfoViews() {
		UserInfo user = DataManager.getInstance().getUser();
		// 头像
		ImageLoader.getInstance().display(mHeadshot, user.avatar, -1);
		// 昵称
		mNickNameEditText.setText(user.nickname);
		// 账户
		mAccount.setText("快看号:" + user.username);
		// 个人签名
		mProfileInfoEditText.setText(user.signature);
		// 关注数
		mFocusCounter.setText(user.friendsCount + "");
		// 拉黑数计数
		mBlackListCounter.setText(user.blacklistCount + "");
		// 粉丝数计数
		mFansCounter.setText(user.followersCount + "");
		// K币总数
		mKCoinCounter.setText(user.balance + "");
		
		// 我的预言总数
		getPredictionNum((int) DataManager.getInstance().getUserId(), 0);
	}

	/**
	 * Sends an asynchronous request. PredictionCountListener receives the result, so the counter
	 * is not updated when this method returns. Every call in this class passes dType 0.
	 */
	public void getPredictionNum(int id, int dType) {
		PredictionCountListener callBack = new PredictionCountListener(this);
		ServerApi.listPredictions(id, dType, callBack);
	}

	/**
	 * jumpFragment calls this on every navigation, so pending edits are saved as the user leaves.
	 * matches() needs the whole text to be whitespace. For example, "  " shows a hint and returns,
	 * while "" does not match and is sent. The nickname is checked first, so a blank nickname
	 * stops the call before the signature is checked.
	 */
	final void submitUserInfo() {

		// 如果前输入的是全空格, 不做更新
		if (mNickNameEditText.getText().toString().matches("\\s+?")) {
			Toast.makeText(getView().getContext(), R.string.empty_nickname_hint,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (mProfileInfoEditText.getText().toString().matches("\\s+?")) {
			Toast.makeText(getView().getContext(), R.string.empty_profileinfo_hint,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 回收键盘
		InputMethodManager imm = (InputMethodManager) getView().getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard and cursor for both fields, since either one may have focus.
		imm.hideSoftInputFromWindow(mNickNameEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mProfileInfoEditText.getWindowToken(), 0);
		mNickNameEditText.setCursorVisible(false);
		mProfileInfoEditText.setCursorVisible(false);
		// Send update request
		
		try {
			// The server expects the user fields as one JSON string in the "user" parameter. The
			// cached account goes in "ticket", and MeLoginCallback handles the reply.
			JSONObject userJsonObject = new JSONObject();
			userJsonObject.put("nickname", mNickNameEditText.getText().toString());
			userJsonObject.put("signature", mProfileInfoEditText.getText().toString());
			Logger.info("WW", "updateUserInfo " + userJsonObject.toString());
			MeLoginCallback requestCallback = new MeLoginCallback(this);
			RequestParams params = new RequestParams();
			params.put("ticket", DataManager.getInstance().getCachedAccount());
			params.put("user", userJsonObject.toString());
			ServerApi.post(ApiConfig.getInstance().getUrl("/user/update"), params, requestCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each branch opens the target screen and then submits the user info. An unknown id does
	 * nothing and submits nothing.
	 */
	public void jumpFragment(int fragmentID) {
		switch (fragmentID) {
		case FRAGMENT_SETTING:
			FragmentTransaction setTransaction = getFragmentManager().beginTransaction();
			setTransaction.hide(MeFragment.this);
			// Pops the top back-stack entry first, so a sub-page that is already open is replaced
			// instead of stacked. Because of addToBackStack, pressing back later undoes the add
			// and hide and shows this fragment again.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStackImmediate();
			}
			setTransaction.add(R.id.MainTab1Container,
					settingFrag, "settingFragment").show(settingFrag).addToBackStack(null).commit();
			submitUserInfo();
			break;
		case FRAGMENT_FOCUS:
			showThreeListFragment(FRAGMENT_FOCUS, MeFragment.this);
			submitUserInfo();
			break;
		case FRAGMENT_FANS:
			showThreeListFragment(FRAGMENT_FANS, MeFragment.this);
			submitUserInfo();
			break;
		case FRAGMENT_BLACKLIST:
			showThreeListFragment(FRAGMENT_BLACKLIST, MeFragment.this);
			submitUserInfo();
			break;
		case FRAGMENT_SEARCH:
			// Assumes the host activity is a MainActivity. Any other host would throw
			// ClassCastException here.
			MainActivity parentActivity = ((MainActivity)getActivity());
			parentActivity.showSearchFragment(MeFragment.this);
			submitUserInfo();
			break;
		case FRAGMENT_HISTORY:
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.hide(MeFragment.this);
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStackImmediate();
			}
			transaction.add(R.id.MainTab1Container,
					historyFrag, "historyFragment").show(historyFrag).addToBackStack(null).commit();
			submitUserInfo();
			break;
		case FRAGMENT_ADVANCENOTICE:
			jumpToAdvanceNotice();
			submitUserInfo();
			break;
		default:
			break;
		}
	}
	
	private void loadHeadshot(UserInfo user) {
		ImageLoader.getInstance().display(mHeadshot, user.avatar, -1);
	}
	
	// 装载关注、粉丝和黑名单列表的fragment
	public void showThreeListFragment(int mode, Fragment from) {
		if(mThreeListFragment == null) {
			mThreeListFragment = new ThreeListFragment();
		}
		mThreeListFragment.setMode(mode);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(from);
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		}
		transaction.add(R.id.MainTab1Container,
				mThreeListFragment, "ThreeListFragment").show(mThreeListFragment).addToBackStack(null).commit();
	}
	
	/**
	 * Performs the same transaction as the FRAGMENT_SETTING case, without submitting the user
	 * info.
	 */
	private void showSettingFragment()
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(MeFragment.this);
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		}
		transaction.add(R.id.MainTab1Container,
				settingFrag, "settingFragment").show(settingFrag).addToBackStack(null).commit();
	}
	
	/**
	 * Performs the same transaction as the FRAGMENT_HISTORY case, without submitting the user
	 * info.
	 */
	private void showHistoryFragment()
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(MeFragment.this);
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		}
		transaction.add(R.id.MainTab1Container,
				historyFrag, "historyFragment").show(historyFrag).addToBackStack(null).commit();
	}
	
	private void jumpToAdvanceNotice()
	{
		// Passes the current user id. When the activity returns, the REQUEST_MY_PREDICTION branch
		// of onActivityResult reloads the prediction count.
		Intent advanceNoticeIntent = new Intent(getActivity(), AdvanceNoticeActivity.class);
	    advanceNoticeIntent.putExtra(AdvanceNoticeActivity.UID_EXTRA, DataManager.getInstance().getUserId());
	    startActivityForResult(advanceNoticeIntent, REQUEST_MY_PREDICTION);
	    // Passing 0, 0 turns off the window transition animation for this launch.
	    getActivity().overridePendingTransition(0, 0);
	  //hiido report
	 HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_MyBtn_Click, null);
	}

	/**
	 * 拉取最新的用户信息
	 **/
	final void fetchUserInfo() {
		// Asks the server for the user identified by the cached uid. ConfigResponseListener
		// handles the reply.
		ConfigResponseListener requestCallback = new ConfigResponseListener(this);
		ServerApi.getUserInfo(DataManager.getInstance().getUser().uid, requestCallback);
	}

	/**
	 * Parses the reply and treats result_code 0 as success. optInt returns 0 when the key is
	 * missing, so a JSON body without result_code also counts as success. On success the "user"
	 * JSON string is stored in DataManager and read back as a UserInfo to fill the views. A body
	 * that is not valid JSON is only logged.
	 */
	void handleUserInfoResponse(String responseBody) {
		int resCode;
		String resDescString;
		JSONObject jsonObjectResponse;
		try {
			jsonObjectResponse = new JSONObject(responseBody);
			resCode = jsonObjectResponse.optInt("result_code");
			resDescString = jsonObjectResponse.optString("result_desc");
			if (resCode == 0) {
				Logger.info("WW", "get newest userinfo success");
				String userString = jsonObjectResponse.optString("user");
				DataManager.getInstance().setUser(userString);
				UserInfo user = DataManager.getInstance().getUser();
				// 头像
				ImageLoader.getInstance().display(mHeadshot, user.avatar, -1);
				// 昵称
				mNickNameEditText.setText(user.nickname);
				// 账户
				mAccount.setText("快看号:" + user.username);
				// 个人签名
				mProfileInfoEditText.setText(user.signature);
				// 关注数
				mFocusCounter.setText(user.friendsCount + "");
				// 拉黑数计数
				mBlackListCounter.setText(user.blacklistCount + "");
				// 粉丝数计数
				mFansCounter.setText(user.followersCount + "");
				// K币总数
				mKCoinCounter.setText(user.balance+"");
				// 我的预言总数
				getPredictionNum((int) DataManager.getInstance().getUserId(), 0);
			} else {
				Logger.info("WW", "get newest userinfo failed, resDescString = " + resDescString);
			}
		} catch (JSONException e) {
			Logger.error("WW", "get newest userinfo responsebody json unmarshall exception " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same /user/update request as submitUserInfo, but skips the blank-text checks and
	 * the keyboard handling.
	 */
	private void sendUpdateUserInfo() {

		try {
			JSONObject userJsonObject = new JSONObject();
			userJsonObject.put("nickname", mNickNameEditText.getText().toString());
			userJsonObject.put("signature", mProfileInfoEditText.getText().toString());
			Logger.info("WW", "updateUserInfo " + userJsonObject.toString());
			MeLoginCallback requestCallback = new MeLoginCallback(this);
			RequestParams params = new RequestParams();
			params.put("ticket", DataManager.getInstance().getCachedAccount());
			params.put("user", userJsonObject.toString());
			ServerApi.post(ApiConfig.getInstance().getUrl("/user/update"), params, requestCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the DataManager cache and logs the stored user, without touching any views,
	 * which is why it can be static. As in the other handlers, a missing result_code reads as 0
	 * and is treated as success.
	 */
	static void handleUpdateUserInfoResponse(String responseBody) {
		int resCode;
		String resDescString;
		JSONObject jsonObjectResponse;
		try {
			jsonObjectResponse = new JSONObject(responseBody);
			resCode = jsonObjectResponse.optInt("result_code");
			resDescString = jsonObjectResponse.optString("result_desc");
			if (resCode == 0) {
				Logger.info("WW", "update user info successfully!");
				String userString = jsonObjectResponse.optString("user");
				DataManager.getInstance().setUser(userString);
				DataManager.getInstance().getUser().logInfo();
			} else {
				Logger.info("WW", "update user info failed, resCode = " + resCode
						+ " , and resDescString = " + resDescString);
			}
		} catch (JSONException e) {
			Logger.error("WW", "UpdateUserInfo responsebody json unmarshall exception " + e.toString());
			e.printStackTrace();
		}
	}

	// 用户头像显示对话框
	View.OnClickListener mDialogClickListener = new HeadShotClickListener(this);

	/**
	 * The three dialog entries share mDialogClickListener, which tells them apart by view id.
	 */
	void showHeadShotDialog() {
		if(mHeadShotDialog==null) {
			mHeadShotDialog = new Dialog(getActivity(), R.style.Transparent);
			mHeadShotDialog.setContentView(R.layout.dialog_headshot);
			TextView dialogTVSnapShot = (TextView) mHeadShotDialog.findViewById(R.id.textView3);
			dialogTVSnapShot.setOnClickListener(mDialogClickListener);
			TextView dialogTVTakePhoto = (TextView) mHeadShotDialog
					.findViewById(R.id.textView1);
			dialogTVTakePhoto.setOnClickListener(mDialogClickListener);
			TextView dialogTVUpload = (TextView) mHeadShotDialog.findViewById(R.id.textView2);
			dialogTVUpload.setOnClickListener(mDialogClickListener);
		}
		mHeadShotDialog.show();
	}

	/**
	 * Builds a folder path on mounted external storage and shows a toast and returns when storage
	 * is unavailable. The file name comes from the current milliseconds plus ".png". The camera
	 * writes the full-size image to that file, and mCurrentPhotoPath keeps the path for the
	 * REQUEST_TAKE_PHOTO result.
	 */
	void takePhoto() {
		String photoFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			photoFile = Environment.getExternalStorageDirectory().getPath()
					+ "/WeWatch/headshot/";
		}
		if (TextUtils.isEmpty(photoFile)) {
			Toast.makeText(getActivity(), getString(R.string.can_not_open_sdcard), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		File dir = new File(photoFile);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = System.currentTimeMillis() + ".png";
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 生成文件名参数，原图
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFile, fileName)));

		startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
		mCurrentPhotoPath = photoFile + fileName;
	}

	void pickPhoto() {
		try {
			// If no activity can handle the pick intent, the exception is printed and nothing else
			// happens.
			Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickPhotoIntent, REQUEST_IMG);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理所有startActivityForResult返回的结果
	 * 
	 * @param requestCode
	 *            启动startActivityforResult时的requestCode参数
	 * @param data
	 *            result返回的intent数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareHelper sees every result before the RESULT_OK check, so sharing authorization
		// results reach it even when they are canceled.
		ShareHelper.onAuthorizeResult(requestCode, resultCode, data);
		// Any result that is not OK ends here for every request code. A canceled pick, photo or
		// crop changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_IMG) {
			// Turns the picked content URI into a file path by querying the DATA column. If the
			// cursor is null or empty, nothing is cropped.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				// 跳转界面，传输图片地址
				Intent picIntent = new Intent(getActivity(), ClipHeadShotActivity.class);
				picIntent.putExtra("photo_path", picturePath);
				startActivityForResult(picIntent, REQUEST_SET_HEADSHOT);
				cursor.close();
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO) {
			// Sends the path saved by takePhoto to the crop screen and then clears it, so a path
			// is used once.
			Intent picIntent = new Intent(getActivity(), ClipHeadShotActivity.class);
			picIntent.putExtra("photo_path", mCurrentPhotoPath);
			startActivityForResult(picIntent, REQUEST_SET_HEADSHOT);
			mCurrentPhotoPath = "";
		}else if(requestCode == REQUEST_SET_HEADSHOT) {
			if(resultCode == Activity.RESULT_OK) {
				String clipFile = data.getStringExtra("photo_path");
				// 上传图像至服务器
				uploadHeadshot(clipFile);
			}
		}else if(requestCode == REQUEST_MY_PREDICTION) {
			int id = (int) DataManager.getInstance().getUserId();
			getPredictionNum(id, 0);
		}
	}

	/**
	 * Scales the cropped file with FileUtil.decodeScaled(clipFile, 160, 160) and sends it
	 * base64-encoded as the multipart field "img" with the ticket. The request goes on the
	 * application's shared request queue. The bitmap is also handed to the success listener so the
	 * view can show it without another download.
	 */
	private void uploadHeadshot(String clipFile) {
		mProgressDialog.setTitle("上传头像中...");
		mProgressDialog.show();
		
		// 上传图像至服务器
		Bitmap bitmap = FileUtil.decodeScaled(clipFile, 160, 160);
		AvatarUploadResponseListener requestCallback = new AvatarUploadResponseListener(this, bitmap);
		AvatarUploadErrorListener errorResponseCallback = new AvatarUploadErrorListener(this);
		RequestParams params = new RequestParams();
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.putFile("img", ImageCodec.getInstance().bitmapToBase64(bitmap), "headshot.png", "image/png");
		params.contentType = "multipart/form-data";
		String url = ApiConfig.getInstance().getUrl("/user/avatar/upload");
		// 1 = POST
		com.yy.wwbase.volley.request.JsonRequest jsonRequest = new com.yy.wwbase.volley.request.JsonRequest(1, url, params,
				requestCallback, errorResponseCallback);
		WeWatchApplication.getInstance().gRequestQueue.add(jsonRequest);
	}

	/**
	 * Dismisses the progress dialog first so it closes on every path. An empty body or a null
	 * bitmap returns without any message. On success the headshot shows the uploaded bitmap right
	 * away, and fetchUserInfo then reloads the cached user.
	 */
	private void handleUploadAvatarResponse(String responseBody, Bitmap bitmap) {
		mProgressDialog.dismiss();
		if (responseBody.isEmpty() || (bitmap == null)) {
			return;
		}
		int resCode;
		String resDescString;
		JSONObject jsonObjectResponse;
		try {
			jsonObjectResponse = new JSONObject(responseBody);
			resCode = jsonObjectResponse.optInt("result_code");
			resDescString = jsonObjectResponse.optString("result_desc");
			if (resCode == 0) {
				Logger.info("WW", "upload avatar success!");
				// 刷新头像
				mHeadshot.setImageBitmap(bitmap);
				// 刷新用户信息
				fetchUserInfo();
			} else {
				Logger.info("WW", "upload avatar failed due to " + resDescString);
				ApiErrorHandler.getInstance().showError(getActivity(), resCode, null);
			}
		} catch (JSONException e) {
			Logger.error("WW", "UploadAvatar responsebody json unmarshall exception " + e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * Does the same work as handleUploadAvatarResponse for a reply that is already parsed into a
	 * JSONObject. A null bitmap returns after the dialog is dismissed. A failure code is shown to
	 * the user through ApiErrorHandler.
	 */
	void handleUploadAvatarResult(JSONObject resultObject, Bitmap bitmap) {
		mProgressDialog.dismiss();
		if (bitmap == null) {
			return;
		}
		int resCode;
		String resDescString;
		resCode = resultObject.optInt("result_code");
		resDescString = resultObject.optString("result_desc");
		if (resCode == 0) {
			Logger.info("WW", "upload avatar success!");
			// 刷新头像
			mHeadshot.setImageBitmap(bitmap);
			fetchUserInfo();
		} else {
			Logger.info("WW", "upload avatar failed due to " + resDescString);
			ApiErrorHandler.getInstance().showError(getActivity(), resCode, null);
		}
	}
}
