package com.yy.wewatch;

import android.app.Activity;

import com.yy.wewatch.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            if (screen instanceof MainActivity) {
                StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
            }
            System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                    + " (logged in: " + WeWatchApplication.getInstance().getLogin() + ")");
        } finally {
            StandIns.stop();
        }
    }
}
