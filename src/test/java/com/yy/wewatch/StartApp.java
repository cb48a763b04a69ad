/*
 * Boots the whole app once and reports, without asserting anything. It starts the StandIns
 * servers, and when the start.login system property is true it also registers and stores a login.
 * It then launches the app and prints the screen reached, whether the app is logged in, whether
 * the account got bound for push when MainActivity was reached, and the last toast. The servers
 * are stopped in finally, since this class does not extend AppTest.
 */
package com.yy.wewatch;

import android.app.Activity;

import com.yy.wewatch.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the stand-in servers on loopback, then the app launched as Android does
 * (its Application, then the launcher intent). With -Dstart.login=true an account is first
 * registered on the API stand-in and its ticket stored as the login screen stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIns.start();
        try {
            if (Boolean.getBoolean("start.login")) {
                StandIns.login("13800000000", "wewatch", "wewatch");
            }
            Activity screen = StandIns.launch();
            String push = "";
            if (screen instanceof MainActivity) {
                // Waits up to ten seconds for the login flag; the flag is only printed, never
                // asserted.
                StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
                push = ", bound for push: " + StandIns.pushBound();
            }
            System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                    + " (logged in: " + WeWatchApplication.getInstance().getLogin() + push + ")");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            StandIns.stop();
        }
    }
}
