/*
 * Starts the test servers on free loopback ports and points the app's settings at them through
 * system properties and static fields. It also holds helpers the tests share. start and stop
 * bracket a test class. The helpers call the servers, idle the Robolectric main looper while other
 * threads answer, and play Android's part in launching screens and running the push service.
 * Screens opened through open stay in a list until closeScreens destroys them. push holds the
 * service controller that phone or startPush creates, and startedPush delivers starts to it.
 */
package com.yy.wewatch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melvirex.duowan.mobile.im.media.MediaUploader;
import com.privonix.smartdns.HttpHelper;
import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushMgr;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.LogUploadServer;
import stubs.PushServer;
import stubs.SmartDnsServer;
import stubs.api.ApiServer;
import stubs.udb.UdbGateway;
import stubs.update.UpdateServer;

/**
 * The stand-in servers on free loopback ports, and the app's settings pointing at them. Call
 * {@link #start()} from @BeforeClass and {@link #stop()} from @AfterClass.
 */
public final class StandIns {
    /**
     * Each server binds port 0 in start, so the real port or URL is read back from the server and
     * handed to the app.
     */
    public static ApiServer api;
    public static UpdateServer update;
    public static UdbGateway udb;
    public static LogUploadServer logs;
    public static SmartDnsServer dns;

    public static void start() throws Exception {
        api = ApiServer.start(0);
        // Handed over as the system property that ApiConfig names.
        System.setProperty(ApiConfig.BASE_PROPERTY, "http://127.0.0.1:" + api.port());
        update = new UpdateServer("wewatch-android", "YOUR_APP_SECRET", 0);
        System.setProperty("wewatch.update.base", update.url());
        udb = new UdbGateway(0);
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1", udb.getPort());
        logs = new LogUploadServer(0, Files.createTempDirectory("logs").toFile());
        MediaUploader.uploadHost = logs.url();
        dns = new SmartDnsServer(0);
        HttpHelper.resolverAddress.set(dns.address());
    }

    /**
     * Assumes start ran: any field still null here throws.
     */
    public static void stop() throws Exception {
        api.stop();
        update.stop();
        udb.close();
        logs.stop();
        dns.stop();
    }

