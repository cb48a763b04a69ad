/*
 * Runs the whole push-log path in one test. It fakes a connected Wi-Fi network and mounted
 * external storage, starts the app's push service through StandIns.startPush, and has PushServer
 * push a log order to app key 10001. It then waits for HttpService2 to report a submit on the
 * EventBus. The listener moves each TYPE_SUBMIT result onto a bounded queue that the test reads.
 * The uploaded file, fetched back from the log server by name, must hold the push service's own
 * log lines.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.melvirex.duowan.mobile.event.EventBus;
import com.melvirex.duowan.mobile.event.EventCallback;
import com.melvirex.duowan.mobile.httpservice.HttpResultBase;
import com.melvirex.duowan.mobile.httpservice.HttpService2;
import com.melvirex.duowan.mobile.httpservice.ReportTypes;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.PushServer;

/** The push server orders the push log uploaded: the app's push service sends it to the upload host. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest extends AppTest {
    @Test
    public void aPushedOrderUploadsThePushLogOnWifi() throws Exception {
        // The active network and the Wi-Fi entry get the same connected info, so a lookup by
        // either route sees Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Capacity 4. The listener's add throws if more than four submits arrive.
        BlockingQueue<HttpResultBase> reported = new ArrayBlockingQueue<HttpResultBase>(4);
        EventCallback listener = (eventCode, args) -> {
            if (eventCode == ReportTypes.TYPE_SUBMIT) {
                reported.add((HttpResultBase) args[0]);
            }
        };
        EventBus.register(HttpService2.class, listener);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIns.startPush();

        PushServer.push(10001, 10000, "log", new byte[0]);
        // await idles for at most ten seconds. The poll afterwards waits up to 20 s more and gives
        // null on timeout.
        StandIns.await(() -> !reported.isEmpty());
        HttpResultBase result = reported.poll(20, TimeUnit.SECONDS);
        // Unregistered before the assertions, so a failed assertion does not leave this listener
        // on the shared bus.
        EventBus.unregister(listener);
        assertEquals(HttpResultBase.Result.Success, result.result);
        // result.data holds a local file path. Only its name is used to find the copy the log
        // server kept.
        assertTrue(new String(StandIns.logs.file(new File((String) result.data).getName()), "UTF-8").contains("received msg"));
    }
}
