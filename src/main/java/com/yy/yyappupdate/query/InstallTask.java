/*
 * Starts the system package installer for the downloaded APK, but only when its MD5 matches
 * config.info.apkMd5. On a match it first saves the rule id, force level, source version and
 * target version in SharedPrefs. It then sends an ACTION_VIEW PendingIntent for the APK file.
 * ReportTask later reads and clears those same keys. On a mismatch it notifies STATUS_INVALID_APK
 * and sends a failure report with code 308.
 */
package com.yy.yyappupdate.query;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.yy.yyappupdate.UpdateTask;
import com.yy.yyappupdate.callback.StatusListener;
import com.yy.yyappupdate.log.LogFacade;
import com.yy.yyappupdate.util.ClientInfo;
import com.yy.yyappupdate.util.Md5Utils;
import com.yy.yyappupdate.util.SharedPrefs;

import java.io.File;

/**
 * 用于启动安装流程的任务
 */
public final class InstallTask extends BaseTask {

    StatusListener listener;

    public InstallTask(UpdateTask config, MainDispatcher dispatcher,
                       StatusListener listener) {
        super(config, dispatcher);
        this.listener = listener;
    }

    @Override
    public final void run() {
        String fileName = ClientInfo.getApkFileName(config.info, config.context);

        File file = new File(fileName);

        // 验证md5值
        if (!Md5Utils.md5OfFile(file).equalsIgnoreCase(config.info.apkMd5)) {
            // md5验证不通过
            LogFacade.error("[Install APK] install apk invalid, path:%s", fileName);
            // The listener is told through postTask, while the report below is sent directly from
            // run.
            notifyError(StatusListener.STATUS_INVALID_APK);
            reportInstallFailure();
        }
        else {
            // 保存安装时的一些上下文信息
            saveInstallInfo();

            // 准备安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file Uri and the APK mime type are what let the system route this intent to the
            // package installer.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // NEW_TASK allows the activity to start from a non-Activity context such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 before
            // this one is sent.
            PendingIntent pi = PendingIntent.getActivity(config.context, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                // Only the listener is told on this path; no report is sent, and the saved install
                // info stays in place.
                notifyError(StatusListener.STATUS_INSTALL_FAILED);
            }
        }
    }

    private boolean verifyMd5(File file) {
        return Md5Utils.md5OfFile(file).equalsIgnoreCase(config.info.apkMd5);
    }

    private void notifyError(int code) {
        postTask(new InstallErrorNotifier(this, code));
    }

    private void reportInstallFailure() {
        ReportBuilder builder = new ReportBuilder();
        builder.context = config.context;
        builder.setStatus(0).setSourceCode(308)
                .fillFrom(config.info).build().sendReport();
    }

    /**
     * The keys mirror ReportTask: resultCode is stored as pref_ruleid and sdkVersion as
     * pref_force_level, and ReportTask maps them back to the same builder fields.
     */
    private void saveInstallInfo() {
        new SharedPrefs(config.context).beginEdit()
                    .putString("pref_ruleid", config.info.resultCode)
                    .putString("pref_force_level", config.info.sdkVersion)
                    .putString("pref_source_ver", config.info.params.sourceVersion)
                    .putString("pref_target_ver", config.info.newVersion)
                    .commit();
    }
}
