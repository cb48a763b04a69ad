/*
 * Login screen. onCreate wires every clickable view to one LoginClickListener, shows the version,
 * reloads saved recent accounts into DataManager, and shows a forced-logout alert when started
 * with "forceout". A login response enters through parseLoginResponse (raw text) or
 * handleLoginResponse (parsed JSON). On result_code 0 these store the ticket and user, save the
 * recent-account list and start account setup. They then either open MainActivity or start a
 * YcLoginImpl login, whose result arrives at onVisibilityChanged. The progress dialog stays up
 * until one of these paths dismisses it.
 */
package com.yy.wewatch.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.StringListAdapter;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.custom.live.AccountManager;
import com.yy.wewatch.listener.VisibilityListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.signal.yclogin.YcLoginImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.util.AppVersion;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/*
 *  LoginActivity 登陆页面
 */
public class LoginActivity extends BaseActivity implements VisibilityListener {

	/**
	 * Request codes for screens launched from here; onActivityResult finishes this activity when
	 * any of them returns RESULT_OK.
	 */
	public final static int                      REQUEST_CODE_FIRST = 1;
	public final static int                      REQUEST_CODE_SECOND = 2;
	public final static int                      REQUEST_CODE_THIRD = 3;
	
	private RelativeLayout mainLayout = null;
	PopupWindow            popupWindow;
	RelativeLayout         rootLayout;
	ProgressDialog         progressDialog = null;
	RelativeLayout         loginButtonLayout = null;
	Button                 loginButton = null;
	TextView               skipButton = null;
	TextView               signUpButton = null;
	TextView               forgotPasswordView = null;
	private TextView       versionView            = null;
	
	EditText               accountInput = null;
	EditText               passwordInput = null;
	
	ImageView              accountListButton = null;
	ImageView              passwordToggle = null;
	
	StringListAdapter      popupAdapter;
	/**
	 * When true, a successful login also stores the ticket with AppPreferences.saveTicket.
	 */
	boolean                rememberTicket = false;
	
	/**
	 * Lives from a successful response until onDestroy. A repeated login de-initialises the old
	 * instance before replacing it, so only one instance has this activity as listener.
	 */
	YcLoginImpl            ycLogin = null;
	
	private SoftInputHelper  scrollHelper;
	private LinearLayout     popupContainer;
	private ListView         popupList;

