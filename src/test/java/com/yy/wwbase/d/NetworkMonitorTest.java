/*
 * Checks that NetworkMonitor tells its listeners the previous and current network type on each
 * connectivity change. The test sends two CONNECTIVITY_ACTION broadcasts, first with wifi active
 * and then with no active network. It idles the main looper after each broadcast so the receiver
 * runs before the next change.
 */
package com.yy.wwbase.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    @Test
    public void listenersHearEachConnectivityChange() {
        // The app registers the monitor when it starts.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<String> heard = new ArrayList<String>();
        // The monitor is a singleton registered when the app starts, so a listener added to it
        // receives the broadcasts.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.addListener(new NetworkStatusListener() {
            @Override
            public void onNetworkStatusChange(int lastNetType, int curNetType) {
                heard.add(lastNetType + ">" + curNetType);
            }
        });

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network, the type is reported as -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Expected with TYPE_WIFI = 1: "[-1>1, 1>-1]", from no network to wifi and back.
        assertEquals("[-1>" + ConnectivityManager.TYPE_WIFI + ", " + ConnectivityManager.TYPE_WIFI + ">-1]", heard.toString());
        assertEquals(-1, monitor.getLastNetType());
    }
}
