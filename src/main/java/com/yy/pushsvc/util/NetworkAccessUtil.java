/*
 * Works out whether the device is on Wi-Fi, mobile data or no network through ConnectivityManager,
 * then judges whether that link really reaches the Internet. getNetworkStatus is the base step
 * that every public check calls. checkInternetAccess adds live probes: first HTTP GET requests to
 * three fixed public sites, then a shell ping. getAppNetworkAccess folds the link type and that
 * probe result into one EAppNetworkAccess value, while the two policy methods compare the link
 * type with the per-network permissions of an AppNetworkAccess. Ping processes go into a shared
 * static list so destroyPingProcesses can kill them, and disable turns ping probing off, with
 * nothing in the class turning it back on.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 检测网络联通工具类
 */
public final class NetworkAccessUtil {
    /** 所属类名称 */
    private static final String TAG = "NetworkAccessUtil";

    /** 超时时间30s */
    private static final int TIMEOUT_MS = 30000;

    /** Ping process容器 */
    private static ArrayList<Process> pingProcesses = new ArrayList<Process>();

    /** 是否启用ping检测 */
    private static Boolean enabled = true;

    /**
     * 判断当前网络是否能使用
     * @param context 上下文
     * @param appAccess 应用网络访问
     * @return 网络访问结果
     */
    public static ENetworkAccess getAccessToCurrentNetwork(Context context, AppNetworkAccess appAccess) {
        // Grants ACCESS only when the app's permission for the active link type is ACCESS; no link
        // gives UNKNOWN.
        ENetworkStatus netStatus = getNetworkStatus(context);
        if ((netStatus == ENetworkStatus.MOBILE && appAccess.mobileAccess == ENetworkAccess.ACCESS)
                || (netStatus == ENetworkStatus.WIFI && appAccess.wifiAccess == ENetworkAccess.ACCESS)) {
            return ENetworkAccess.ACCESS;
        } else if (netStatus == ENetworkStatus.UNAVAILABLE) {
            return ENetworkAccess.UNKNOWN;
        }

        // Reached when the link's permission is REJECT or UNKNOWN, so an UNKNOWN permission is
        // reported as REJECT here, unlike isAccessAllowed.
        return ENetworkAccess.REJECT;
    }

    /**
     * 判断当前会话应用网络可用状态
     * @param context 上下文
     * @param appAccess 当前会话应用网络状态
     * @return 当前会话应用网络可用状态
     */
    public static ENetworkAccess isAccessAllowed(Context context, AppNetworkAccess appAccess) {
        ENetworkStatus netStatus = getNetworkStatus(context);
        boolean appAccessResult = false;
        //显示所属当前网络状态
        PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.isAppAbleToAccessCurrentNetwork current net=" + netStatus + ", app net access=" + appAccess.toString());
        if ((netStatus == ENetworkStatus.MOBILE && appAccess.mobileAccess == ENetworkAccess.ACCESS)
                || (netStatus == ENetworkStatus.WIFI && appAccess.wifiAccess == ENetworkAccess.ACCESS)) {
            appAccessResult = true;
        }

        if (appAccessResult) {
            return ENetworkAccess.ACCESS;
        } else {
            // An UNKNOWN permission for the active link passes through as UNKNOWN, e.g. WIFI with
            // wifiAccess UNKNOWN gives UNKNOWN, while WIFI with wifiAccess REJECT gives REJECT.
            if (netStatus == ENetworkStatus.UNAVAILABLE
                    || (netStatus == ENetworkStatus.MOBILE && appAccess.mobileAccess == ENetworkAccess.UNKNOWN)
                    || (netStatus == ENetworkStatus.WIFI && appAccess.wifiAccess == ENetworkAccess.UNKNOWN)) {
                return ENetworkAccess.UNKNOWN;
            } else {
                return ENetworkAccess.REJECT;
            }
        }
    }