	/**
	 * One listener instance serves every clickable view on the screen and receives this activity.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		loginButton = (Button) findViewById(R.id.login_submit);
		loginButton.setOnClickListener(clickListener);
		skipButton = (TextView) findViewById(R.id.login_register);
		skipButton.setOnClickListener(clickListener);
		
		signUpButton = (TextView) findViewById(R.id.login_help);
		signUpButton.setOnClickListener(clickListener);
		forgotPasswordView = (TextView) findViewById(R.id.login_agreement);
		forgotPasswordView.setOnClickListener(clickListener);
		//设置文字下划线
		forgotPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		versionView = (TextView) findViewById(R.id.login_version);
		// Builds the label as "Ver." plus the version name, plus "#" and the build number when one
		// exists. For example, name 1.2 and build 345 give "Ver.1.2#345".
		if (AppVersion.hasBuildNumber()) {
			String version = AppVersion.getVersionName() + "#" + AppVersion.getBuildNumber();
			versionView.setText("Ver." + version);
		}	else {
			String version = AppVersion.getVersionName();
			versionView.setText("Ver." + version);
		}
		accountInput = (EditText) findViewById(R.id.account_edit);
		passwordInput = (EditText) findViewById(R.id.password_edit);

		scrollHelper = new SoftInputHelper((ScrollView) findViewById(R.id.scroll_layout));
		scrollHelper.bindScrollTouch(accountInput);
		scrollHelper.bindScrollTouch(passwordInput);
		
		passwordToggle = (ImageView) findViewById(R.id.login_clear_password);
		passwordToggle.setOnClickListener(clickListener);
		accountListButton = (ImageView) findViewById(R.id.login_clear_account);
		accountListButton.setOnClickListener(clickListener);
		
		mainLayout = (RelativeLayout) findViewById(R.id.login_main);
		scrollHelper.addLayoutListener(this, mainLayout);
		loginButtonLayout = (RelativeLayout) findViewById(R.id.login_button_layout);
		loginButtonLayout.setOnClickListener(clickListener);
		
		// Slot 1 is the same one that the success path uses in toAccountsJson and saveAccount, so
		// accounts saved after a login reappear here. An empty string skips the merge.
		String accountJsonStr = AppPreferences.getAccount(this, 1);
		if (!accountJsonStr.isEmpty()) {
			DataManager.getInstance().mergeAccountsJson(accountJsonStr, 1);
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			// A true "forceout" extra shows a confirm-only alert with the force_logout text before
			// the user logs in again.
			boolean forceout = intent.getBooleanExtra("forceout", false);
			if (forceout) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage(getResources().getString(R.string.force_logout))
						.setPositiveButton("确认", new CancelDialogListener(this)).create().show();
			}
		}
	}

	/**
	 * Repeats the view lookups, listener wiring, version label and SoftInputHelper setup from
	 * onCreate, without the account reload or the forceout check.
	 */
	private void bindViews() {
		loginButton = (Button) findViewById(R.id.login_submit);
		loginButton.setOnClickListener(clickListener);
		skipButton = (TextView) findViewById(R.id.login_register);
		skipButton.setOnClickListener(clickListener);
		
		signUpButton = (TextView) findViewById(R.id.login_help);
		signUpButton.setOnClickListener(clickListener);

		forgotPasswordView = (TextView) findViewById(R.id.login_agreement);
		forgotPasswordView.setOnClickListener(clickListener);
		//设置文字下划线
		forgotPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		versionView = (TextView) findViewById(R.id.login_version);
		if (AppVersion.hasBuildNumber()) {
			String version = AppVersion.getVersionName() + "#" + AppVersion.getBuildNumber();
			versionView.setText("Ver." + version);
		}	else {
			String version = AppVersion.getVersionName();
			versionView.setText("Ver." + version);
		}
		accountInput = (EditText) findViewById(R.id.account_edit);
		passwordInput = (EditText) findViewById(R.id.password_edit);

		scrollHelper = new SoftInputHelper((ScrollView) findViewById(R.id.scroll_layout));
		scrollHelper.bindScrollTouch(accountInput);
		scrollHelper.bindScrollTouch(passwordInput);
		
		passwordToggle = (ImageView) findViewById(R.id.login_clear_password);
		passwordToggle.setOnClickListener(clickListener);
		accountListButton = (ImageView) findViewById(R.id.login_clear_account);
		accountListButton.setOnClickListener(clickListener);
		
		mainLayout = (RelativeLayout) findViewById(R.id.login_main);
		scrollHelper.addLayoutListener(this, mainLayout);
		loginButtonLayout = (RelativeLayout) findViewById(R.id.login_button_layout);
		loginButtonLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("WW", "LoginActivity onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		
		// Each of the three request codes finishes on RESULT_OK; any other result keeps the login
		// screen open.
		if (requestCode == REQUEST_CODE_FIRST && resultCode == RESULT_OK)
		{
			finish();
		}
		if (requestCode == REQUEST_CODE_SECOND && resultCode == RESULT_OK)
		{
			finish();
		}
		if (requestCode == REQUEST_CODE_THIRD && resultCode == RESULT_OK)
		{
			finish();
		}
	}

	/**
	 * Builds a new drop-down each call: the list shows popupAdapter, spans the anchor's width,
	 * wraps its height and opens 40 pixels below the anchor. The transparent background together
	 * with the outside-touchable and focusable settings lets a tap outside close it. Row clicks go
	 * to LoginItemClickListener, which receives the account field passed in.
	 */
	public final void showAccountPopup(View parent, View accountEdit)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		popupContainer = (LinearLayout) inflater.inflate(R.layout.popup_string_list, null);
		popupList = (ListView) popupContainer.findViewById(R.id.popup_string_list);
		popupList.setAdapter(popupAdapter);

		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupContainer);
		// 注意位置
		popupWindow.showAsDropDown(parent, 0, 40);

