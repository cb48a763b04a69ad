/*
 * Gathers device and app details used as update request parameters, builds the check and report
 * URLs, and makes request signatures. Device lookups go through Android's PackageManager,
 * ConnectivityManager and TelephonyManager. Most of them return an empty string or a fixed default
 * instead of throwing when a lookup fails. URL building takes hosts and paths from UpdateInfo and
 * yields one URL per host, in the order the retrying tasks try them. The unique id is stored in
 * SharedPrefs so it survives restarts.
 */
package com.yy.yyappupdate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.UpdateInfo;
import com.yy.yyappupdate.log.LogFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 用于创建请求URL及构建签名的帮助类
 */
public final class ClientInfo {

    /**
     * Field order of the signed string: pid, sv, t, then k. Example: pid "1", sv "2", t "3" and k
     * "x" give "pid=1&sv=2&t=3&k=x", which is then hashed.
     */
    private static final String QUERY_FORMAT = "pid=%s&sv=%s&t=%s&k=%s";

    /**
     * 从apk的metaData中读取Channel_ID作为渠道号
     * @param context 上下文
     * @return 渠道号
     */
    public static String getChannelId(Context context) {
        // Returned when context is null, when there is no metadata bundle or key, or when the
        // lookup throws.
        String channelId = "";

        try {
            if (context != null) {
                String packName = context.getPackageName();
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packName,
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    final Object yyChannelId = appInfo.metaData.get("Channel_ID");
                    if (yyChannelId != null) {
                        // toString makes a numeric metadata value come back as its decimal text.
                        channelId = yyChannelId.toString();
                    } else {
                        LogFacade.error("cannot find Channel_ID which is null");
                    }
                }
            }

        } catch (Exception e) {
            LogFacade.error(e.toString());
        }

