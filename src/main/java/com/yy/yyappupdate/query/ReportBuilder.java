/*
 * Collects the fields of one update report as strings and turns them into a ReportTask2. Callers
 * set the status and source code, copy the rest from an UpdateInfo with fillFrom, then call build.
 * build fills a default result code and passes the values to ReportTask2, which keeps them in
 * final fields. Numeric inputs are stored as decimal strings, and uid and subUid stay null when
 * they are zero.
 */
package com.yy.yyappupdate.query;

import android.content.Context;

import com.yy.yyappupdate.UpdateInfo;

final class ReportBuilder {
    /**
     * Stays null until fillFrom copies a value or build applies the default.
     */
    String resultCode;
    String status;
    String sourceVersion;
    String targetVersion;
    String uid;
    String subUid;
    String guid;
    String sdkVersion;
    String sourceCode;
    String appKey;
    String channel;
    String encryptKey;
    /**
     * Used by the report for carrier and network-type lookups; fillFrom does not fill it, so it
     * must be set directly, as the query handler does.
     */
    Context context;
    String deviceInfo;

    private static String getResultCode(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.resultCode;
    }

    private static String getStatus(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.status;
    }

    private static String getSourceVersion(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.sourceVersion;
    }

    private static String getTargetVersion(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.targetVersion;
    }

    private static String getUid(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.uid;
    }

    private static String getSubUid(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.subUid;
    }

    private static String getGuid(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.guid;
    }

    private static String getSdkVersion(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.sdkVersion;
    }

    private static String getSourceCode(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.sourceCode;
    }

    private static String getAppKey(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.appKey;
    }

    private static String getChannel(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.channel;
    }

    private static String getEncryptKey(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.encryptKey;
    }

    private static Context getContext(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.context;
    }

    private static String getDeviceInfo(ReportBuilder paramReportBuilder) {
        return paramReportBuilder.deviceInfo;
    }

    private ReportBuilder setResultCode(String paramString) {
        this.resultCode = paramString;
        return this;
    }

    /**
     * Stores the decimal text, so 0 becomes "0", because the report holds its values as strings.
     */
    public final ReportBuilder setStatus(int status) {
        this.status = Integer.toString(status);
        return this;
    }

    private ReportBuilder setSourceVersion(String paramString) {
        this.sourceVersion = paramString;
        return this;
    }

    private ReportBuilder setTargetVersion(String paramString) {
        this.targetVersion = paramString;
        return this;
    }

    private ReportBuilder setUid(String paramString) {
        this.uid = paramString;
        return this;
    }

    private ReportBuilder setSubUid(String paramString) {
        this.subUid = paramString;
        return this;
    }

    private ReportBuilder setGuid(String paramString) {
        this.guid = paramString;
        return this;
    }

    private ReportBuilder setSdkVersion(String paramString) {
        this.sdkVersion = paramString;
        return this;
    }

    /**
     * Like setStatus, keeps the number as text: 100 becomes "100".
     */
    public final ReportBuilder setSourceCode(int sourceCode) {
        this.sourceCode = Integer.toString(sourceCode);
        return this;
    }

    private ReportBuilder setAppKey(String paramString) {
        this.appKey = paramString;
        return this;
    }

    private ReportBuilder setEncryptKey(String paramString) {
        this.encryptKey = paramString;
        return this;
    }

    private ReportBuilder setContext(Context paramContext) {
        this.context = paramContext;
        return this;
    }

    private ReportBuilder setChannel(String paramString) {
        this.channel = paramString;
        return this;
    }

    /**
     * Copies from info.params and info; the product id is stored as appKey and the secret key as
     * encryptKey, which ReportTask2 uses for pid and the signature.
     */
    public final ReportBuilder fillFrom(UpdateInfo info) {
        this.channel = info.params.channel;
        this.guid = info.params.uniqueId;
        this.appKey = info.params.productId;
        this.sourceVersion = info.params.sourceVersion;
        this.encryptKey = info.params.secretKey;
        this.resultCode = info.resultCode;
        this.targetVersion = info.newVersion;
        this.deviceInfo = info.deviceInfo;
        this.sdkVersion = info.sdkVersion;
        // A zero uid or subUid is not copied, so the field keeps its earlier value, null on a
        // fresh builder.
        if (info.uid != 0L) {
            this.uid = Long.toString(info.uid);
        }
        if (info.subUid != 0L) {
            this.subUid = Long.toString(info.subUid);
        }
        return this;
    }

    /**
     * Defaults are applied just before the copy, so the report never gets a null result code.
     */
    public final ReportTask2 build() {
        applyDefaults();
        return new ReportTask2(this);
    }

    /**
     * Only the result code gets a default; every other unset field reaches the report as null.
     */
    private void applyDefaults() {
        if (resultCode == null)
            resultCode = "999998";
    }
}
