/*
 * Upgrade policy read from a JSON string: an availability flag, the new version, package size,
 * update log, strategy, download URL, and the prompt title and promotion. parse fills each field
 * from its key, using a default when the key is absent. On any exception it returns false after
 * reset restores the defaults.
 */
package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.AppVersion;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class PolicyInfo {

    public static final int STRATEGY_NONE = 0;
    public static final int STRATEGY_NORMAL = 1;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_OPTIONAL = 1;
    public static final int TYPE_FORCE = 2;

    public static final String TAG = "PolicyInfo";
    /**
     * Raw has_new value; 0 when parse finds none.
     */
    int hasNew;
    public Version newVersion = new Version(); // 新版本信息
    public int size; // 安装包大小
    public String updateLog; // 升级日志
    public int updateStrategy; // 升级策略
    private String downloadUrl; // 下载路径
    public String title; // 升级提示：标题
    public String promotion; // 升级提示：推广语

    private List<Version> versionList = new ArrayList<Version>();
    

    public PolicyInfo() {
        reset();
    }

    public void reset() {
        hasNew = 0;
        // reset defaults the strategy to STRATEGY_NORMAL, while parse uses 0, STRATEGY_NONE, when
        // update_strategy is missing.
        updateStrategy = STRATEGY_NORMAL;
        updateLog = "";
        size = 0;
        downloadUrl = "";

        title = "";
        promotion = "";
        // Zeroes the existing Version in place; parse instead replaces newVersion with another
        // object.
        newVersion.major = 0;
        newVersion.minor = 0;
        newVersion.patch = 0;
        
        versionList.clear();
    }

    public boolean parse(String jsonStr) {
        boolean ret = true;
        try {
            // Text that is not a JSON object throws here and is handled by the catch below.
            JSONObject obj = new JSONObject(new JSONTokener(jsonStr));
            // The opt getters fall back instead of throwing on missing or mistyped keys, so
            // {"size":"abc"} yields a size of 0.
            hasNew = obj.optInt("has_new", 0);
            newVersion = parseVersion(obj.optString("new_version", "")); // 新版本信息
            size = obj.optInt("size", 0); // 安装包大小
            updateLog = obj.optString("update_log", ""); // 升级日志
            updateStrategy = obj.optInt("update_strategy", 0); // 升级策略
            downloadUrl = obj.optString("download_url", ""); // 下载路径
            // A missing or non-object tips entry clears both prompt strings.
            JSONObject tipsObj = obj.optJSONObject("tips");
            if (tipsObj != null) {
                title = tipsObj.optString("title", "");
                promotion = tipsObj.optString("promotion", "");
            } else {
                title = "";
                promotion = "";
            }
            
        } catch (Exception e) {
            ret = false;
            // Clears fields that were set before the failure, so no half-parsed policy remains.
            reset();
            Logger.error("WW", "policy json error " + e.toString());
        }

        return ret;
    }

    /**
     * Writes every field, including the download URL, to a single info log line.
     */
    private void logInfo() {
        Logger.info(TAG, "has_new " + hasNew + "  new_version "
                + newVersion.toString() + " size " + size + "  update_log "
                + updateLog + "  update_strategy  " + updateStrategy
                + "  download_url " + downloadUrl + " title " + title
                + " promotion " + promotion);
    }

    /**
     * When AppVersion.parse returns null the result is 0.0.0, so newVersion is never null after
     * parse.
     */
    private static Version parseVersion(String str) {
        Version ret = AppVersion.parse(str);
        if (ret == null) {
            ret = new Version();
            ret.major = 0;
            ret.minor = 0;
            ret.patch = 0;
        }
        return ret;
    }

    private int getUpdateStrategy() {
        return updateStrategy;
    }

    private Version getNewVersion() {
        return newVersion;
    }

    private int getHasNew() {
        return hasNew;
    }

    private String getUpdateLog() {
        return updateLog;
    }

    private String getPromotion() {
        return promotion;
    }

    private String getTitle() {
        return title;
    }

    private String getDownloadUrl() {
        return downloadUrl;
    }

    private int getSize() {
        return size;
    }
    

}
