/*
 * Exercises AppUpdateService.INSTANCE against an UpdateServer that publishes releases and collects
 * reports: query, download, install and start-up reporting. Listener callbacks append strings to
 * events, which await polls while idling the main looper, and awaitReport polls the server's
 * reports by scode. setUp initialises the service as version 1.0.0 pointing at the server.
 * tearDown releases it and stops the server, so a test that calls release must call init again
 * before further use. A download is refused when the last query found no newer release.
 */
package com.yy.yyappupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.callback.StatusListener;
import com.yy.yyappupdate.callback.model.Message2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {
    /**
     * A copy-on-write list lets await remove an event while iterating and lets callbacks add
     * events from other threads without ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private Application app;
    private UpdateServer server;
    private File dir;

    private final ResultListener queryListener = new ResultListener() {
        @Override
        public void onMessage(int code, Message2 message) {
            // The message text is null when the query finds no update, which gives the "null" in
            // the expected strings.
            events.add("query " + code + " " + message.text);
        }
    };

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(long total, long curPos) {
        }

        @Override
        public void onResult(boolean success, int code) {
            events.add("download " + success + " " + code);
        }

        @Override
        public void onConfigLoaded(int resCode, String apkurl) {
            events.add("config " + resCode + " " + apkurl);
        }
    };

    private final StatusListener installListener = new StatusListener() {
        @Override
        public void onStatusChanged(int code) {
            events.add("install " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("update").toFile();
        // The product id and secret match the builder's values; port 0 lets the server pick a free
        // port.
        server = new UpdateServer("wewatch-android", "secret", 0);
        init("1.0.0", server.url());
    }

    @After
    public void tearDown() {
        AppUpdateService.INSTANCE.release();
        server.stop();
    }

    private void init(String version, String host) {
        UpdateConfigBuilder builder = new UpdateConfigBuilder(app);
        builder.productId = "wewatch-android";
        builder.sourceVersion = version;
        builder.secretKey = "secret";
        builder.channel = "test";
        builder.isDebug = true;
        // In debug mode, requests go to debugHost; cache and save folders are the same temporary
        // folder, so the test can find and overwrite the APK.
        builder.debugHost = host;
        builder.cacheDir = dir.getPath();
        builder.saveDir = dir.getPath();
        AppUpdateService.INSTANCE.init(builder.build());
    }

    /** Runs the main looper until an event starting with prefix arrives, and returns it. */
    private String await(String prefix) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms each; every round idles the main looper so posted
        // callbacks run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    // The matched event is removed, so a later await for the same prefix only sees
                    // newer events.
                    events.remove(event);
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    private Map<String, String> awaitReport(String scode) throws InterruptedException {
        // Reports are never removed, so the same report can be returned again; the loop gives up
        // after 500 rounds of 10 ms.
        for (int i = 0; i < 500; i++) {
            for (Map<String, String> report : server.reports) {
                if (scode.equals(report.get("scode"))) {
                    return report;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no report " + scode + " in " + server.reports);
    }

    @Test
    public void queryWithoutNewerReleaseFindsNoUpdate() throws Exception {
        File apk = new File(dir, "old.apk");
        Files.write(apk.toPath(), new byte[] {1});
        // The published version equals the source version 1.0.0, so the query reports 204 and the
        // download is refused.
        server.publish("1.0.0", apk, "same version", "http://127.0.0.1/");

        assertTrue(AppUpdateService.INSTANCE.startQuery(42, queryListener));
        assertEquals("query 204 null", await("query"));
        assertFalse(AppUpdateService.INSTANCE.download(downloadListener));
    }

    @Test
    public void queryWithUnreadableReplyIsAJsonError() throws Exception {
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", exchange -> {
            // A 200 reply whose 6-byte body is not JSON must make the query report code 101.
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        bad.start();
        try {
            // Re-initialises over setUp's init so that queries go to this server.
            init("1.0.0", "http://127.0.0.1:" + bad.getAddress().getPort());
            AppUpdateService.INSTANCE.startQuery(42, queryListener);
            assertEquals("query 101 null", await("query"));
            assertFalse(AppUpdateService.INSTANCE.download(downloadListener));
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void updateIsDownloadedOverAWrongFileInstalledAndReported() throws Exception {
        byte[] apkBytes = "new apk".getBytes();
        File published = new File(dir, "published.apk");
        Files.write(published.toPath(), apkBytes);
        server.publish("1.0.1", published, "version 1.0.1", "http://127.0.0.1/notes");

        AppUpdateService.INSTANCE.startQuery(42, queryListener);
        assertEquals("query 200 version 1.0.1", await("query"));

        // a file of another content where the APK goes is rejected by its md5 and fetched again
        File apk = new File(dir, app.getPackageName() + "_1_0_1.apk");
        Files.write(apk.toPath(), "stale".getBytes());
        assertTrue(AppUpdateService.INSTANCE.download(downloadListener));
        // The config callback reports code 901 with the APK's path on the server.
        assertEquals("config 901 /update/app.apk", await("config"));
        assertEquals("download true " + DownloadListener.DOWNLOAD_OK, await("download"));
        assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
        // Report 900 must carry the uid 42 given to startQuery, the source version and the
        // channel.
        Map<String, String> report = awaitReport("900");
        assertEquals("42", report.get("uid"));
        assertEquals("1.0.0", report.get("sv"));
        assertEquals("test", report.get("cn"));

        assertTrue(AppUpdateService.INSTANCE.install(installListener));
        Intent install = null;
        // The install activity is polled for up to 500 rounds of 10 ms after install returns.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the next start runs the new version and reports the update
        AppUpdateService.INSTANCE.release();
        init("1.0.1", server.url());
        report = awaitReport("901");
        assertEquals("1.0.0", report.get("sv"));
        assertEquals("1.0.1", report.get("tv"));
        assertEquals("test", report.get("cn"));
        assertEquals("wewatch-android", report.get("pid"));
    }

    @Test
    public void installRefusesAnApkChangedAfterDownload() throws Exception {
        File published = new File(dir, "published.apk");
        Files.write(published.toPath(), "new apk".getBytes());
        server.publish("1.0.1", published, "version 1.0.1", "http://127.0.0.1/notes");
        AppUpdateService.INSTANCE.startQuery(42, queryListener);
        await("query");
        AppUpdateService.INSTANCE.download(downloadListener);
        assertEquals("download true " + DownloadListener.DOWNLOAD_OK, await("download"));

        // Overwriting the APK after the download means its content no longer matches the published
        // file, so install must fail with STATUS_INVALID_APK, start no activity and send report
        // 308.
        Files.write(new File(dir, app.getPackageName() + "_1_0_1.apk").toPath(), "changed".getBytes());
        AppUpdateService.INSTANCE.install(installListener);
        assertEquals("install " + StatusListener.STATUS_INVALID_APK, await("install"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        awaitReport("308");
    }
}
