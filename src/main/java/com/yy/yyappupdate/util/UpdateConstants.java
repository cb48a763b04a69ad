/*
 * Fixed server paths and preference keys shared by the update code. The PREF_ keys name entries in
 * the SharedPrefs file, and the two path constants end in '?' so a query can be appended directly.
 */
package com.yy.yyappupdate.util;

public final class UpdateConstants {

    public static final String TEST_SERVER_URL = "http://upgrade-test.example";

    //服务器地址
    public static final String SERVER_URL = "http://upgrade.example";
    // 检测更新接口地址
    public static final String CHECK_UPDATE_PATH = "/check4update?";
    // 上报接口地址
    public static final String REPORT_PATH = "/report?";

    public static final String FALLBACK_ID = "999998";

    public static final String PREF_RULE_ID = "pref_ruleid";

    /**
     * 升级前apk版本
     */
    public static final String PREF_SOURCE_VER = "pref_source_ver";

    /**
     * 升级后目标apk版本
     */
    public static final String PREF_TARGET_VER = "pref_target_ver";

    public static final String PREF_FORCE_LEVEL = "pref_force_level";

    /**
     * Key for the random id that getOrCreateUniqueId keeps across restarts.
     */
    public static final String PREF_UNIQUE_ID = "pref_unique_id";

    /**
     * 日志文件名
     */
    public static final String LOG_FILE_NAME = "appupdatelog.txt";

}
