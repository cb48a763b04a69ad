/*
 * Holds one report's values, copied once from a ReportBuilder into final fields, and sends them as
 * a signed request to the report endpoint. sendReport picks the debug or configured base and
 * stamps a fresh timestamp. It signs product id, source version and that timestamp with the
 * encrypt key, appends the parameters and sends the request with no callback, so no response or
 * failure is handled here.
 */
package com.yy.yyappupdate.query;

import android.content.Context;

import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.http.HttpApi;
import com.yy.yyappupdate.http.UrlBuilder;
import com.yy.yyappupdate.util.ClientInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ReportTask2 {
    static final int CODE_SERVER_ERROR = 100;
    static final int CODE_JSON_ERROR = 101;
    static final int CODE_DOWNLOAD_ERROR = 103;
    static final int CODE_203 = 203;
    static final int CODE_NO_UPDATE = 204;
    static final int CODE_308 = 308;
    static final int CODE_STATE = 900;
    static final int CODE_901 = 901;

    /**
     * Values of config.state; ResultNotifier2 moves a task to STATE_QUERIED after an accepted
     * reply.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_QUERIED = 1;

    private final String resultCode;
    private final String status;
    private final String sourceVersion;
    private final String targetVersion;
    private final String uid;
    private final String subUid;
    private final String guid;
    private final String sdkVersion;
    private final String sourceCode;
    private final String appKey;
    private final String channel;
    private final String encryptKey;
    private final Context context;
    private final String deviceInfo;

    /**
     * Copies every builder field, so later changes to the builder do not reach this report.
     */
    public ReportTask2(ReportBuilder builder) {
        resultCode = builder.resultCode;
        status = builder.status;
        sourceVersion = builder.sourceVersion;
        targetVersion = builder.targetVersion;
        uid = builder.uid;
        subUid = builder.subUid;
        guid = builder.guid;
        sdkVersion = builder.sdkVersion;
        sourceCode = builder.sourceCode;
        appKey = builder.appKey;
        channel = builder.channel;
        encryptKey = builder.encryptKey;
        context = builder.context;
        deviceInfo = builder.deviceInfo;
    }

    public final void sendReport() {
        UrlBuilder localUrlBuilder = new UrlBuilder();
        String str1;
        // The base is chosen the same way as for the query, with /report in place of
        // /check4update.
        if (AppUpdateService.getInstance().isDebug) {
            str1 = AppUpdateService.getInstance().debugHost + "/report?";
        } else {
            str1 = System.getProperty("wewatch.update.base", "http://127.0.0.1:8911") + "/report?";
        }
        localUrlBuilder.prepend(str1);
        // str1 held the base URL until prepend; from here on it holds the timestamp, used for both
        // the signature and t.
        str1 = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA).format(new Date());
        String str2 = ClientInfo.urlEncode(this.deviceInfo);
        String str3 = ClientInfo.getCarrierName(this.context);
        String str4 = ClientInfo.getNetworkType(this.context);
        // Signed the same way as the query, over pid, sv and the same timestamp later sent
        // as t.
        String str5 = ClientInfo.buildSignature(this.appKey, this.sourceVersion, str1, this.encryptKey);
        String str6 = resultCode;
        // Optional values are appended by hand, with a separator, only when they are non-empty;
        // the other parameters go through the UrlBuilder helpers.
        if (!ClientInfo.isEmpty(str6)) {
            localUrlBuilder.appendSeparator();
            localUrlBuilder.builder.append("r=" + str6);
        }
        localUrlBuilder.appendN(str5);

        str6 = this.guid;
        if (!ClientInfo.isEmpty(str6)) {
            localUrlBuilder.appendSeparator();
            localUrlBuilder.builder.append("guid=" + str6);
        }
        str6 = this.status;
        if (!ClientInfo.isEmpty(str6)) {
            localUrlBuilder.appendSeparator();
            localUrlBuilder.builder.append("s=" + str6);
        }
        localUrlBuilder.appendSv(this.sourceVersion);

        str6 = this.targetVersion;
        if (!ClientInfo.isEmpty(str6)) {
            localUrlBuilder.appendSeparator();
            localUrlBuilder.builder.append("tv=" + str6);
        }
        // uid and subUid are passed even when null, which is what fillFrom leaves for zero ids.
        localUrlBuilder.appendUid(this.uid);
        localUrlBuilder.appendYid(this.subUid);
        localUrlBuilder.appendF(this.sdkVersion);

        str6 = this.sourceCode;
        if (!ClientInfo.isEmpty(str6)) {
            localUrlBuilder.appendSeparator();
            localUrlBuilder.builder.append("scode=" + str6);
        }

        localUrlBuilder.appendPid(this.appKey);
        localUrlBuilder.appendT(str1);
        localUrlBuilder.appendUinfoMc(str2);
        localUrlBuilder.appendCn(this.channel);
        localUrlBuilder.appendUinfoSp(str3);
        localUrlBuilder.appendUinfoNs(str4);
        HttpApi.request(localUrlBuilder.builder.toString(), null);
    }
}