    /**
     * 获取应用网络状态
     * @param context 上下文
     * @return 应用网络状态
     */
    public static EAppNetworkAccess getAppNetworkAccess(Context context) {
        // This method blocks for as long as checkInternetAccess runs its network probes whenever a
        // link is present.
        ENetworkStatus netStatus = getNetworkStatus(context);
        EAppNetworkAccess appAccessState;
        if (netStatus == ENetworkStatus.UNAVAILABLE) {
            appAccessState = EAppNetworkAccess.NETWORK_UNAVAILABLE;
            // netStatus = WIFI or MOBILE
        } else if (netStatus == ENetworkStatus.WIFI) {
            // checkInternetAccess reads the network status again; if the link drops between the
            // two reads it returns UNKNOWN, which maps to WIFI_UNKNOWN here.
            ENetworkAccess wifiAcessResult = checkInternetAccess(context);
            switch (wifiAcessResult) {
                case ACCESS:
                    appAccessState = EAppNetworkAccess.ACCESS_WIFI;
                    break;
                case REJECT:
                    appAccessState = EAppNetworkAccess.REJECT_WIFI;
                    break;
                default:
                    appAccessState = EAppNetworkAccess.WIFI_UNKNOWN;
                    break;
            }
        } else if (netStatus == ENetworkStatus.MOBILE) {
            ENetworkAccess mobileAcessResult = checkInternetAccess(context);
            switch (mobileAcessResult) {
                case ACCESS:
                    appAccessState = EAppNetworkAccess.ACCESS_MOBILE;
                    break;
                case REJECT:
                    appAccessState = EAppNetworkAccess.REJECT_MOBILE;
                    break;
                default:
                    appAccessState = EAppNetworkAccess.MOBILE_UNKNOWN;
                    break;
            }
        } else {
            // Defensive branch: getNetworkStatus returns only the three enum values handled above.
            appAccessState = EAppNetworkAccess.NETWORK_UNAVAILABLE;
        }

        return appAccessState;
    }

