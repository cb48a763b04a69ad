/*
 * Login screen for account and password sign-in: it builds the form, restores saved recent
 * accounts, shows the loading and verification-code dialogs, and turns server replies into
 * navigation or error toasts. requestUdbLogin posts the request with a ThirdLoginCallback.
 * handleLoginResponse parses a reply, stores the ticket, user and recent account, then either
 * starts a YcLoginImpl session or opens MainActivity directly. In the YcLoginImpl case this
 * activity is the listener, and onVisibilityChanged finishes the flow. onUdbLoginFail maps error
 * codes to toast messages. loadingDialog, verifyDialog and ycLogin are shared between these steps
 * and are created only when first needed.
 */
package com.yy.wewatch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.StringListAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.AccountManager;
import com.yy.wewatch.custom.view.VerifyDialog;
import com.yy.wewatch.listener.VisibilityListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.login.UdbLoginController;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.signal.yclogin.YcLoginImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * Implements VisibilityListener so the activity can be handed as a listener to both YcLoginImpl
 * and the SoftInputHelper.
 */
public class YYLoginActivity extends BaseActivity implements VisibilityListener
{
    RelativeLayout contentLayout;
    private LinearLayout popupContent;
    private ListView popupListView;
    StringListAdapter accountAdapter;
    /**
     * Replaced by a new window on every showAccountPopup call, so only the latest popup is
     * reachable here.
     */
    PopupWindow popupWindow;

    /**
     * Bound to both input fields and to rootLayout in initViews.
     */
    private SoftInputHelper scrollFocusHelper;
    private RelativeLayout rootLayout = null;
    /**
     * Null until the first showLoadingDialog, then reused for every later show.
     */
    ProgressDialog loadingDialog = null;
    /**
     * Set in onCreate and cleared in onDestroy, so getLoginStateHelper returns null after
     * destruction.
     */
    UdbLoginController loginStateHelper = null;
    /**
     * Non-null only after a successful reply under AppConfig.useYcLogin, until onDestroy. An older
     * instance is deInit'ed before it is replaced.
     */
    YcLoginImpl ycLogin = null;

    Button loginButton = null;
    EditText accountInput = null;
    EditText passwordInput = null;
    ImageView accountListButton = null;
    ImageView passwordToggle = null;
    ImageView backButton = null;

    /**
     * Created by the first showVerifyCode. It is dismissed when a new login request starts or a
     * login fails.
     */
    VerifyDialog verifyDialog = null;

