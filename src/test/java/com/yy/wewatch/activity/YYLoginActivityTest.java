/*
 * Runs the UDB login screen against accounts added to StandIns.udb. A wrong password comes first,
 * the retry with the right password then shows VerifyDialog, and the code that StandIns.udb holds
 * for the dialog's picture id completes the login. The helpers run in that order and share the
 * YYLoginActivity that afterWrongPassword returns. Success is checked through the login flag, push
 * binding, the stored ticket, the result code and the start of MainActivity, while a wrong code
 * must keep the dialog up and change its picture.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.custom.view.VerifyDialog;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** UDB login: the SDK against the gateway stand-in, the picture code in VerifyDialog, then the app's /oauth/udb/login. */
@RunWith(RobolectricTestRunner.class)
public class YYLoginActivityTest extends AppTest {
    /** Opens the UDB login from the login screen and logs in once with a wrong password (the gateway then asks for a picture code). */
    private static YYLoginActivity afterWrongPassword(String user) throws Exception {
        LoginActivity login = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        login.findViewById(R.id.login_button_layout).performClick();
        // The login screen starts the UDB screen for a result, and the same intent opens it here
        // so the result code can be read afterwards.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        YYLoginActivity screen = StandIns.open(Robolectric.buildActivity(YYLoginActivity.class, intent)).get();
        ((EditText) screen.findViewById(R.id.account_input)).setText(user);
        ((EditText) screen.findViewById(R.id.password_input)).setText("wrong");
        screen.findViewById(R.id.real_login).performClick();
        StandIns.await(() -> ShadowToast.shownToastCount() > 0);
        // The wrong password must surface as the login_udb_error_3 toast.
        assertEquals(screen.getString(R.string.login_udb_error_3), ShadowToast.getTextOfLatestToast());
        return screen;
    }

    /** Logs in with the right password and gives the picture-code dialog shown. */
    private static VerifyDialog askedForPicture(YYLoginActivity screen, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.real_login).performClick();
        // Waits until the dialog field is set and the dialog is showing.
        StandIns.await(() -> screen.verifyDialog != null && screen.verifyDialog.isShowing());
        return screen.verifyDialog;
    }

    /** The id of the dialog's current picture; the gateway tells the code drawn in it. */
    private static String picId(VerifyDialog dialog) {
        try {
            // mPicId is private, so it is read by reflection; a missing field fails the test.
            Field picId = VerifyDialog.class.getDeclaredField("mPicId");
            picId.setAccessible(true);
            return (String) picId.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void submitCode(VerifyDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_codeverify)).setText(code);
        dialog.findViewById(R.id.alert_ok_btn).performClick();
    }

    @Test
    public void udbLoginWithPictureCodeReachesMain() throws Exception {
        StandIns.udb.addAccount("yyuser1", "yypass1", 50001);
        YYLoginActivity screen = afterWrongPassword("yyuser1");
        VerifyDialog dialog = askedForPicture(screen, "yypass1");
        // Toast count before submitting; a successful login must add none.
        int toasts = ShadowToast.shownToastCount();
        submitCode(dialog, StandIns.udb.picCode(picId(dialog)));
        StandIns.await(screen::isFinishing);

        assertTrue(WeWatchApplication.getInstance().getLogin());
        assertTrue(StandIns.pushBound());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, DataManager.getInstance().getUser().type);
        assertFalse(AppPreferences.getTicket(screen).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPictureCodeIsRefusedAndThePictureChanges() throws Exception {
        StandIns.udb.addAccount("yyuser2", "yypass2", 50002);
        YYLoginActivity screen = afterWrongPassword("yyuser2");
        VerifyDialog dialog = askedForPicture(screen, "yypass2");
        String first = picId(dialog);
        // A code that does not match the picture must be refused with the login_udb_error_10
        // toast.
        submitCode(dialog, "x");
        StandIns.await(() -> ShadowToast.showedToast(screen.getString(R.string.login_udb_error_10)));

        assertTrue(dialog.isShowing());
        assertFalse(WeWatchApplication.getInstance().getLogin());
        assertFalse(screen.isFinishing());
        String second = picId(dialog);
        // A refused code also replaces the picture.
        assertFalse(first.equals(second));

        dialog.findViewById(R.id.verifycode_change).performClick();
        // The change link loads yet another picture, and StandIns.udb must know a code for it.
        StandIns.await(() -> !second.equals(picId(dialog)));
        assertTrue(StandIns.udb.picCode(picId(dialog)) != null);
    }
}
