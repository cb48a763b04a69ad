/*
 * Runs a registration form. onCreate binds the username, password and confirmation fields, two
 * password visibility toggles and a submit button to listener objects, and sets up scrolling for
 * when the soft keyboard opens. submitRegistration checks the username, then the password length,
 * then that both passwords match. The first failure is shown in a single error text view and
 * reported as an analytics event; only when every check passes is the auth token from the
 * launching intent posted with the credentials to the register endpoint. handleRegisterResponse
 * parses a reply body: on result code 0 it stores the ticket and user, marks the app logged in and
 * opens the main screen, otherwise it shows a message looked up from the code. onResume and
 * onPause pair page reporting and record this activity as current only while it is in the
 * foreground.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.live.AccountManager;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    
    private RelativeLayout rootLayout = null;
    /**
     * Filled from the launching intent's "auth_token" extra and sent unchanged as the auth_token
     * request parameter. getStringExtra returns null when the extra is absent, so this field can
     * hold null despite its initializer.
     */
    String authToken = "";
    ImageView backButton = null;
    EditText usernameEdit = null;
    TextView errorText = null;
    EditText passwordEdit = null;
    ImageView passwordToggle = null;
    EditText confirmPasswordEdit = null;
    ImageView confirmPasswordToggle = null;
    Button registerButton = null;
    private SoftInputHelper scrollHelper;
    
    /**
     * These handlers are built during construction with a reference to this activity. One text
     * watcher serves three fields and one click listener serves four views, so each handler
     * receives events from several sources.
     */
    private TextWatcher textWatcher = new RegisterTextWatcher(this);
    private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);
    private View.OnClickListener clickListener = new RegisterClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        
        Intent it = getIntent();
        if (it != null){
            authToken = it.getStringExtra("auth_token");
        } else {
            authToken = "";
        }
        
        // The ImageView with id btn_username_clear is stored in backButton and wired to the shared
        // click listener.
        backButton = (ImageView)findViewById(R.id.btn_username_clear);
        backButton.setOnClickListener(clickListener);
        usernameEdit = (EditText)findViewById(R.id.reg_username_edit);
        usernameEdit.setOnFocusChangeListener(focusListener);
        usernameEdit.addTextChangedListener(textWatcher);
        errorText = (TextView)findViewById(R.id.register_error_text);
        passwordEdit = (EditText)findViewById(R.id.reg_password_edit);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordToggle = (ImageView)findViewById(R.id.btn_reg_show_pwd);
        passwordToggle.setOnClickListener(clickListener);
        confirmPasswordEdit = (EditText)findViewById(R.id.reg_confirm_password_edit);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordToggle = (ImageView)findViewById(R.id.btn_reg_confirm_show_pwd);
        confirmPasswordToggle.setOnClickListener(clickListener);

        registerButton = (Button)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(clickListener);

        // A touch on any of the three fields, or the soft keyboard opening, scrolls the form to
        // the bottom.
        scrollHelper = new SoftInputHelper((ScrollView) findViewById(R.id.scroll_review));
        scrollHelper.bindScrollTouch(usernameEdit);
        scrollHelper.bindScrollTouch(passwordEdit);
        scrollHelper.bindScrollTouch(confirmPasswordEdit);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        scrollHelper.addLayoutListener(this, rootLayout);
    }
    
    private void loadAuthToken(){
        Intent it = getIntent();
        if (it != null){
            authToken = it.getStringExtra("auth_token");
        } else {
            authToken = "";
        }
    }

    private void bindViews(){
        backButton = (ImageView)findViewById(R.id.btn_username_clear);
        backButton.setOnClickListener(clickListener);
        usernameEdit = (EditText)findViewById(R.id.reg_username_edit);
        usernameEdit.setOnFocusChangeListener(focusListener);
        usernameEdit.addTextChangedListener(textWatcher);
        errorText = (TextView)findViewById(R.id.register_error_text);
        passwordEdit = (EditText)findViewById(R.id.reg_password_edit);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordToggle = (ImageView)findViewById(R.id.btn_reg_show_pwd);
        passwordToggle.setOnClickListener(clickListener);
        confirmPasswordEdit = (EditText)findViewById(R.id.reg_confirm_password_edit);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordToggle = (ImageView)findViewById(R.id.btn_reg_confirm_show_pwd);
        confirmPasswordToggle.setOnClickListener(clickListener);

        registerButton = (Button)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(clickListener);

        scrollHelper = new SoftInputHelper((ScrollView) findViewById(R.id.scroll_review));
        scrollHelper.bindScrollTouch(usernameEdit);
        scrollHelper.bindScrollTouch(passwordEdit);
        scrollHelper.bindScrollTouch(confirmPasswordEdit);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        scrollHelper.addLayoutListener(this, rootLayout);
    }
    
    /**
     * Username validate rule:
     * 1. Only numbers(0-9), letters(A-Z, a-z) and underscore(_) is allowed
     * 2. Length must between 6 to 24
     * 
     * @return true if the username is valid
     */
    final boolean validateUsername(){
        // Checks run in a fixed order and stop at the first failure, so only one message shows.
        // For example, "" gets the empty message, "user-01" the character message, and "abc_1" the
        // length message.
        String usernameText = usernameEdit.getText().toString();
        if (usernameText == null || usernameText.equals("")){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_content_ticket);
            // 0xffff0000 is opaque red in ARGB and marks the username text as invalid.
            usernameEdit.setTextColor(0xffff0000);
            return false;
        }
        // With * this pattern would also accept an empty string; the check above already catches
        // that case with its own message. "user_01" passes here, while any space, hyphen or
        // non-ASCII letter fails.
        if (!usernameText.matches("[0-9A-Za-z_]*")){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.username_letter_hint);
            usernameEdit.setTextColor(0xffff0000);
            return false;
        }
        // Bounds are inclusive: 6 and 24 characters pass, while 5 and 25 fail.
        if (usernameText.length() < 6 || usernameText.length() > 24){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.username_long_hint);
            usernameEdit.setTextColor(0xffff0000);
            return false;
        }
        return true;
    }
    
    void togglePasswordVisibility(){
        // The toggle's selected flag records whether the password is shown. The first tap selects
        // it, swaps to the pressed eye icon and makes the text visible; the next tap reverses all
        // three.
        if (!passwordToggle.isSelected()){
            passwordToggle.setImageResource(R.drawable.pwd_eye_press);
            passwordToggle.setSelected(true);
            // Both the visible case and the hidden case below combine TYPE_CLASS_TEXT with the
            // variation.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordToggle.setImageResource(R.drawable.pwd_eye);
            passwordToggle.setSelected(false);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    
    void toggleConfirmPasswordVisibility(){
        // Mirrors togglePasswordVisibility for the confirmation field, using its own toggle's
        // selected flag so the two fields switch independently.
        if (!confirmPasswordToggle.isSelected()){
            confirmPasswordToggle.setImageResource(R.drawable.pwd_eye_press);
            confirmPasswordToggle.setSelected(true);
            confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            confirmPasswordToggle.setImageResource(R.drawable.pwd_eye);
            confirmPasswordToggle.setSelected(false);
            confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    
    void submitRegistration(){
        // A username failure returns before either password is read, so password errors appear
        // only once the username is valid.
        if (!validateUsername()){
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_USERNAME);
            return;
        }
        String passwordText = passwordEdit.getText().toString();
        String confirmPasswordText = confirmPasswordEdit.getText().toString();
        if (passwordText == null || passwordText.equals("")){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_content_pwd);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_PWD);
            return;
        }
        // Inclusive range of 6 to 16 characters: "12345" fails, and a 17-character password also
        // fails.
        if (passwordText.length() < 6 || passwordText.length() > 16){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.passwd_len_error);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_PWD);
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        // Matching is tested only after the first password passes the length check. A short
        // password with a different confirmation therefore reports the length error, not the
        // mismatch.
        if (!passwordText.equals(confirmPasswordText)){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.repeat_passwd_error);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_PWD);
            return;
        }
        
        //send register request
        errorText.setVisibility(View.INVISIBLE);
        String username = usernameEdit.getText().toString();
        String password = passwordText;
        String token = authToken;
        
        RegisterCallback regCb = new RegisterCallback(this);
        // The request carries three parameters: the intent's auth token, the username as typed,
        // and the password that passed the checks above.
        RequestParams rp = new RequestParams();
        rp.put("auth_token", token);
        rp.put("username", username);
        rp.put("password", password);
        ApiConfig.getInstance();
        // The register path is turned into a full URL by ApiConfig, and the reply goes to regCb,
        // which holds a reference to this activity.
        ServerApi.post(ApiConfig.getUrl("/user/register"), rp, regCb);
        
    }

    void handleRegisterResponse(String responseBody){
        try {
            JSONObject json = new JSONObject(responseBody);
            // optInt returns 0 when result_code is missing or not a number, so a body without that
            // key takes the success branch.
            int result_code = json.optInt("result_code");
            json.optString("result_desc");
            if (0 == result_code) {
                //注册成功，拿到ticket存储
                String ticket = json.optString("ticket");
                // The account and user are stored and the user saved before the login flag is set
                // and the ticket is written to preferences. This state is in place before any
                // config or push ticket request is made.
                DataManager.getInstance().setCachedAccount(ticket);
                DataManager.getInstance().setUser(json.optString("user"));
                DataManager.getInstance().getUser().save();
                WeWatchApplication.getInstance().setLogin(true);
                AppPreferences.saveTicket(this, ticket);

                // Only a non-anonymous user fetches the config and a push ticket.
                if (!WeWatchApplication.getInstance().getAnonymous()) {
                    AccountManager.fetchConfig();
                    AccountManager.requestPushTicket();
                }
                // Opens the main screen, then reports RESULT_OK to whoever started this activity
                // and finishes it so the form is not left on the back stack.
                Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                
                Logger.info("WW", "regist successful!");
                Toast.makeText(this, R.string.register_success,Toast.LENGTH_SHORT).show();
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitSuccess_Count, null);
            }else {
                //注册失败
                Logger.info("WW", "regist failed!");
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(ApiErrorHandler.getInstance().getErrorMessage(this, result_code));
                // Result code 20102 is reported under its own failure label; every other non-zero
                // code shares the generic label.
                if (result_code == 20102){
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_REGISTERED);
                } else {
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_OTHER);
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON leaves the error text unchanged, so the user sees no
            // message. Only the log entry and the generic failure report record the outcome.
            e.printStackTrace();
            Logger.error("WW", "register responsebody json unmarshall exception " + e.toString());
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_OTHER);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Page-resume reporting pairs with the page-pause call in onPause.
    	HiidoReporter.onPageResume(this);
    	// The tracker points at this activity only between resume and pause; onPause clears it
    	// back to null.
    	CurrentActivityTracker.currentActivity = this; 
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	HiidoReporter.onPagePause(this);
    	CurrentActivityTracker.currentActivity = null;
    }

}