    /**
     * One instance is attached in initViews to the login button, the back button and both image
     * buttons. It is built during field setup, before onCreate runs.
     */
    private View.OnClickListener clickListener = new YYLoginClickListener(this);

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yy_login);

        // Views are looked up first, because later steps read accountInput and passwordInput.
        initViews();
		// Saved type-2 accounts are merged into DataManager only when the stored string is
		// non-empty; an empty preference leaves the recent list as it was.
		String content = AppPreferences.getAccount(this, 2);
		if (!content.isEmpty())
		{
			DataManager.getInstance().mergeAccountsJson(content, 2);
		}

        loginStateHelper = new UdbLoginController(this);

    }

    @Override
	protected void onDestroy()
	{
		super.onDestroy();
        loginStateHelper = null;

        // ycLogin is deInit'ed and dropped here so its session ends with the screen.
        if (ycLogin != null) {
            ycLogin.deInit();
            ycLogin = null;
        }
	}

    /**
     * Finds each view and wires its listeners. scrollFocusHelper must exist before bindScrollTouch
     * and addLayoutListener use it.
     */
    private void initViews()
    {
        loginButton = (Button)findViewById(R.id.real_login);
        loginButton.setOnClickListener(clickListener);

        accountInput = (EditText) findViewById(R.id.account_input);

        passwordInput = (EditText) findViewById(R.id.password_input);

        scrollFocusHelper = new SoftInputHelper((ScrollView) findViewById(R.id.login_scroll_focus));
        scrollFocusHelper.bindScrollTouch(accountInput);
        scrollFocusHelper.bindScrollTouch(passwordInput);

        passwordToggle = (ImageView)findViewById(R.id.clear_password_button);
        passwordToggle.setOnClickListener(clickListener);

        accountListButton = (ImageView)findViewById(R.id.clear_account_button);
        accountListButton.setOnClickListener(clickListener);

        rootLayout = (RelativeLayout)findViewById(R.id.login_layout_fullscreen);
        // The activity itself is passed as the listener, together with rootLayout.
        scrollFocusHelper.addLayoutListener(this, rootLayout);

        backButton = (ImageView)findViewById(R.id.login_back_button);
        backButton .setOnClickListener(clickListener);
    }

	/**
	 * Builds the spinner dialog once and shows the same instance on every call.
	 */
	void showLoadingDialog()
	{
		if (loadingDialog == null)
		{
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.login_loading));
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(true);
            // Taps outside the dialog do not close it; setCancelable is left at its default.
            loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing while no dialog exists, so failure paths can call it even if nothing was shown.
	 */
	final void dismissLoadingDialog()
	{
		if (loadingDialog != null)
		{
            loadingDialog.dismiss();
		}
	}

    /**
     * Inflates a fresh list layout and popup on every call. The popup is as wide as alignView and
     * drops 40 pixels below it. accountAdapter supplies the rows, and focusView is handed on to
     * the item-click listener.
     */
    public final void showAccountPopup(View alignView, View focusView)
    {
        popupContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login_account_popup, null);
        popupListView = (ListView) popupContent.findViewById(R.id.account_listview);
        popupListView.setAdapter(accountAdapter);

        popupWindow = new PopupWindow(alignView);
        // getWidth is 0 until alignView has been laid out, so this must run after layout.
        popupWindow.setWidth(alignView.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupContent);
        popupWindow.showAsDropDown(alignView, 0, 40);

        popupWindow.setOnDismissListener(new YYLoginDismissListener(this));

        popupListView.setOnItemClickListener(new YYLoginAccountItemClickListener(this, focusView));
    }

    public final UdbLoginController getLoginStateHelper()
    {
        return loginStateHelper;
    }

    /**
     * Returns the field text as typed, untrimmed; an empty field gives "".
     */
    public final String getAccount()
    {
        return  accountInput.getText().toString();
    }

    public final String getPassword()
    {
        return  passwordInput.getText().toString();
    }

	/**
	 * Only hides the loading dialog; the login flag and any request already sent are left alone.
	 */
	public final void onLoadingCancelled() {
        dismissLoadingDialog();
    }

    /**
     * Closes both dialogs and clears the login flag, then picks a toast from one of two error
     * strings. A non-empty elogin is parsed as the error number; otherwise the part of elogin_exp
     * before the first "##" is used. Example: elogin "" and elogin_exp "-130##detail" parse to
     * -130 and show login_udb_error_130.
     */
    public final void onUdbLoginFail(String elogin, String elogin_exp)
	{
        if (verifyDialog != null && verifyDialog.isShowing())
        {
            verifyDialog.dismiss();
        }
        dismissLoadingDialog();
        WeWatchApplication.getInstance().setLogin(false);

        try
        {
            if (elogin != null && !elogin.equals(""))
            {
                int errorNo = Integer.parseInt(elogin);
                // Codes that share a case label share one message, and any other number falls to
                // the generic login_udb_error.
                switch (errorNo)
                {
                    case 3:
                    case 5:
                    case 6:
                    case 14:
                    case 97:
                        Toast.makeText(this, getString(R.string.login_udb_error_3), Toast.LENGTH_SHORT).show();
                        break;
                    case 10:
                        Toast.makeText(this, getString(R.string.login_udb_error_10), Toast.LENGTH_SHORT).show();
                        break;
                    case 13:
                        Toast.makeText(this, getString(R.string.login_udb_error_13), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            else
            {
                // split("##")[0] is the whole string when there is no separator, so "-101" parses
                // to -101.
                int errorNo = Integer.parseInt(elogin_exp.split("##")[0]);
                switch (errorNo)
                {
                    case -133:
                    case -127:
                    case -126:
                    case -122:
                        Toast.makeText(this, getString(R.string.login_udb_error_133), Toast.LENGTH_SHORT).show();
                        break;
                        
                    case -130:
                        Toast.makeText(this, getString(R.string.login_udb_error_130), Toast.LENGTH_SHORT).show();
                        break;

                    case -112:
                    case -111:
                    case -110:
                    case -105:
                        Toast.makeText(this, getString(R.string.login_udb_error_3), Toast.LENGTH_SHORT).show();
                        break;
                        
                    case -102:
                        Toast.makeText(this, getString(R.string.login_udb_error_102), Toast.LENGTH_SHORT).show();
                        break;
                        
                    case -101:
                        Toast.makeText(this, getString(R.string.login_udb_error_101), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // A null elogin_exp or a non-numeric code such as "abc" throws above and ends here:
            // the error is logged and the generic toast is shown.
            Logger.error("WW", "YYLoginActivity onLoginUdbFail exception " + e.toString());
            Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
        }
	}

    /**
     * Same mapping as the elogin switch in onUdbLoginFail, but for a number that is already
     * parsed.
     */
    private void showLoginErrorToast(int error)
    {
        switch (error)
        {
            case 3:
            case 5:
            case 6:
            case 14:
            case 97:
                Toast.makeText(this, getString(R.string.login_udb_error_3), Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(this, getString(R.string.login_udb_error_10), Toast.LENGTH_SHORT).show();
                break;
            case 13:
                Toast.makeText(this, getString(R.string.login_udb_error_13), Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Same mapping as the elogin_exp switch in onUdbLoginFail, for a number that is already
     * parsed; for example, -111 shows login_udb_error_3.
     */
    private void showUdbErrorToast(int errorNo)
    {
        switch (errorNo)
        {
            case -133:
            case -127:
            case -126:
            case -122:
                Toast.makeText(this, getString(R.string.login_udb_error_133), Toast.LENGTH_SHORT).show();
                break;

            case -130:
                Toast.makeText(this, getString(R.string.login_udb_error_130), Toast.LENGTH_SHORT).show();
                break;

            case -112:
            case -111:
            case -110:
            case -105:
                Toast.makeText(this, getString(R.string.login_udb_error_3), Toast.LENGTH_SHORT).show();
                break;

            case -102:
                Toast.makeText(this, getString(R.string.login_udb_error_102), Toast.LENGTH_SHORT).show();
                break;

            case -101:
                Toast.makeText(this, getString(R.string.login_udb_error_101), Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Posts auth, uid and uuid to the /oauth/udb/login path built by ApiConfig. The reply goes to
     * a ThirdLoginCallback bound to this activity.
     */
    public final void requestUdbLogin(long uid, String wwUuid, String auth)
    {        
        // A verification dialog still on screen is closed, because a new request is now going out.
        if (verifyDialog != null && verifyDialog.isShowing())
        {
        	verifyDialog.dismiss();
        }
        ThirdLoginCallback callback = new ThirdLoginCallback(this);
        
        RequestParams params = new RequestParams();
        params.put("ms1", auth);
        // Concatenation turns the number into decimal text, so 12345 becomes "12345".
        params.put("yyuid", uid + "");
        params.put("uuid", wwUuid);
        params.put("appid", "YOUR_APP_ID");
        // init is called right before getUrl on every request.
        ApiConfig.init();
        ServerApi.post(ApiConfig.getUrl("/oauth/udb/login"), params, callback);
    }

    /**
     * Shows the verification-code dialog with picture id pid and image imp, building the dialog
     * only on first use. Later calls reuse it and replace the id and image. If the dialog has no
     * image view, only the id is set.
     */
    public final void showVerifyCode(String pid, Bitmap imp)
    {
        if (verifyDialog == null)
        {
            verifyDialog = new VerifyDialog(this, R.style.ProfileDialog);
        }
        verifyDialog.setPicId(pid);
        
        ImageView vImp = verifyDialog.getImpView();
        if (vImp != null)
        {
        	vImp.setImageBitmap(imp);
        	vImp.setBackgroundColor(0xffffff);
        }
        verifyDialog.show();
    }

    /**
     * Parses a login reply as JSON. result_code 0 means success and 20110 shows the network-error
     * toast. Any other value, including a missing code read as -2, shows the generic error. Every
     * outcome reports a login result, and every failure path closes the loading dialog.
     */
    void handleLoginResponse(String content)
    {
        try
        {
            int ls;
            JSONObject json = new JSONObject(content);
            ls = json.optInt("result_code", -2);
            String desc = json.optString("result_desc");

            if (ls == 0)
            {
                Logger.info("WW", "login success!");

                // The ticket is cached in DataManager and also saved to preferences. The user is
                // read back after setUser has taken the "user" string.
                String ticket = json.optString("ticket");
                DataManager.getInstance().setCachedAccount(ticket);
                DataManager.getInstance().setUser(json.optString("user"));
                // If getUser returns null, logInfo throws and the catch below treats the reply as
                // a failure.
                UserInfo user = DataManager.getInstance().getUser();
                user.logInfo();

                WeWatchApplication.getInstance().setLogin(true);
                AppPreferences.saveTicket(this, ticket);

                // The typed account joins the type-2 recent list, and the whole list is saved as
                // JSON in the form onCreate reads back.
                DataManager.getInstance().addRecentAccount(getAccount(), 2);
                AppPreferences.saveAccount(this, DataManager.getInstance().toAccountsJson(2), 2);

                // Anonymous sessions skip the config and push ticket, but initBlackListWords still
                // runs for them.
                if (!WeWatchApplication.getInstance().getAnonymous())
                {
                    AccountManager.fetchConfig();
                    AccountManager.requestPushTicket();
                }

                AccountManager.initBlackListWords();
                // With useYcLogin the loading dialog stays open and navigation waits for
                // onVisibilityChanged. Any earlier ycLogin is released before the new one is made.
                if (AppConfig.useYcLogin) {
                    if (ycLogin != null) {
                        ycLogin.deInit();
                    }
                    ycLogin = new YcLoginImpl();
                    ycLogin.setListener(this);
                    ycLogin.login(user.uid);
                } else {
                    // Without YcLoginImpl, success goes straight to MainActivity and this screen
                    // finishes with RESULT_OK.
                    dismissLoadingDialog();
                    Intent i = new Intent(YYLoginActivity.this, MainActivity.class);
                    startActivity(i);
                    setResult(RESULT_OK);
                    finish();
                }

                // Success is reported once the reply parses, before any YcLoginImpl login
                // completes.
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
            }
            else
            {
                // 20110 gets its own network-error message; every other non-zero code shares the
                // generic one.
                if (ls == 20110)
                {
                    dismissLoadingDialog();
                    Toast.makeText(this, R.string.yy_login_network_error, Toast.LENGTH_SHORT).show();
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
                }
                else
                {
                    dismissLoadingDialog();
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
                    Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e)
        {
            // Malformed JSON, or any exception in the success path, lands here. State saved before
            // the throw, such as the ticket or the login flag, stays as set.
            dismissLoadingDialog();
            Logger.error("WW", "login responsebody json unmarshall exception " + e.toString());
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
            Toast.makeText(this, getString(R.string.login_udb_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called through a listener this activity registered. visible true dismisses the loading
     * dialog and replaces this screen with MainActivity, returning RESULT_OK. false clears the
     * login flag and, unless the session is anonymous, calls doLogout(false).
     */
    @Override
    public final void onVisibilityChanged(boolean visible)
    {
        dismissLoadingDialog();
        if (visible)
        {
            Intent i = new Intent(YYLoginActivity.this, MainActivity.class);
            startActivity(i);
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            WeWatchApplication.getInstance().setLogin(false);
            if (!WeWatchApplication.getInstance().getAnonymous())
            {
                WeWatchApplication.getInstance().doLogout(false);
            }
        }
    }
}
