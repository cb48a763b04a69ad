/*
 * Static helpers connect the native-facing layer, which passes byte arrays, to Android services.
 * They cover a Base64 byte cache in SharedPreferences, a background HTTP GET, device identity and
 * OS strings, a SmartDns host lookup rendered as text, and Base64 coding. The cache and device-ID
 * helpers read the Context that PlatformManager stores, and return early when it has not been set.
 * The preferences file name includes the current app ID, so each app ID gets its own cache.
 */
package com.privonix.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.privonix.smartdns.LookupResult;
import com.privonix.smartdns.SmartDns;
import com.privonix.smartdns.SmartDnsFacade;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class Common {
    private static final String TAG = "hjc_platform";
    private static final String SPPrefix = "hjc";

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void cacheData(final String key, final byte[] data) {
        Log.i(TAG, "cache Data begin");
        String strPrefsName = SPPrefix + PlatformManager.getAppId();
        Context context = PlatformManager.getContext();
        if (context == null) {
            Log.i(TAG, "cache Data fail: platform is not Init");
            return;
        }

        final android.content.SharedPreferences sp = context.getSharedPreferences(strPrefsName, Context.MODE_PRIVATE);
        String value = Base64.encodeToString(data, Base64.DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Log.i(TAG, "build version " + Build.VERSION.SDK_INT + " apply");
            sp.edit().putString(key, value).apply();
        } else {
            Log.i(TAG, "build version " + Build.VERSION.SDK_INT + " commit");
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * A missing key reads as "" and decodes to an empty array, not null. Only a missing Context
     * yields null. Data saved under a different app ID is not visible here.
     */
    public static byte[] getDataFromCache(String key) {
        Log.i(TAG, "getDataFromCache begin");
        String strPrefsName = SPPrefix + PlatformManager.getAppId();
        Context context = PlatformManager.getContext();
        if (context == null) {
            Log.i(TAG, "cache Data fail: platform is not Init");
            return null;
        }

        final android.content.SharedPreferences sp = context.getSharedPreferences(strPrefsName, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        Log.i(TAG, "getDataFromCache appId=" + PlatformManager.getAppId() + " key=" + key + " datasize=" + data.length);
        return data;
    }

    /**
     * Returns at once; the request runs on the ThreadPool and the caller gets no result. data is
     * decoded with the default charset and appended unencoded after "?", so it must already be a
     * valid query string. Opening the input stream sends the request; the body is not read. Both
     * timeouts are 5 seconds, and any exception is only printed.
     */
    public static void httpGet(final String strUrl, final byte[] data) {
        ThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(strUrl);
                    sb.append("?");
                    sb.append(new String(data));
                    URL url = new URL(sb.toString());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.getInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static byte[] getDeviceID() {
        Log.i(TAG, "getDeviceID");
        Context context = PlatformManager.getContext();
        if (context == null) {
            Log.i(TAG, "cache Data fail: platform is not Init");
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId != null) {
            return ("I" + deviceId).getBytes();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            String serial = Build.SERIAL;
            if (serial != null) {
                return ("S" + serial).getBytes();
            }
        }

        return null;
    }

    public static byte[] getDeviceModel() {
        Log.i(TAG, "getDeviceModel");
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Avoids repeating the maker. For manufacturer "Maker", model "Maker 5" stays "Maker 5",
        // while model "5" becomes "Maker 5".
        if (model.startsWith(manufacturer)) {
            return model.getBytes();
        }

        return (manufacturer + " " + model).getBytes();
    }

    public static byte[] getSystemName() {
        return "Android".getBytes();
    }

    public static byte[] getSystemVersion() {
        return Build.VERSION.RELEASE.getBytes();
    }

    public static void setHttpDnsDefaultSrv(boolean active) {
        // Forwards the flag to SmartDns.setIspRouting.
        SmartDns.getInstance().setIspRouting(active);
    }

    /**
     * Encodes the lookup as text. Success gives "success|" followed by each IP and a comma, so two
     * results x and y give "success|x,y," and none gives "success|". Failure gives "fail|"
     * followed by the error.
     */
    public static byte[] getHostByName(String hostname, int family, int timeout) {
        LookupResult result = SmartDnsFacade.lookup(hostname, timeout, family);
        String ret = new String();
        if (result.success) {
            ret += "success|";
            for (Iterator<String> it = result.ips.iterator(); it.hasNext(); ) {
                ret += it.next() + ",";
            }
        } else {
            ret += "fail|" + result.error;
        }
        Log.i("smartdns", "getHostByname ret =" + ret);
        return ret.getBytes();
    }

    public static byte[] base64Encode(byte[] in) {
        // Base64.DEFAULT wraps output lines with newlines; base64Decode uses the same flag and
        // accepts them.
        return Base64.encode(in, Base64.DEFAULT);
    }

    public static byte[] base64Decode(byte[] in) {
        return Base64.decode(in, Base64.DEFAULT);
    }

}
