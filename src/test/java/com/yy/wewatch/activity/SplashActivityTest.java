/*
 * Launches the app with and without a stored login and checks which screen StandIns.launch ends
 * on.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {
    @Test
    public void withoutTicketTheLaunchReachesLogin() throws Exception {
        assertTrue(StandIns.launch() instanceof LoginActivity);
    }

    @Test
    public void withTicketTheLaunchReachesMainWithItsTabs() throws Exception {
        StandIns.login("13800000001", "alice", "secret1");
        Activity main = StandIns.launch();
        // Login is confirmed asynchronously after launch, so the main screen's list is asserted
        // only after it becomes true.
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());

        assertTrue(main instanceof MainActivity);
        assertTrue(WeWatchApplication.getInstance().getLogin());
        assertTrue(main.findViewById(R.id.activity_xlistview).isShown());
    }
}