    /**
     * 获取当前网络状态
     * @param context 上下文
     * @return 当前手机网络状态
     */
    public static ENetworkStatus getNetworkStatus(Context context) {
        ENetworkStatus netStatus = null;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means nothing is connected, so the per-type lookups are skipped.
        NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            netStatus = ENetworkStatus.UNAVAILABLE;
        } else {
            NetworkInfo mobNetInfo = conn
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = conn
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile is tested before Wi-Fi, so if both report connected the result is MOBILE.
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                netStatus = ENetworkStatus.MOBILE;
            } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                netStatus = ENetworkStatus.WIFI;
            } else {
                // An active network that is neither mobile nor Wi-Fi, such as Ethernet, is treated
                // as unavailable.
                PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.getNetworkStatus network not wifi or mobile");
                netStatus = ENetworkStatus.UNAVAILABLE;
            }
        }

        return netStatus;
    }

    /**
     * 是否有网络可以使用
     * @param context 上下文
     * @return 当前网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Applies the same connectivity test as getNetworkStatus, returning true for either a
        // connected mobile or a connected Wi-Fi link.
        boolean connected = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            connected = false;
        } else {
            NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())
                    ) {
                connected = true;
            }
        }

        return connected;
    }

    /**
     * 判断当前网络是否可以连接Interent
     * @param context 上下文
     * @return 当前网络访问结果
     */
    public static ENetworkAccess checkInternetAccess(Context context) {
        ENetworkAccess accessResult;
        ENetworkStatus netStatus = getNetworkStatus(context);

        PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.checkConnectToInternet netStatus=" + netStatus);

        // No usable link means no probe is attempted, so the result is UNKNOWN without any network
        // wait.
        if (netStatus != ENetworkStatus.WIFI && netStatus != ENetworkStatus.MOBILE) {
            PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.getAccessToCurrentNetwork ENetworkAccess.UNKNOWN");
            accessResult = ENetworkAccess.UNKNOWN;
        }
        else if (checkHttpInternet()) {
            PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.getAccessToCurrentNetwork ENetworkAccess.ACCESS");
            accessResult = ENetworkAccess.ACCESS;
        } else if (pingInternet()) {
            PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.getAccessToCurrentNetwork ENetworkAccess.REJECT");
            accessResult = ENetworkAccess.REJECT;
        }else {
            PushLog.getInstance().log(ELogLevel.INFO, "NetworkAccessUtil.getAccessToCurrentNetwork ENetworkAccess.UNKNOWN");
            accessResult = ENetworkAccess.UNKNOWN;
        }

        return accessResult;
    }

    /**
     * HTTP Interent连接处理
     * @return 连接结果
     */
    private static boolean checkHttpInternet() {
        boolean ret = false;
        // Sites are tried in order and the first success stops the loop; in the worst case all
        // three run their full timeouts before returning false.
        ArrayList<String> urls= new ArrayList<String>();
        urls.add("http://www.baidu.com");
        urls.add("http://www.qq.com");
        urls.add("http://www.taobao.com");

        for (String url : urls) {
            if (tryHttp(url)) {
                ret = true;
                PushLog.getInstance().log(ELogLevel.INFO, "checkConnectToInternet end: succeed");
                return ret;
            }
        }

        PushLog.getInstance().log(ELogLevel.INFO, "checkConnectToInternet end: fail");
        return ret;
    }

    /**
     * 调用HTTP访问URL
     * @param url HTTP请求string
     * @return 连接结果
     */
    private static boolean tryHttp(String url) {
        boolean ret = false;
        PushLog.getInstance().log(ELogLevel.INFO, "tryHttp start " + url);
        try {
            // A new client is built for each attempt, so no connection state carries over between
            // URLs.
            HttpClient client = new DefaultHttpClient();
            // TIMEOUT_MS is applied to both connecting and reading, so a stalled request gives up
            // after that time.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
            // execute blocks the calling thread until a response arrives, a timeout fires or an
            // exception is thrown.
            HttpResponse response = client.execute(new HttpGet(url));
            int statusCode = response.getStatusLine()
                    .getStatusCode();
            // Only exactly 200 counts as reachable; any other status is treated as a failed probe.
            if (statusCode == 200) {
                PushLog.getInstance().log(ELogLevel.INFO, "tryHttp success " + url);
                ret = true;
            } else {
                PushLog.getInstance().log(ELogLevel.INFO, "tryHttp failed " + url);
            }
        } catch (Exception e) {
            // Any exception, whether a timeout, DNS failure or I/O error, is logged and yields
            // false instead of propagating.
            PushLog.getInstance().log(ELogLevel.INFO, "tryHttp failed " + url);
        }

        return ret;
    }

    /**
     * @return 是否检测到Socket通道
     */
    @SuppressWarnings("unused")
    private static boolean checkSocketPort(Context context, int port) {
        // Connects to the device's own Wi-Fi address on the given port; the Socket constructor
        // connects or throws IOException, and that exception is what yields false.
        boolean isPortReachable = true;
        try {
            int ip = getWifiIpAddress(context);
            String ipStr = ipToString(ip);

            InetAddress address = InetAddress.getByName(ipStr);
            Socket socket = new Socket(address, port);
            if (socket.isConnected()) {
                socket.close();
            }  else {
                socket.close();
                isPortReachable = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isPortReachable = false;
        }

        return isPortReachable;
    }

    /**
     * @return 是否检测到Daytime端口
     */
    @SuppressWarnings("unused")
    private static boolean isDaytimePortReachable(Context context) {
        // Port 13 is the standard daytime service; reachability is judged by whether a socket to
        // the device's Wi-Fi address connects.
        boolean isPortReachable = true;
        try {
            int ip = getWifiIpAddress(context);
            String ipStr = ipToString(ip);
            Socket socket;

            InetAddress address = InetAddress.getByName(ipStr);
            socket = new Socket(address, 13);
            if (socket.isConnected()) {
                isPortReachable = true;
            } else {
                isPortReachable = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isPortReachable = false;
        }

        return isPortReachable;
    }

    /**
     * 将IP地址转换为String字符串
     * @param ip ip地址
     * @return String字符串
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 获取当前应用所属WIFI的Ip地址
     * @param context 上下文
     * @return 当前WIFI ip地址
     */
    private static int getWifiIpAddress(Context context) {
        // Returns the Wi-Fi manager's IPv4 address as an int, or -1 when either the manager or its
        // connection info is null.
        int ipAddr;

        WifiManager wman = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wman != null) {
            WifiInfo winfo = wman.getConnectionInfo();
            if (winfo != null) {
                ipAddr = winfo.getIpAddress();
            } else {
                ipAddr = -1;
            }
        } else {
            ipAddr = -1;
        }
        return ipAddr;
    }

    /**
     * ping方法用于判断Internet是否可用
     * @return Interent访问结果
     */
    private static boolean pingInternet() {
        PushLog.getInstance().log(ELogLevel.INFO, "pingInternet start");
        boolean isConnected = false;
        ArrayList<String> urls= new ArrayList<String>();
        // Start time is kept only to log how long the ping attempt took.
        long start = System.currentTimeMillis();

        urls.add("www.baidu.com");
        for (String url : urls) {
            if (pingHost(url)) {
                isConnected = true;
                PushLog.getInstance().log(ELogLevel.INFO, "pingInternet " + url +" end succeed. time cost="+(System.currentTimeMillis()-start));
                return isConnected;
            }
        }

        PushLog.getInstance().log(ELogLevel.INFO, "pingInternet end fail. time cost="+(System.currentTimeMillis()-start));

        return isConnected;
    }

    /**
     * Can be called from another thread to stop ping checks that are still waiting, so a blocked
     * probe returns false.
     */
    public static void destroyPingProcesses() {
        for (Process p : getPingProcesses()) {
            if (p != null) {
                p.destroy();
            }
        }
        
        // A fresh list replaces the old one, dropping references to the destroyed processes.
        pingProcesses = new ArrayList<Process>();
    }
    
    private static ArrayList<Process> getPingProcesses() {
        return pingProcesses;
    }

    /**
     * Ping用的host
     * @param url host地址
     * @return 当前Pinghost是否可用
     */
    private static boolean pingHost(String url) {
        // When disabled, ping is never run and false is returned, so checkInternetAccess falls
        // through to UNKNOWN after a failed HTTP probe.
        if (isEnabled()) {
            Runtime runtime = Runtime.getRuntime();
            Process process = null;
            String result = null;
            try {
                // 发送3次请求
                process = runtime.exec("ping -c 3 " + url);
                // Recorded before waitFor so destroyPingProcesses can kill a ping that is still
                // running.
                pingProcesses.add(process);
                // waitFor blocks until ping exits; exit code 0 means at least one reply was
                // received, and any other code, including one caused by destroy, counts as
                // unreachable.
                int status = process.waitFor();
                if (status == 0) {
                    result = "successful";
                    return true;
                } else {
                    result = "failed~ cannot reach the IP address";
                }
            } catch (IOException e) {
                result = "failed IOException";
            } catch (InterruptedException e) {
                result = "failed InterruptedException";
            } finally {
                // Runs on every path, including the early return true, so each ping outcome is
                // logged.
                PushLog.getInstance().log(ELogLevel.INFO, "result = " + result);
            }
        }
        
        return false;
    }

    /**
     * The flag starts true and this is the only method that changes it, so the switch is one-way
     * for the life of the class.
     */
    public static void disable() {
        synchronized (enabled) {
            enabled = false;
        }
    }

    private static Boolean isEnabled() {
        synchronized (enabled) {
            return enabled;
        }
    }

    /**
     * 应用当前会话网络状态
     */
    public enum EAppNetworkAccess {
        /**
         * Each value pairs the link type with the probe result; getAppNetworkAccess produces the
         * WIFI, MOBILE and NETWORK_UNAVAILABLE variants.
         */
        ACCESS_WIFI,
        ACCESS_MOBILE,
        ACCESS_NETWORK,
        REJECT_WIFI,
        REJECT_MOBILE,
        REJECT_NETWORK,
        WIFI_UNKNOWN,
        MOBILE_UNKNOWN,
        NETWORK_UNKNOWN,
        NETWORK_UNAVAILABLE,
    }

    /**
     * 网络访问结果
     */
    public enum ENetworkAccess {
        /**
         * ACCESS means reachable or permitted, REJECT means blocked or denied, and UNKNOWN means
         * no link or an unclear probe result.
         */
        ACCESS, 
        REJECT,
        UNKNOWN,
    }

    /**
     * 网络状态
     */
    public enum ENetworkStatus {
        /**
         * Result of getNetworkStatus; MOBILE takes precedence when both radios report connected.
         */
        WIFI, MOBILE, UNAVAILABLE
    }
}
