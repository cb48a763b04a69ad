/*
 * Lets a user set a new password after verification: the auth token and account come from the
 * launching intent, the two fields are checked locally, and the token plus password are posted to
 * the reset endpoint with a ResetPasswordCallback. handleResetResponse reads the server's JSON
 * reply. For verify_type 3 it asks the user to log in again. For any other type it logs the user
 * in straight away: it caches and saves the ticket, user and recent accounts, then either opens
 * MainActivity or starts a YC login whose result arrives in onVisibilityChanged. The ycLogin field
 * is shared by handleResetResponse and onDestroy, and onDestroy releases it.
 */
package com.yy.wewatch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.AccountManager;
import com.yy.wewatch.listener.VisibilityListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.signal.yclogin.YcLoginImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements VisibilityListener{

    ImageView         backButton        =   null;
    EditText          passwordEdit      =   null;
    ImageView	      passwordToggle    =   null;
    TextView          errorText         =   null;
    EditText          confirmEdit       =   null;
    ImageView	      confirmToggle     =   null;
    Button            submitButton      =   null;

    /**
     * Starts as "" but becomes null if the intent carries no "auth_token" extra, because
     * getStringExtra returns null for a missing key.
     */
    String            authToken         =   "";

    private String     account           =   "";
    private SoftInputHelper scrollAdjuster;

    /**
     * At most one live instance is kept. handleResetResponse de-inits any old one before creating
     * another, and onDestroy de-inits the last one.
     */
    YcLoginImpl ycLogin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset);

        // Both intent reads run before initViews, so the token is already set by the time the
        // submit button can be clicked.
        readAuthToken();
        readAccount();
        initViews();
    }

    private void readAuthToken(){
        authToken = "";

        Intent lIntent = getIntent();
        if(null != lIntent){
            authToken = lIntent.getStringExtra("auth_token");
        }
    }

    private void readAccount(){
        Intent lIntent = getIntent();
        if(null != lIntent){
            account =  lIntent.getStringExtra("account");
        }
    }

    private void initViews(){
        backButton = (ImageView)this.findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);

        passwordEdit = (EditText)this.findViewById(R.id.password_edittext);
        errorText = (TextView)this.findViewById(R.id.error_msg_text);

        passwordToggle	=  (ImageView)this.findViewById(R.id.password_toggle);
        passwordToggle.setOnClickListener(clickListener);

        confirmEdit = (EditText)this.findViewById(R.id.confirm_edittext);

        confirmToggle =  (ImageView)this.findViewById(R.id.confirm_toggle);
        confirmToggle.setOnClickListener(clickListener);

        submitButton = (Button)this.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(clickListener);

        // Both password fields are bound to the scroll helper so that touching either one can
        // adjust the ScrollView.
        scrollAdjuster =  new SoftInputHelper((ScrollView) this.findViewById(R.id.scroll));
        scrollAdjuster.bindScrollTouch(passwordEdit);
        scrollAdjuster.bindScrollTouch(confirmEdit);
    }

    /**
     * Uses the toggle's selected state as the only record of whether the text is shown. Unselected
     * means masked, so the first tap reveals the text and the next tap masks it again.
     */
    void togglePasswordVisible(){
        if(passwordToggle.isSelected() == false){
            passwordToggle.setImageResource(R.drawable.reg_eye_visible);
            passwordToggle.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else{
            passwordToggle.setImageResource(R.drawable.reg_eye_blocked);
            passwordToggle.setSelected(false);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Same show/hide logic as togglePasswordVisible, applied to the confirmation field and its own
     * toggle, so the two fields are switched independently.
     */
    void toggleConfirmVisible(){
        if(confirmToggle.isSelected() == false){
            confirmToggle.setImageResource(R.drawable.reg_eye_visible);
            confirmToggle.setSelected(true);
            confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else{
            confirmToggle.setImageResource(R.drawable.reg_eye_blocked);
            confirmToggle.setSelected(false);
            confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty, then length, then match.
     * For example, "abc" fails the length check and the mismatch check is never reached. "abcdef"
     * with confirmation "abcdeg" passes the length check and then fails the match. Only input that
     * passes all three is sent to the server.
     */
    void submitReset(){
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        if(password == null || password.equals("")){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.err_password);
            return;
        }

        // The allowed range is 6 to 16 characters inclusive: a 6-character password passes and a
        // 17-character one is rejected.
        if(password.length() < 6 || password.length() > 16){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.login_hint_length);
            return;
        }

        errorText.setVisibility(View.INVISIBLE);

        if(password.equals(confirm) == false){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.err_pw_confirm);
            return;
        }

        errorText.setVisibility(View.INVISIBLE);

        //调用具体业务接口实现功能
        ResetPasswordCallback asynCallBack = new ResetPasswordCallback(this);
        RequestParams lParams = new RequestParams();
        lParams.put("auth_token", authToken);
        lParams.put("password", password);
        // Only the token and the new password are sent. The account field is not part of this
        // request.
        ServerApi.post(ApiConfig.getInstance().getUrl("/user/password/reset"), lParams, asynCallBack);
    }

    /**
     * Expects a JSON body with result_code and result_desc. optInt returns 0 when the key is
     * absent, so a body without result_code takes the success branch. A body that is not JSON ends
     * in the catch block, where the failure is only logged and the screen shows no message.
     */
    void handleResetResponse(String content){
        try {
            JSONObject responseBody = new JSONObject(content);
            int result 			      = responseBody.optInt("result_code");
            String dsc          = responseBody.optString("result_desc");
            if(result == 0){
                Logger.info("WW", "reset password success!");
                // A verify_type of 3 means the user must sign in again with the new password. Any
                // other value, including a missing extra (read as 0), logs the user in with the
                // ticket returned here.
                int type = getIntent().getIntExtra("verify_type", 0);
                if (type == 3) {
                    // The keyboard is hidden before the dialog appears. The dialog's confirm
                    // button is handled by ResetPasswordLogoutListener.
                    SoftInputHelper.hideKeyboard(this);

                    AlertDialog.Builder lAlertDialog = new AlertDialog.Builder(this);
                    lAlertDialog.setMessage("您的密码已经修改成功，请重新登录");
                    lAlertDialog.setTitle("提示");
                    lAlertDialog.setPositiveButton("确认", new ResetPasswordLogoutListener(this));
                    AlertDialog lDialog = lAlertDialog.create();
                    lDialog.show();
                } else {
                    // 直接登陆
                    String ticket = responseBody.optString("ticket");
                    // The ticket is cached before the user is parsed and saved to preferences
                    // afterwards, so both the in-memory data and the stored data hold the new
                    // login.
                    DataManager.getInstance().setCachedAccount(ticket);
                    DataManager.getInstance().setUser(responseBody.optString("user"));
                    UserInfo user   =  DataManager.getInstance().getUser();
                    user.logInfo();
                    //login success
                    WeWatchApplication.getInstance().setLogin(true);
                    AppPreferences.saveTicket(this, ticket);
                    // Records the username as a recent account with the value 1, then saves the
                    // accounts JSON built for that same value.
                    DataManager.getInstance().addRecentAccount(user.username, 1);
                    AppPreferences.saveAccount(this, DataManager.getInstance().toAccountsJson(1),
                            1);
                    // Config, push ticket and blocked words are loaded for the newly logged-in user.
                    AccountManager.fetchConfig();
                    AccountManager.requestPushTicket();
                    AccountManager.initBlackListWords();
                    // With YC login enabled, this activity stays open until onVisibilityChanged
                    // reports the result. Without it, MainActivity opens at once and this screen
                    // finishes with RESULT_OK.
                    if (AppConfig.ycLoginEnabled) {
                        // YC登录
                        if (ycLogin != null) {
                            ycLogin.deInit();
                            ycLogin = null;
                        }
                        ycLogin = new YcLoginImpl();
                        ycLogin.setListener(this);
                        ycLogin.login(user.uid);
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);

                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }else{
                Logger.info("WW", "reset password failed due to " + dsc);

                errorText.setVisibility(View.VISIBLE);
                // The message is looked up from the numeric result code; result_desc is only
                // written to the log.
                errorText.setText(ApiErrorHandler.getInstance().getErrorMessage(this, result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("WW", "reset password responsebody json unmarshall exception " + e.toString());
        }
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so initViews always
     * receives a non-null listener even though this field is declared below it.
     */
    private View.OnClickListener clickListener = new ResetPasswordClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        // While this screen is in the foreground it is the tracked current activity. onPause
        // clears the tracker again.
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ycLogin != null) {
            ycLogin.deInit();
            ycLogin = null;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean bVisible) {
        if (bVisible) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);

            finish();
        } else {
            WeWatchApplication.getInstance().setLogin(false);
            if (!WeWatchApplication.getInstance().getAnonymous() ) {
                WeWatchApplication.getInstance().doLogout(false);
            }
        }
    }
}