		// 监听这个popupWindow的消失事件
		popupWindow.setOnDismissListener(new LoginPopupDismissListener(this));
		popupList.setOnItemClickListener(new LoginItemClickListener(this, accountEdit));
	}
	

	/**
	 * Parses the raw body and runs the same steps as handleLoginResponse inside one try block.
	 * Malformed JSON, or any exception from the success steps, ends in the catch: the dialog is
	 * dismissed, the error is logged and a failure is reported, but state already written by
	 * earlier steps stays.
	 */
	void parseLoginResponse(String responseBody) {
		try {
			JSONObject respJson = new JSONObject(responseBody);
			// optInt yields 0 when result_code is absent or not a number, so such a response takes
			// the success branch.
			int resultCode = respJson.optInt("result_code");
			String resultDesc = respJson.optString("result_desc");
			
			if (resultCode == 0) {
				Logger.info("WW", "login success!");
				String ticket = respJson.optString("ticket");
				// setUser must run before getUser, which reads back the user just stored.
				DataManager.getInstance().setCachedAccount(ticket);
				String userJson = respJson.optString("user");
				DataManager.getInstance().setUser(userJson);
				UserInfo currentUser = DataManager.getInstance().getUser();
				currentUser.logInfo();
				WeWatchApplication.getInstance().setLogin(true);
				
				if (rememberTicket) {
					AppPreferences.saveTicket(this, ticket);
				}
				
				// Adds the username to the recent list, then saves the whole list under slot 1 for
				// the next onCreate.
				DataManager.getInstance().addRecentAccount(currentUser.username, 1);
				AppPreferences.saveAccount(this, DataManager.getInstance().toAccountsJson(1), 1);
				
				// Anonymous sessions skip the config and push ticket, but still load the blocked
				// words.
				if (!WeWatchApplication.getInstance().getAnonymous()) {
					AccountManager.fetchConfig();
					AccountManager.requestPushTicket();
				}

				AccountManager.initBlackListWords();
				// With YcLogin, the dialog stays open and navigation waits for
				// onVisibilityChanged. Any earlier instance is de-initialised first.
				if (AppConfig.useYcLogin) {
					if (ycLogin != null) {
						ycLogin.deInit();
					}
					ycLogin = new YcLoginImpl();
					ycLogin.setListener(this);
					ycLogin.login(currentUser.uid);
				} else {
					dismissProgressDialog();
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				// The success event is reported as soon as the YcLogin request starts, before its
				// outcome is known.
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
			}	else {
				dismissProgressDialog();
				// A non-zero code is handed to ApiErrorHandler for display, and a failure is
				// reported.
				ApiErrorHandler.getInstance().showError(this, resultCode, null);
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
			}
		}	catch (Exception ex) {
			dismissProgressDialog();
			ex.printStackTrace();
			Logger.error("WW", "login responsebody json unmarshall exception " + ex.toString());
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
		}
	}

	/**
	 * Same steps as parseLoginResponse, but on JSON already parsed by the caller and without a try
	 * block. Exceptions from these steps reach the caller, and the dialog is not dismissed for
	 * them.
	 */
	void handleLoginResponse(JSONObject respJson) {
		int resultCode = respJson.optInt("result_code");
		String resultDesc = respJson.optString("result_desc");
		
		if (resultCode == 0) {
			Logger.info("WW", "login success!");
			String ticket = respJson.optString("ticket");
			DataManager.getInstance().setCachedAccount(ticket);
			String userJson = respJson.optString("user");
			DataManager.getInstance().setUser(userJson);
			UserInfo currentUser = DataManager.getInstance().getUser();
			currentUser.logInfo();
			WeWatchApplication.getInstance().setLogin(true);
			
			if (rememberTicket) {
				AppPreferences.saveTicket(this, ticket);
			}
			
			DataManager.getInstance().addRecentAccount(currentUser.username, 1);
			AppPreferences.saveAccount(this, DataManager.getInstance().toAccountsJson(1), 1);
			
			if (!WeWatchApplication.getInstance().getAnonymous()) {
				AccountManager.fetchConfig();
				AccountManager.requestPushTicket();
			}

			AccountManager.initBlackListWords();
			if (AppConfig.useYcLogin) {
				if (ycLogin != null) {
					ycLogin.deInit();
				}
				ycLogin = new YcLoginImpl();
				ycLogin.setListener(this);
				ycLogin.login(currentUser.uid);
			} else {
				dismissProgressDialog();
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
		}	else {
			dismissProgressDialog();
			ApiErrorHandler.getInstance().showError(this, resultCode, null);
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
		}
	}

	/**
	 * Creates the dialog once and reuses it on later calls. It shows a spinner with the
	 * progress_login text and ignores taps outside it.
	 */
	void showProgressDialog() {
		if (progressDialog == null) {
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setMessage(getString(R.string.progress_login));
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setCanceledOnTouchOutside(false);
		}

		this.progressDialog.show();
	}


	/**
	 * Does nothing if the dialog was never created, so every path may call it.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the YcLogin instance so it no longer calls back into a destroyed activity.
		if (ycLogin != null) {
			ycLogin.deInit();
			ycLogin = null;
		}
	}

	// {{ login callbacks
	@Override
	public final void onVisibilityChanged(boolean visible) {
		// YcLogin result. The dialog closes either way: visible opens MainActivity and finishes
		// this screen; not visible clears the login flag and, for non-anonymous users, calls
		// doLogout(false).
		dismissProgressDialog();
		if (visible) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			WeWatchApplication.getInstance().setLogin(false);
			if (!WeWatchApplication.getInstance().getAnonymous()) {
				WeWatchApplication.getInstance().doLogout(false);
			}
		}
	}
	// }} login callbacks
}
