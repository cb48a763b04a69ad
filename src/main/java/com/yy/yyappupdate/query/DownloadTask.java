/*
 * Runs the whole download flow in one call to run. It first fetches and parses the update config
 * through ConfigCallback. If an APK with the expected MD5 already sits at the target path, it
 * skips the download; otherwise it downloads to a .tmp file through DownloadCallback and then
 * validates it. Both callbacks write into the shared config.info and read isCanceled and listener
 * from this task. Listener results go out as notifier objects through postTask, and outcomes are
 * also sent through ReportBuilder with a status and a code.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.UpdateInfo;
import com.yy.yyappupdate.UpdateTask;
import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.http.HttpService;
import com.yy.yyappupdate.log.LogFacade;
import com.yy.yyappupdate.util.ClientInfo;
import com.yy.yyappupdate.util.Md5Utils;

import java.io.File;
import java.util.List;

/**
 * 用于从服务端下载APK的任务
 */
public final class DownloadTask extends BaseTask {

    /**
     * Written by cancel and polled in DownloadCallback's read loop; volatile so a write from
     * another thread is seen by that loop.
     */
    volatile boolean isCanceled = false;
    DownloadListener listener;

    public DownloadTask(UpdateTask config, MainDispatcher dispatcher,
                        DownloadListener listener) {
        super(config, dispatcher);
        this.listener = listener;
    }

    /**
     * Config and transfer errors are notified by the callbacks themselves, so run only notifies
     * the already-downloaded, success and invalid cases.
     */
    @Override
    public final void run() {
        // 加载更新配置
        if (fetchUpdateInfo()) {
            // 检查APK包是否已经下载过了，
            // 如果下载过了，则直接返回，不用再走下载流程了。
            if(isApkFileExists() && validateApkFile()) {
                // 已经下载过文件了，直接就返回了。状态为ALREADY_DOWNLOADED
                notifyResult(true, DownloadListener.ALREADY_DOWNLOADED);
            }
            else {
                // 下载完成
                if(downloadApk()) {
                    // A file that fails this check has already been deleted by validateApkFile, so
                    // a later run downloads it again.
                    if(validateApkFile()) {
                        // 成功，状态为DOWNLOAD_OK
                        notifyResult(true, DownloadListener.DOWNLOAD_OK);
                        // 报告状态
                        reportStatus(1, 900);
                    }
                    else {
                        // 下载下来的文件不对，校验出错
                        // 状态为ERROR_INVALID
                        notifyResult(false, DownloadListener.ERROR_INVALID);
                        // 报告错误
                        reportStatus(0, 204);
                    }
                }
            }
        }
    }

    /**
     * Compares the MD5 of the file at getApkPath with config.info.apkMd5, ignoring case. On a
     * mismatch it deletes the file so it is never reused, and returns false.
     */
    @SuppressWarnings("ConstantConditions") 
    private boolean validateApkFile() {
        String path = getApkPath();
        File file = new File(path);

        // 检查MD5
        if (!Md5Utils.md5OfFile(file).equalsIgnoreCase(config.info.apkMd5)) {
            // 下载下来的文件不对
            boolean deleted = file.delete();
            LogFacade.info(
                    "[Download Apk] found invalid file path=%s and delete res=%s ",
                    path, Boolean.toString(deleted)
            );
        }
        else {
            return true;
        }
        return false;
    }

    private boolean downloadApk() {
        UpdateInfo info = config.info;
        String[] dowloadUrls = null;
        List<String> host = info.hosts;
        String apkurl = info.apkUrl;
        // With no hosts or no apkUrl, dowloadUrls stays null and is passed as null to
        // downloadSync.
        if(null != host && host.size() > 0 && null != apkurl) {
            dowloadUrls = new String[host.size()];
            for(int index = 0; index < dowloadUrls.length; index++) {
                dowloadUrls[index] = "http://" + removeSlash(host.get(index)) + addSlash(apkurl);
            }
        }
        // 下载文件
        createApkDirectory();
        
        // The temp file sits next to the final APK with a .tmp suffix; DownloadCallback renames it
        // once the download completes.
        String urlpath = getApkPath()+".tmp";
        File tmpFile = new File(urlpath); 
        DownloadCallback dlcb = new DownloadCallback(this, tmpFile);
        
        HttpService.INSTANCE.downloadSync(dowloadUrls, urlpath, dlcb);
        
        // True only if DownloadCallback wrote the whole body; it stays false after a cancel or an
        // error.
        return dlcb.completed;
    }
    
    /**
     * Builds one config url per host, runs the request, and returns the success flag that
     * ConfigCallback set while parsing.
     */
    private boolean fetchUpdateInfo() {
        UpdateInfo info = config.info;
        String[] urls = null;
        List<String> host = info.hosts;
        String path = info.configPath;
        if (null != host && host.size() > 0 && null != path) {
            urls = new String[host.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = "http://" + removeSlash(host.get(i)) + addSlash(path);
            }
        }
        ConfigCallback callback = new ConfigCallback(this);
        HttpService.INSTANCE.requestSync(urls, callback);
        return callback.success;
    }

    /**
     * 去掉host首尾的斜杠
     */
    private static String removeSlash(String host) {
        // Strips at most one slash at each end, so "/h//" becomes "h/".
        if (host.startsWith("/")) {
            host = host.substring(1);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * 确保路径以斜杠开头
     */
    private static String addSlash(String path) {
        // "p" becomes "/p", and "/p" is left unchanged.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    /**
     * Only sets the flag; a transfer in progress stops at its next read.
     */
    public final void cancel() {
        isCanceled = true;
    }

    /**
     * Single source of the final APK path, used for the existence check, validation, download and
     * rename.
     */
    final String getApkPath() {
        return ClientInfo.getApkFileName(config.info, config.context);
    }

    /**
     * 判断此APK是否已经下载过了
     * @return 已经下载了返回true
     */
    private boolean isApkFileExists() {
        String path = getApkPath();
        File file = new File(path);

        return file.exists();
    }

    /**
     * Same comparison as validateApkFile, but without deleting the file on a mismatch.
     */
    private boolean checkMd5(File file) {
        return Md5Utils.md5OfFile(file).equalsIgnoreCase(config.info.apkMd5);
    }

    /**
     * Posts a ResultNotifier; on success it also sets config.state to 2 before calling the
     * listener.
     */
    void notifyResult(boolean success, int result) {
        postTask(new ResultNotifier(this, success, result));
    }

    /**
     * succ is 1 for success and 0 for failure in the calls shown; the other report fields come
     * from config.info.
     */
    void reportStatus(int succ, int code) {
        // 创建报告
        ReportBuilder builder = new ReportBuilder();

        // 设置上下文信息
        builder.context = config.context;

        builder.setStatus(succ).setSourceCode(code)
                .fillFrom(config.info).build().sendReport();
    }

    /**
     * Called before the download and again inside DownloadCallback. A mkdirs failure is only
     * logged, and the later file write then fails with its own error.
     */
    final void createApkDirectory() {
        File folder = new File(config.info.params.saveDir);
        if (!folder.exists() && !folder.mkdirs()) {
            LogFacade.error("[Download Apk] mkdirs return false");
        }
    }

}
