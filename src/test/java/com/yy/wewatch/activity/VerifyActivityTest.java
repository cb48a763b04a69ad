/*
 * Runs each SMS-code flow through VerifyActivity by hand. A login-screen button or a settings
 * intent opens the verify screen, and verify types in the code StandIns.api recorded and opens the
 * screen it leads to. That screen's outcome is then checked on the device and against the server's
 * login call. Started intents are read from the application's queue, so each next() consumes one,
 * and tests must drain the intents they don't assert, in order.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, forgotten password and password change: the phone's SMS code on VerifyActivity, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest extends AppTest {
    /**
     * Reads from the application rather than from one activity, so it sees intents started by any
     * screen; each call removes the intent it returns.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the login screen's view and gives the verify screen it opens. */
    private static VerifyActivity verifyFromLogin(int viewId) {
        LoginActivity login = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        // Where each button leads is decided by the login screen: the tests use login_help for
        // registration and login_agreement for the forgotten password.
        login.findViewById(viewId).performClick();
        return StandIns.open(Robolectric.buildActivity(VerifyActivity.class, next())).get();
    }

    /** Sends the code to the phone, types what the stand-in sent, and gives the screen the verify screen opens. */
    private static <T extends Activity> T verify(VerifyActivity screen, String phone, Class<T> nextScreen) throws Exception {
        ((EditText) screen.findViewById(R.id.user_phone_number)).setText(phone);
        screen.findViewById(R.id.get_auth_code).performClick();
        // The code can only be read once sending has succeeded, so the success toast is awaited
        // before lastCode is called.
        StandIns.await(() -> ShadowToast.showedToast(screen.getString(R.string.reverify_message_send_success)));
        ((EditText) screen.findViewById(R.id.user_input_auth_code)).setText(StandIns.api.lastCode(phone));
        screen.findViewById(R.id.verify_code).performClick();
        // The screen finishes on a match; its started intent is checked against the expected class
        // before that class is built from it.
        StandIns.await(screen::isFinishing);
        Intent intent = next();
        assertEquals(nextScreen.getName(), intent.getComponent().getClassName());
        return StandIns.open(Robolectric.buildActivity(nextScreen, intent)).get();
    }

    private static void submitReset(ResetPasswordActivity reset, String password) {
        ((EditText) reset.findViewById(R.id.password_edittext)).setText(password);
        ((EditText) reset.findViewById(R.id.confirm_edittext)).setText(password);
        reset.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void registerThroughTheVerifyCodeLogsIn() throws Exception {
        RegisterActivity register = verify(verifyFromLogin(R.id.login_help), "13800000201", RegisterActivity.class);
        ((EditText) register.findViewById(R.id.reg_username_edit)).setText("dave_01");
        ((EditText) register.findViewById(R.id.reg_password_edit)).setText("secret4");
        ((EditText) register.findViewById(R.id.reg_confirm_password_edit)).setText("secret4");
        // Counting toasts first shows that registering raises exactly one toast, the success one.
        int toasts = ShadowToast.shownToastCount();
        register.findViewById(R.id.btn_register).performClick();
        StandIns.await(register::isFinishing);

        // Registration ends logged in, with push bound, RESULT_OK for the caller and the main
        // screen started, and the server accepts the new name and password with code 0.
        assertTrue(StandIns.pushBound());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("dave_01", DataManager.getInstance().getUser().username);
        assertEquals(0, StandIns.call("/user/login", "account", "dave_01", "password", "secret4").getInt("result_code"));
    }

    @Test
    public void registerRefusesAShortOrTakenName() throws Exception {
        // The taken name belongs to an account on a different phone, so verifying this phone
        // succeeds and the clash shows only at register.
        StandIns.api.addAccount("13800000206", "grace_01", "secret5");
        RegisterActivity register = verify(verifyFromLogin(R.id.login_help), "13800000205", RegisterActivity.class);
        TextView error = register.findViewById(R.id.register_error_text);
        ((EditText) register.findViewById(R.id.reg_password_edit)).setText("secret5");
        ((EditText) register.findViewById(R.id.reg_confirm_password_edit)).setText("secret5");
        ((EditText) register.findViewById(R.id.reg_username_edit)).setText("abc");
        register.findViewById(R.id.btn_register).performClick();
        // The short name is rejected with no wait, while the taken name needs the server's answer,
        // hence the await before the second check.
        assertEquals(register.getString(R.string.username_long_hint), error.getText().toString());

        ((EditText) register.findViewById(R.id.reg_username_edit)).setText("grace_01");
        register.findViewById(R.id.btn_register).performClick();
        StandIns.await(() -> register.getString(R.string.account_has_registered).equals(error.getText().toString()));
        assertEquals(register.getString(R.string.account_has_registered), error.getText().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        VerifyActivity screen = verifyFromLogin(R.id.login_help);
        // The phone field comes prefilled; the test replaces it before asking for a code.
        assertEquals("13900000000", ((EditText) screen.findViewById(R.id.user_phone_number)).getText().toString());
        ((EditText) screen.findViewById(R.id.user_phone_number)).setText("13800000202");
        screen.findViewById(R.id.get_auth_code).performClick();
        StandIns.await(() -> ShadowToast.showedToast(screen.getString(R.string.reverify_message_send_success)));
        ((EditText) screen.findViewById(R.id.user_input_auth_code)).setText("x");
        screen.findViewById(R.id.verify_code).performClick();
        TextView result = screen.findViewById(R.id.verify_code_result);
        StandIns.await(() -> result.getText().length() > 0);

        assertEquals(screen.getString(R.string.vericode_not_match), result.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        StandIns.api.addAccount("13800000203", "erin", "old-secret");
        ResetPasswordActivity reset = verify(verifyFromLogin(R.id.login_agreement), "13800000203", ResetPasswordActivity.class);
        submitReset(reset, "new-secret");
        StandIns.await(reset::isFinishing);

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(WeWatchApplication.getInstance().getLogin());
        assertEquals("erin", DataManager.getInstance().getUser().username);
        // The old password no longer logs in; the server answers 20109 instead of 0.
        assertEquals(20109, StandIns.call("/user/login", "account", "erin", "password", "old-secret").getInt("result_code"));
    }

    @Test
    public void passwordChangedFromSettingsLogsOut() throws Exception {
        StandIns.api.addAccount("13800000204", "frank", "old-secret");
        LoginActivity login = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("frank");
        ((EditText) login.findViewById(R.id.password_edit)).setText("old-secret");
        login.findViewById(R.id.login_submit).performClick();
        StandIns.await(login::isFinishing);
        // Drains the main-screen intent that login started, so the final next() sees the login
        // screen.
        next();

        // The intent the settings screen's password row sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class).putExtra("verify_type", 3);
        VerifyActivity screen = StandIns.open(Robolectric.buildActivity(VerifyActivity.class, intent)).get();
        // With verify_type 3, the phone field is filled from the logged-in account.
        assertEquals("13800000204", ((EditText) screen.findViewById(R.id.user_phone_number)).getText().toString());
        ResetPasswordActivity reset = verify(screen, "13800000204", ResetPasswordActivity.class);
        // The dialog showing now is remembered, so the wait below can tell when a new one has
        // replaced it.
        Dialog loginProgress = ShadowDialog.getLatestDialog();
        submitReset(reset, "new-secret");
        StandIns.await(() -> ShadowDialog.getLatestDialog() != loginProgress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> !WeWatchApplication.getInstance().getLogin());

        assertFalse(WeWatchApplication.getInstance().getLogin());
        // Logout clears the stored ticket as well as the login flag, and it starts the login
        // screen.
        assertTrue(AppPreferences.getTicket(reset).isEmpty());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0, StandIns.call("/user/login", "account", "frank", "password", "new-secret").getInt("result_code"));
    }
}
