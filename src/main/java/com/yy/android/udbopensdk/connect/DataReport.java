/*
 * Sends diagnostic reports to one fixed HTTP endpoint. Report_new builds a msg={...} text by hand
 * from device, config and request fields and posts it as raw bytes. jni_report, loginReport and
 * loginReport_alluser each fill a JSONObject with the same device and version fields plus their
 * own fields, then hand its text to postReport, which posts it as a UTF-8 form field named msg.
 * Every sender first checks UdbConfig.INSTANCE.isReport() and makes the network call on a new
 * thread, so callers never wait for the request and never see its failure. No state is kept
 * between calls.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CommonUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DataReport {
    static final String TAG = DataReport.class.getSimpleName();

    /**
     * Both Report_new and postReport post here, so every kind of report reaches the same endpoint.
     */
    private static final String REPORT_URL = "http://report.example/err_feedback.php";  //错误信息上报

    /**
     * 上报结果
     *
     * @param strUri     请求的uri
     * @param link_id    链路id
     * @param sent_time  sent_time
     * @param recv_time  recv_time
     * @param uid        uid
     * @param passport   passport
     * @param static_type    静态uri分
     * @param dtype      env环境
     * @param res_code   响应码
     * @param reason     失败返回msg或者异常信息
     * @param server_ip  服务器ip
     */
    public static void Report_new(final String strUri, long link_id, long sent_time, long recv_time, String uid,
                                  String passport, final String static_type, String dtype, String res_code, String reason,
                                  final String server_ip) {
        // The body is built as text rather than with JSONObject, so every value is written as a
        // quoted string, numbers included, and the whole body starts with a msg= prefix before the
        // braces.
        StringBuilder builder = new StringBuilder();
        builder.append("msg={");
        builder.append("\"platform\":\"" + "Android" + "\",");
        builder.append("\"deviceid\":\"" + CommonUtils.getImei() + "\",");
        builder.append("\"model\":\"" + CommonUtils.getDeviceModel() + "\",");
        builder.append("\"screen\":\"" + CommonUtils.getScreenSize(OpenUdbSdk.INSTANCE.getContext()) + "\",");
        builder.append("\"board\":\"" + CommonUtils.getDeviceBoard() + "\",");
        builder.append("\"cpuabi\":\"" + CommonUtils.getDeviceCPUABI() + "\",");
        builder.append("\"kernel\":\"" + CommonUtils.getKernelVersion() + "\",");
        builder.append("\"osversion\":\"" + CommonUtils.getOSVersion() + "\",");
        builder.append("\"sdkversion\":\"" + UdbConfig.INSTANCE.getVerStr() + "\",");
        builder.append("\"appversion\":\"" + CommonUtils.getVersionName() + "\",");
        builder.append("\"appid\":\"" + UdbConfig.INSTANCE.getAppId() + "\",");
        builder.append("\"uri\":\"" + strUri + "\",");
        builder.append("\"cli_ver\":\"" + UdbConfig.INSTANCE.getVerStr() + "\",");
        builder.append("\"udb_ver\":\"" + UdbConfig.INSTANCE.getVerUDB() + "\",");
        builder.append("\"linkid\":\"" + link_id + "\",");
        builder.append("\"sendtime\":\"" + sent_time + "\",");
        builder.append("\"revtime\":\"" + recv_time + "\",");
        builder.append("\"uid\":\"" + uid + "\",");
        // When the caller passes a null or empty passport, OpenUdbSdk.INSTANCE.curruser is
        // reported instead, so the report can still name the current user.
        if (passport == null || passport.length() == 0) {
            builder.append("\"passport\":\"" + OpenUdbSdk.INSTANCE.curruser + "\","); //登录后的用户id。
        } else {
            builder.append("\"passport\":\"" + passport + "\",");
        }
        // This method always reports the login type as -1.
        builder.append("\"logintype\":\"" + (-1) + "\",");
        builder.append("\"statictype\":\"" + static_type + "\",");
        builder.append("\"dtype\":\"" + dtype + "\",");
        // A -1 code whose reason holds "##" is split into a real code and a message. For example,
        // "500##timeout" becomes rescode 500 and reason timeout. "500##" is left unchanged because
        // split drops the trailing empty part and leaves one element. "##x" yields an empty
        // rescode.
        if ("-1".equals(res_code) && reason != null && reason.indexOf("##") >= 0) {
            String[] split = reason.split("##");
            if (split.length > 1) {
                res_code = split[0];
                reason = split[1];
            }
        }
        builder.append("\"rescode\":\"" + res_code + "\",");
        builder.append("\"reason\":\"" + reason + "\",");
        builder.append("\"clientip\":\"" + CommonUtils.getLocalIpAddress() + "\",");
        builder.append("\"serverip\":\"" + server_ip + "\",");
        // This is the last field, so it has no trailing comma before the closing brace.
        builder.append("\"networktype\":\"" + CommonUtils.getNetworkType() + "\"");
        builder.append("}");

        // The print runs before the isReport check, so the full text reaches standard output even
        // when reporting is off.
        System.out.println("send 2 report..." + builder.toString());
        if (!UdbConfig.INSTANCE.isReport()) {
            return;
        }

        // Each call starts its own thread so the HTTP request never runs on the caller's thread.
        // On Android, a network call on the main thread throws NetworkOnMainThreadException.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpPost request = new HttpPost(REPORT_URL);
                // Unlike postReport, the text is sent as raw bytes in the platform default
                // charset, not as a URL-encoded form field.
                request.setEntity(new ByteArrayEntity(builder.toString().getBytes()));
                HttpClient client = new DefaultHttpClient();
                try {
                    // Only the status code is logged. The response body is never read, and a
                    // failure ends in a log line without reaching the caller.
                    HttpResponse response = client.execute(request);
                    LogUtil.i(TAG, "DataReport response: %d ", response.getStatusLine().getStatusCode());
                } catch (ClientProtocolException e) {
                    LogUtil.e(TAG, "DataReport ClientProtocolException ");
                } catch (IOException e) {
                    LogUtil.e(TAG, "DataReport IOException ");
                }
            }
        }).start();
    }

    /**
     * @param usersize usersize
     * @param ms0size ms0size
     * @param appId appId
     * @param targetAppid targetAppid
     * @param yyuid yyuid
     * @param sessionkey sessionkey
     * @param sessionkey2 sessionkey2
     * @param s1 s1
     * @param ms0 ms0
     * @param ver ver
     * @param seed seed
     * @param status status
     * @param c_nonce c_nonce
     * @param ms1 ms1
     */
    public static void jni_report(int usersize, int ms0size, String appId, String targetAppid, long yyuid, byte[] sessionkey,
                                  byte[] sessionkey2, byte[] s1, byte[] ms0, int ver, byte[] seed, int status,
                                  String c_nonce, byte[] ms1) {
        // When reporting is off, nothing is built or sent.
        if (UdbConfig.INSTANCE.isReport()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("platform", "Android");
                msg.put("osversion", CommonUtils.getImei());
                msg.put("osversion", CommonUtils.getOSVersion());
                msg.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
                msg.put("appversion", CommonUtils.getVersionName());
                msg.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
                msg.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
                msg.put("clientip", CommonUtils.getLocalIpAddress());
                msg.put("networktype", CommonUtils.getNetworkType());

                // This fixed env_info value marks reports produced by this method.
                msg.put("env_info", "ms1_creat_report");

                msg.put("appid", appId);
                msg.put("targetappid", targetAppid);
                msg.put("yyuid", yyuid);
                // Byte arrays pass through CommonUtils.bytes2HexString so they can be stored in
                // JSON as text.
                msg.put("sessionkey", CommonUtils.bytes2HexString(sessionkey));
                msg.put("seeiionkey2", CommonUtils.bytes2HexString(sessionkey2));
                msg.put("s1", CommonUtils.bytes2HexString(s1));
                msg.put("usersize", usersize);
                msg.put("ms0size", ms0size);
                msg.put("ms0", CommonUtils.bytes2HexString(ms0));
                msg.put("ms1", CommonUtils.bytes2HexString(ms1));
                msg.put("ver", ver);
                msg.put("seed", CommonUtils.bytes2HexString(seed));
                msg.put("status", status);
                msg.put("c_nonce", c_nonce);

                postReport(msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录时的相关请求和响应数据
     * @param envinfo
     * @param passport
     * @param yyuid
     * @param ms0
     * @param status
     * @param request
     * @param response
     */
    public static void loginReport(String envinfo, String passport, String yyuid, byte[] ms0, String status, String request, String response) {
        if (UdbConfig.INSTANCE.isReport()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("platform", "Android");
                msg.put("osversion", CommonUtils.getImei());
                msg.put("osversion", CommonUtils.getOSVersion());
                msg.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
                msg.put("appversion", CommonUtils.getVersionName());
                msg.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
                msg.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
                msg.put("clientip", CommonUtils.getLocalIpAddress());
                msg.put("networktype", CommonUtils.getNetworkType());

                // Unlike jni_report, env_info here comes from the caller, so one method serves
                // several login stages.
                msg.put("env_info", envinfo);

                msg.put("yyuid", yyuid);
                msg.put("passport", passport);
                // ms0 is hex-encoded like the byte fields in jni_report, while the request and
                // response strings are stored unchanged.
                msg.put("ms0", CommonUtils.bytes2HexString(ms0));
                msg.put("status", status);
                msg.put("response", response);
                msg.put("request", request);

                postReport(msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报所有账号数据
     * @param list
     */
    public static void loginReport_alluser(List<AccountData> list) {
        if (UdbConfig.INSTANCE.isReport()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("platform", "Android");
                msg.put("osversion", CommonUtils.getImei());
                msg.put("osversion", CommonUtils.getOSVersion());
                msg.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
                msg.put("appversion", CommonUtils.getVersionName());
                msg.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
                msg.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
                msg.put("clientip", CommonUtils.getLocalIpAddress());
                msg.put("networktype", CommonUtils.getNetworkType());

                msg.put("env_info", "userlist");

                // Each account gets its own key, yyuid0, yyuid1 and so on in list order, and the
                // value is AccountData.toString(). An empty list sends only the shared fields. The
                // list must not be null, because the loop would throw a NullPointerException that
                // the JSONException catch does not handle.
                int i = 0;
                for (AccountData userData : list) {
                    msg.put("yyuid" + i, userData.toString());
                    i++;
                }
                postReport(msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a new thread for each report. The message goes out as one form field named msg, so
     * the server receives it URL-encoded rather than as the raw bytes Report_new sends.
     */
    private static void postReport(final String msg) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("msg", msg));
                try {
                    HttpPost post = new HttpPost(REPORT_URL);
                    post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                    // The response is ignored and any exception is dropped below, so a failed
                    // report leaves no log entry.
                    client.execute(post);
                } catch (Exception e) {
                    //默默的上报出异常了
                }
            }
        }).start();
    }
}
