/*
 * Mutable holder with public fields and no logic. It is filled in step by step during one update
 * run and read by later steps and reports. Each field stays null or 0 until the step that knows it
 * sets it, so readers must allow for those values.
 */
package com.yy.yyappupdate;

import java.util.List;

/**
 * What one update run learns: the app's parameters, the query reply and the config XML.
 */
public final class UpdateInfo {

    public long startTime;
    public UpdateInfo2 params;

    /** The user id sent with the query and the reports; 0 when there is none. */
    public long uid;
    public long subUid;
    /** The query's f value, sent again in the reports. */
    public String sdkVersion;
    public String deviceInfo;

    // The query reply: "r", the description's link and note, "updateInfo" and "cdnl".
    public String resultCode;
    public String link;
    public String note;
    public String configPath;
    public List<String> hosts;
    // Read only by ClientInfo's check and report URL builders, which no step uses: the query and
    // the reports go to the configured host.
    public String checkPath;
    public String reportPath;

    // The config XML: the new version and the APK's path and md5.
    public String newVersion;
    public String apkUrl;
    public String apkMd5;
}
