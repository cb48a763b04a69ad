/*
 * Drives LoginActivity through its fields and buttons under Robolectric, with accounts registered
 * through StandIns beforehand. Each test checks the application's login flag, the stored ticket,
 * the toast shown and which activity the screen started next. Because logins answer
 * asynchronously, the login helper waits until the screen is finishing or a new toast has
 * appeared.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.login.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {
    /**
     * Opens a new screen for each attempt, so the second attempt in a test does not reuse the
     * first screen's state.
     */
    private static LoginActivity login(String account, String password) throws Exception {
        LoginActivity screen = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        ((EditText) screen.findViewById(R.id.account_edit)).setText(account);
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        // The toast count is taken before the click so that only a toast caused by this click ends
        // the wait; counting after it could miss a toast shown synchronously.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.login_submit).performClick();
        StandIns.await(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    @Test
    public void accountLoginStoresTheTicketAndOpensMain() throws Exception {
        StandIns.register("13800000101", "bob", "secret2");
        LoginActivity screen = login("bob", "secret2");

        assertTrue(screen.isFinishing());
        assertTrue(WeWatchApplication.getInstance().getLogin());
        assertFalse(AppPreferences.getTicket(screen).isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful account login also binds the push service.
        assertTrue(StandIns.pushBound());
        // The success path shows no toast; Robolectric starts each test with a toast count of 0.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        StandIns.register("13800000102", "carol", "secret3");
        // An empty password is refused on the screen itself, with the same toast text the activity
        // uses for an empty field.
        LoginActivity screen = login("carol", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        screen = login("carol", "wrong");
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.account_or_passwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(WeWatchApplication.getInstance().getLogin());
    }

    @Test
    public void skipLogsInAnonymously() throws Exception {
        LoginActivity screen = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        // The login_register button is the skip path: it logs in anonymously instead of opening a
        // form.
        screen.findViewById(R.id.login_register).performClick();
        StandIns.await(screen::isFinishing);

        assertTrue(WeWatchApplication.getInstance().getLogin());
        assertTrue(WeWatchApplication.getInstance().getAnonymous());
        // An anonymous login stores no ticket, while getAnonymous is true because the user has no
        // account type other than guest.
        assertTrue(AppPreferences.getTicket(screen).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSkipClosesTheSpinner() throws Exception {
        LoginActivity screen = StandIns.open(Robolectric.buildActivity(LoginActivity.class)).get();
        // The base URL is saved so the finally block can restore it; otherwise later tests would
        // keep calling the dead port.
        String api = System.getProperty(ApiConfig.BASE_PROPERTY);
        // no server answers on this port: the anonymous login fails with a network error
        System.setProperty(ApiConfig.BASE_PROPERTY, "http://127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        try {
            screen.findViewById(R.id.login_register).performClick();
            StandIns.await(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setProperty(ApiConfig.BASE_PROPERTY, api);
        }

        assertEquals(screen.getString(R.string.no_response), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(WeWatchApplication.getInstance().getLogin());
        // A failed anonymous login must dismiss the progress dialog as well as show the
        // no_response toast.
        assertFalse(screen.progressDialog.isShowing());
    }
}