        return channelId;
    }

    /**
     * 获取网络类型,网络类型编码规则如下：<br>
     * wifi— wifi<br>
     * 2g: G网 E网 和 2g<br>
     * 3g: 电信3g 联通3g/2.5g 移动3g<br>
     * 空字符串 无网络<br>
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null) {
            final int type = info.getType();
            // WiMAX is reported as "wifi" as well.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
                netType = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                final int subType = info.getSubtype();
                // LTE also falls in this "3g" group.
                if (subType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || subType == TelephonyManager.NETWORK_TYPE_HSPA
                        || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                        || subType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || subType == TelephonyManager.NETWORK_TYPE_LTE
                        || subType == TelephonyManager.NETWORK_TYPE_UMTS
                        || subType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    netType = "3g";
                } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE
                        || subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_IDEN
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    netType = "2g";
                }
            }
        }
        // Other mobile subtypes, other connection types and having no active network all give "".
        return netType;
    }

    /**
     * 获取运营商<br>
     * 中国移动：chinamobile<br>
     * 中国联通：chinaunicom<br>
     * 中国电信：chinatelecom<br>
     * 其他运营商： nosp<br>
     * @param context 上下文
     */
    public static String getCarrierName(Context context) {
        // Returned when there is no telephony service or no SIM operator code, or when the code
        // matches none of those below.
        String carrierName = "nosp";
        // context must be non-null, since unlike getChannelId this method has no null check.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    carrierName = "chinamobile";// 中国移动
                } else if (simOperator.equals("46001")) {
                    carrierName = "chinaunicom"; // 中国联通
                } else if (simOperator.equals("46003")) {
                    carrierName = "chinatelecom";// 中国电信
                }
            }
        }
        return carrierName;
    }

    /**
     * 构建上传数据URL
     * @param updateInfo 更新信息
     * @return 更新URL
     */
    private static String[] buildReportUrls(UpdateInfo updateInfo) {
        String report[] = null;
        // Returns null when there are no hosts or no report path.
        if (updateInfo.hosts != null && updateInfo.hosts.size() > 0 && updateInfo.reportPath != null) {
            report = new String[updateInfo.hosts.size()];
            for (int i = 0; i < report.length; ++i) {
                StringBuilder reportBuilder = new StringBuilder();
                reportBuilder.append("http://");
                String host = updateInfo.hosts.get(i);
                // Only one slash is removed from each end, so "//svc" keeps one leading slash.
                if (host.startsWith("/")) {
                    host = host.substring(1, host.length());
                }
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                reportBuilder.append(host);
                String path = updateInfo.reportPath;
                // Makes sure host and path meet at a single slash: host "svc/" and path "report"
                // join as "svc/report".
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                reportBuilder.append(path);
                report[i] = reportBuilder.toString();
            }
        }

        return report;
    }

    /**
     * 获取检查更新URL
     * @param updateInfo 更新信息
     * @return 检查更新URL
     */
    public static String[] buildCheckUrls(UpdateInfo updateInfo) {
        String check[] = null;
        // Built the same way as the report URLs, from checkPath; returns null when there are no
        // hosts or no check path.
        if (updateInfo.hosts != null && updateInfo.hosts.size() > 0 && updateInfo.checkPath != null) {
            check = new String[updateInfo.hosts.size()];
            // One URL per host in list order, so the host at index 0 is the one the first attempt
            // uses.
            for (int i = 0; i < check.length; ++i) {
                StringBuilder checkBuilder = new StringBuilder();
                checkBuilder.append("http://");
                String host = updateInfo.hosts.get(i);
                if (host.startsWith("/")) {
                    host = host.substring(1, host.length());
                }
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                checkBuilder.append(host);
                String path = updateInfo.checkPath;
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                checkBuilder.append(path);
                check[i] = checkBuilder.toString();
            }
        }

        return check;
    }

    /**
     * 获取保存的apk文件名
     * @param updateInfo 更新信息
     * @return 文件名
     */
    public static String getApkFileName(UpdateInfo updateInfo, Context ctx) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.error("Error, getPackageInfo name not found");
        }
        // Falls back to a fixed name when the package lookup fails.
        String packName = packageInfo != null ? packageInfo.packageName : "yyappupdate";
        // Example: package "com.a" and version "1.2.3" give saveDir + "com.a_1_2_3.apk". saveDir
        // is joined directly, so it must end with its separator.
        String version = updateInfo.newVersion.replace('.', '_');

        return String.format("%s%s_%s.apk", updateInfo.params.saveDir, packName, version);
    }

    private static String getCheckUrl() {
        // The debug host replaces the server address. The path constant ends in '?', ready for the
        // query built by UrlBuilder.
        if (AppUpdateService.getInstance().isDebug) {
            return AppUpdateService.getInstance().debugHost + UpdateConstants.CHECK_UPDATE_PATH;
        }
        return UpdateConstants.SERVER_URL + UpdateConstants.CHECK_UPDATE_PATH;
    }

    private static String getReportUrl() {
        if (AppUpdateService.getInstance().isDebug) {
            return AppUpdateService.getInstance().debugHost + UpdateConstants.REPORT_PATH;
        }
        return UpdateConstants.SERVER_URL + UpdateConstants.REPORT_PATH;
    }

    /**
     * 将字符串进行UTF-8编码,用于URL参数
     * @param val 字符串
     * @return 编码后的字符串
     */
    public static String urlEncode(String val) {
        String result = val;
        if (val == null) {
            LogFacade.error("urlEncode content = null, return empty string.");
            result = "";
        } else {
            try {
                // URLEncoder uses form encoding, so a space becomes '+'.
                result = URLEncoder.encode(result, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // In this case the unencoded value is returned.
                LogFacade.error(e.toString());
            }
        }
        return result;
    }

    /**
     * 生成请求签名：对拼接后的参数串取md5
     * @param pid 业务id
     * @param sv 版本号
     * @param t 时间戳
     * @param k 签名密钥
     * @return 签名的md5
     */
    public static String buildSignature(String pid, String sv, String t, String k) {
        final String raw = String.format(QUERY_FORMAT, pid, sv, t, k);
        return Md5Utils.md5OfString(raw);
    }

    public static boolean isEmpty(String str) {
        // Whitespace does not count as empty: " " returns false.
        return str == null || str.length() == 0;
    }

    /** True unless the string is one or more decimal digits: "12" is numeric, "" and "3-beta" are not. */
    public static boolean isNotNumeric(String str) {
        // Only plain runs of digits count, so "-1" and "1.0" are non-numeric, while a very long
        // run of digits still counts as numeric.
        return isEmpty(str) || !str.matches("[0-9]+");
    }

    private static String getOrCreateUniqueId(Context ctx) {
        SharedPrefs prefs = new SharedPrefs(ctx);
        String key = prefs.getString(UpdateConstants.PREF_UNIQUE_ID);
        // A missing key means first use: a random UUID is created and committed so later calls
        // return the same value.
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.beginEdit().putString(UpdateConstants.PREF_UNIQUE_ID, key).commit();
        }
        return key;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.error("Error, getPackageInfo name not found");
        }

        // Gives "" when the package lookup fails.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    private static boolean isValidVersion(String version) {
        final String[] versions = version.split("\\.");
        // Requires exactly three non-empty dot-separated parts: "1.2.3" and "a.b.c" pass, while
        // "1.2" and "1..3" do not. The parts are not checked for digits.
        if (versions.length != 3 || isEmpty(versions[0]) || isEmpty(versions[1])
                || isEmpty(versions[2])) {
            return false;
        }
        return true;
    }

    /*
    ------------------------------------------------------------
    NetUtils
    ------------------------------------------------------------
    */
    private static boolean isWifi(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        // Only TYPE_WIFI counts here, unlike getNetworkType, which also reports WiMAX as "wifi".
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A null ConnectivityManager or a refused permission throws inside this try, so the caller
        // gets null and treats it as no network.
        try {
            info = mConnectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            LogFacade.error("error on getActiveNetworkInfo, %s", e.toString());
        }
        return info;
    }


}
