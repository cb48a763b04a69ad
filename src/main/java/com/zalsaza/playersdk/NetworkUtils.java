/*
 * Reads facts about the network. It gets the DNS servers from system properties by reflection and
 * the kind of the active connection, and it probes one server for delay, jitter and loss as a
 * NetworkSpeedInfo. The probe blocks for up to five tries of one second each, plus the name
 * lookup, so it belongs off the main thread.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalsaza.playersdk.model.NetworkSpeedInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/** The device's network: DNS servers, connection type, and a probe of a server's delay. */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;
    private static final int PROBES = 5;
    private static final int PROBE_TIMEOUT_MS = 1000;

    /** The DNS servers the system uses (net.dns1 … net.dns4), in order. */
    public static ArrayList<String> getActiveDNSAddresses() {
        ArrayList<String> servers = new ArrayList<String>();
        try {
            // SystemProperties is a hidden platform class reached by reflection, and get is
            // static, so invoke takes a null receiver.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (int i = 1; i <= 4; i++) {
                String server = (String) get.invoke(null, "net.dns" + i);
                // Empty properties are skipped, and if reflection fails partway, the servers found
                // so far are still returned.
                if (!TextUtils.isEmpty(server)) {
                    servers.add(server);
                }
            }
        } catch (Exception e) {
            // no system properties here: no servers known
        }
        return servers;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    /** Probes ip a few times: average delay, average change between delays, share of probes lost; null without an ip. */
    public static NetworkSpeedInfo getNetworkSpeedInfo(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        int answered = 0;
        long delaySum = 0;
        long jitterSum = 0;
        long lastDelay = -1;
        try {
            // A name that does not resolve throws UnknownHostException, an IOException, and gives
            // null.
            InetAddress address = InetAddress.getByName(ip);
            for (int i = 0; i < PROBES; i++) {
                long start = System.currentTimeMillis();
                if (address.isReachable(PROBE_TIMEOUT_MS)) {
                    long delay = System.currentTimeMillis() - start;
                    delaySum += delay;
                    // Jitter compares only consecutive answered probes, and a lost probe leaves
                    // lastDelay as it was.
                    if (lastDelay >= 0) {
                        jitterSum += Math.abs(delay - lastDelay);
                    }
                    lastDelay = delay;
                    answered++;
                }
            }
        } catch (IOException e) {
            return null;
        }
        // Example: delays 20, 30, lost, 25, lost give delay 75/3 = 25, jitter (10 + 5)/2 = 7 and
        // loss 2*100/5 = 40. With no answer at all, the delay is the 1000 ms timeout and the loss
        // is 100.
        int delay = answered == 0 ? PROBE_TIMEOUT_MS : (int) (delaySum / answered);
        int jitter = answered < 2 ? 0 : (int) (jitterSum / (answered - 1));
        return new NetworkSpeedInfo(delay, jitter, (PROBES - answered) * 100 / PROBES);
    }
}
