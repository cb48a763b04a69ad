/*
 * Sends a success report with status 1 and code 901. It combines the install context that
 * InstallTask saved in SharedPrefs with the guid, app key, channel and signing key given at
 * construction. It then clears the preferences through the editor and commits.
 */
package com.yy.yyappupdate.query;

import android.content.Context;

import com.yy.yyappupdate.util.SharedPrefs;

/**
 * 用于上报更新安装信息的任务
 */
public final class ReportTask implements Runnable {

    // guid
    private String guid;
    // appkey
    private String appKey;
    // 签名密钥
    private String secretKey;

    private String channel;
  
    private Context context;
    
    public ReportTask(Context context, String guid, String appKey, String secretKey, String channel) {
        this.guid = guid;
        this.appKey = appKey;
        this.channel = channel;
        this.secretKey = secretKey;
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPrefs prefs = new SharedPrefs(context);
        // These keys match the ones written by InstallTask.saveInstallInfo, and pref_force_level
        // feeds sdkVersion.
        String ruleId = prefs.getString("pref_ruleid");
        String sourceVer = prefs.getString("pref_source_ver");
        String targetVer = prefs.getString("pref_target_ver");
        String forceLvl = prefs.getString("pref_force_level");

        // 创建Builder对象以创建Report对象
        ReportBuilder builder = new ReportBuilder();

        // 设置上下文信息
        builder.context = this.context;

        builder.guid = this.guid;
        builder.appKey = this.appKey;
        builder.resultCode = ruleId;
        builder.sourceVersion = sourceVer;
        builder.targetVersion = targetVer;
        builder.sdkVersion = forceLvl;
        builder.channel = this.channel;

        // The status and source code are fixed here, so this task only ever reports success.
        builder.setStatus(1).setSourceCode(901);
        builder.encryptKey = this.secretKey;
        builder.build().sendReport();

        // 清理share preference
        prefs = prefs.beginEdit();
        // The clear below needs the editor that beginEdit creates; without it, this throws instead
        // of committing.
        if (prefs.editor == null) {
            throw new IllegalStateException("Editor is NULL, call beginEdit first!");
        }
        prefs.editor.clear();
        prefs.commit();
    }

}
