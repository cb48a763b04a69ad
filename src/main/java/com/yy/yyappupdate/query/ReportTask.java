package com.yy.yyappupdate.query;

import android.content.Context;

import com.yy.yyappupdate.util.SharedPrefs;

/**
 * 用于上报更新安装信息的任务
 */
public final class ReportTask implements Runnable {

    // guid
    private String appId;
    // appkey
    private String channel;
    // 附加信息
    private String extraData;

    private String eventName;
  
    private Context context;
    
    public ReportTask(Context context, String guid, String appkey, String addiInfo, String eventname) {
        this.appId = guid;
        this.channel = appkey;
        this.eventName = eventname;
        this.extraData = addiInfo;
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPrefs prefs = new SharedPrefs(context);
        String ruleId = prefs.getString("pref_ruleid");
        String sourceVer = prefs.getString("pref_source_ver");
        String targetVer = prefs.getString("pref_target_ver");
        String forceLvl = prefs.getString("pref_force_level");

        // 创建Builder对象以创建Report对象
        ReportBuilder builder = new ReportBuilder();

        // 设置上下文信息
        builder.context = this.context;

        builder.guid = this.appId;
        builder.appKey = this.channel;
        builder.resultCode = ruleId;
        builder.channel = sourceVer;
        builder.targetVersion = targetVer;
        builder.sdkVersion = forceLvl;
        builder.deviceId = this.eventName;

        builder.setSignature(1).setSourceCode(901);
        builder.encryptKey = this.extraData;
        builder.build().sendReport();

        // 清理share preference
        prefs = prefs.beginEdit();
        if (prefs.editor == null) {
            throw new IllegalStateException("Editor is NULL, call beginEdit first!");
        }
        prefs.editor.clear();
        prefs.commit();
    }

}
