/*
 * Stand-in for the Hiido statistics SDK (not served by any registry): it writes the reports
 * the app makes to the log instead of sending them to the statistics service.
 */
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class HiidoSDK {

    public enum PageActionReportOption { REPORT_ON_FUTURE_RESUME }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private m uidProvider;

    public static HiidoSDK a() {
        return INSTANCE;
    }

    /** Initialises the SDK with the app's key, id, channel and the provider of the user id. */
    public void a(Context context, String appKey, String appId, String channel, m uidProvider) {
        this.uidProvider = uidProvider;
        report("init " + appKey + " " + appId + " " + channel);
    }

    /** A page was resumed. */
    public void a(Activity activity) {
        report("resume " + activity.getLocalClassName() + " uid=" + uid());
    }

    /** A page was paused. */
    public void a(Activity activity, PageActionReportOption option) {
        report("pause " + activity.getLocalClassName() + " " + option);
    }

    /** An event with a label. */
    public void b(long uid, String event, String label) {
        report("event " + uid + " " + event + " " + label);
    }

    /** An event with a value. */
    public void a(long uid, String event, double value) {
        report("value " + uid + " " + event + " " + value);
    }

    private static void report(String line) {
        Log.i("HiidoSDK", line);
    }

    private long uid() {
        return uidProvider == null ? 0 : uidProvider.a();
    }
}