    /** Calls the API stand-in as the app does (form fields in the query) and gives its reply. */
    public static JSONObject call(String path, String... fields) throws Exception {
        StringBuilder query = new StringBuilder();
        // fields are name/value pairs: even indexes hold names and the next entry is the
        // URL-encoded value. An odd count throws at the last name. Example: call("/x", "a", "1 2")
        // adds ?a=1+2.
        for (int i = 0; i < fields.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The whole reply is read as UTF-8 and parsed as one JSON object. try-with-resources
        // closes the stream even if parsing throws.
        try (InputStream in = new URL(ApiConfig.getUrl(path) + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** Registers an account by phone and SMS code on the API stand-in; gives its ticket. */
    public static String register(String phone, String name, String password) throws Exception {
        // Three calls in order: send a code for aim 1 to get an auth_key, verify with the code the
        // API server last issued for that phone to get an auth_token, then register with that
        // token. A missing field makes getString throw JSONException.
        String key = call("/authcode/send", "phone", phone, "aim", "1").getString("auth_key");
        String token = call("/authcode/verify", "auth_key", key, "auth_code", api.lastCode(phone)).getString("auth_token");
        return call("/user/register", "auth_token", token, "username", name, "password", password).getString("ticket");
    }

    /** Registers an account and stores its ticket as the login screen does when it remembers it. */
    public static String login(String phone, String name, String password) throws Exception {
        String ticket = register(phone, name, password);
        AppPreferences.saveTicket(RuntimeEnvironment.getApplication(), ticket);
        return ticket;
    }

    /** Runs the main looper until the condition holds or ten seconds pass (the stand-ins answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds.
        await(200, condition);
    }

    /**
     * Stops early once the condition holds. It idles one last time so work posted by the final
     * answer also runs. On timeout it returns without error and leaves the check to the caller.
     */
    private static void await(int rounds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the app as Android does: the launcher intent of the package (SplashActivity), then
     * the screen each one starts as it finishes, until one stays. Gives the screen reached.
     */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the first screen's class, which is loaded by name and built
        // with that intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen;
        do {
            screen = open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)).get();
            // Up to 80 rounds, about four seconds, for the screen to finish and start its
            // successor.
            await(80, screen::isFinishing);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (screen.isFinishing() && intent != null);
        return screen;
    }

    /** The push service that the app starts and binds (Robolectric makes none itself). */
    private static ServiceController<HJPushService> push;

    /**
     * Does what the phone does, before the app is created ({@link TestWeWatchApplication}): the
     * manifest's READ_PHONE_STATE granted, the device's id, line number and SIM serial, and, while no
     * push service is up in this JVM (PushMgr is one for all tests), the one the app's start binds.
     */
    static void phone(Application app) {
        // Runs before super.onCreate, so the app's start already sees the permission and the
        // phone's ids.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860000000000001");
        phone.setLine1Number("+8613900000000");
        phone.setSimSerialNumber("89860000000000000001");
        // PushMgr is one per JVM. Once an app start has made it ready, later apps get no new
        // service bound here.
        if (!PushMgr.getInstance().isReady()) {
            createPush(app);
        }
    }

    /** Creates the push service as Android does for the app's bind, and gives the bind its binder. */
    private static void createPush(Application app) {
        // create runs the service's onCreate. Its onBind binder is registered so the app's
        // bindService to that component receives it.
        push = Robolectric.buildService(HJPushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HJPushService.class), push.get().onBind(new Intent()));
    }

    /** Plays the system's part when the app has started the push service: the start reaches it. */
    static void startedPush(Application app) {
        // Peeks first, so a started service of another class stays in the queue.
        Intent start = shadowOf(app).peekNextStartedService();
        if (start != null && start.getComponent().getClassName().equals(HJPushService.class.getName())) {
            // Takes the start intent off the queue and delivers it to onStartCommand with flags 0
            // and start id 1.
            push.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        }
    }

    /** Starts push again as the app's start does, with a push service of this test's app. */
    public static void startPush() {
        Application app = RuntimeEnvironment.getApplication();
        // A new service for this test's app replaces the one bound for an earlier app. reset comes
        // before initWithContext so the singleton starts again from this app.
        createPush(app);
        PushMgr.getInstance().reset();
        PushMgr.getInstance().initWithContext(app);
        startedPush(app);
    }

    /** Waits until the account that has logged in is bound for push (the push ticket its login asks for was made), and tells whether it is. */
    public static boolean pushBound() throws InterruptedException {
        // The account is the logged-in user's uid as text, looked up under app key 10001.
        String account = String.valueOf(DataManager.getInstance().getUser().uid);
        await(() -> PushServer.isBound(10001, account));
        return PushServer.isBound(10001, account);
    }

    /** Waits until the screen shows the fragment added under the tag, and gives it. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Fragment> T shown(Activity screen, String tag) throws InterruptedException {
        // Waits until the fragment is both present and visible. The lookup is repeated after the
        // wait, so the result is null if the wait ran out before the fragment appeared.
        await(() -> screen.getFragmentManager().findFragmentByTag(tag) != null && screen.getFragmentManager().findFragmentByTag(tag).isVisible());
        return (T) screen.getFragmentManager().findFragmentByTag(tag);
    }

    /** Keeps from now on each line printed (the API stand-in prints the reports and feedback it gets). */
    public static StringBuffer printed() {
        StringBuffer seen = new StringBuffer();
        // Replaces System.out until something replaces it again. Each println(String) line goes
        // into the buffer and still reaches the previous stream. StringBuffer keeps appends from
        // the servers' threads synchronized.
        System.setOut(new java.io.PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                seen.append(line).append('\n');
                super.println(line);
            }
        });
        return seen;
    }

    /**
     * Kept in opening order; closeScreens walks it backwards.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Sets the screen up (created, started, resumed, shown) and keeps it for {@link #closeScreens()}. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        // setup takes the screen through create, start, postCreate, resume and visible.
        screens.add(screen);
        return screen.setup();
    }

    /**
     * Destroys the screens opened here, as Android does after they finish: call it from @After, or
     * they outlive the test, still listening to the app's singletons in the next tests.
     */
    public static void closeScreens() {
        // Closes the newest screen first. close takes each controller through to destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
    }
}
