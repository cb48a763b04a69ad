/*
 * Streams an APK download response into a temp file, posting a ProgressNotifier per chunk. A 206
 * response appends to the temp file and a 200 response overwrites it. When the stream ends without
 * error it sets completed, then renames the temp file to DownloadTask.getApkPath. DownloadTask
 * reads completed after downloadSync returns to decide whether to validate the APK. Errors notify
 * ERROR_DOWNLOAD and report status 0 with code 203; cancellation just stops writing and leaves the
 * partial temp file on disk.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.http.HttpCallback;
import com.yy.yyappupdate.http.HttpResponse2;
import com.yy.yyappupdate.log.LogFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class DownloadCallback implements HttpCallback {
    final DownloadTask owner;
    /**
     * Set only after the whole body was written; a cancelled or failed transfer leaves it false.
     */
    boolean completed;
    private File tmpFile;

    public DownloadCallback(DownloadTask owner, File tmpfile) {
        this.owner = owner;
        completed = false;
        tmpFile = tmpfile;
    }

    @Override
    public final void onResponse(int resCode, HttpResponse2 response) {
        if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL) {
            String tmpPath = "";
            String path = "";
            int contentLength = response.getContentLength();
            OutputStream os = null;
            try {
                owner.createApkDirectory();
                path = owner.getApkPath();
                tmpPath = tmpFile.getPath();
                // Append mode is used only for 206, so a partial response extends the existing
                // temp file while a full response replaces it.
                os = new FileOutputStream(tmpFile, resCode == HttpURLConnection.HTTP_PARTIAL);
                // Bytes already on disk count toward progress, so a continued transfer starts from
                // the current temp file size.
                long totalWrite = tmpFile.length();
                // Expected final size. For example, 300 bytes on disk plus a content length of 700
                // gives 1000.
                int total = (int) (contentLength + totalWrite);

                byte[] bytes = new byte[4096];
                int length;
                InputStream is = response.getInputStream();
               
                while ((length = is.read(bytes)) != -1) {
                    
                    // Checked once per 4096-byte read. Returning here skips both completed and any
                    // result notification, while finally still closes the stream.
                    if (owner.isCanceled) {
                        // task被取消了
                        LogFacade.info("[Download Apk]Task Cancel! totalWrite=%d, tmpFilePath=%s, tmpFileSize=%d",
                                totalWrite, tmpFile.getPath(), tmpFile.length());
                        return;
                    }
                    
                    totalWrite += length;
                    os.write(bytes, 0, length);
                    // 通知下载进度
                    if (total > 0) {
                        reportProgress(total, totalWrite);
                    }
                }
                
                completed = true;
            } catch (Exception e) {
                LogFacade.error("[Download Apk] download error, updateFilePath=%s, tmpFilePath=%s, excpetion:%s", path, tmpFile.getPath(), e.toString());
                owner.notifyResult(false, DownloadListener.ERROR_DOWNLOAD);
                owner.reportStatus(0, 203);
            } finally {
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            
            if (completed) {

                // The rename runs after the stream is closed. A failed rename is only logged, and
                // DownloadTask then validates whatever sits at the final path.
                renameFile(tmpPath, path);
            }
        } else {
            LogFacade.error("[Download Apk] resCode Error, resCode:%d", resCode);
            owner.notifyResult(false, DownloadListener.ERROR_DOWNLOAD);
            owner.reportStatus(0, 203);
        }
    }

    @Override
    public final void onFailure(String msg) {
        LogFacade.error("[Download Apk] download error, message:%s", msg);
        owner.notifyResult(false, DownloadListener.ERROR_DOWNLOAD);
        owner.reportStatus(0, 203);
    }

    /**
     * File.renameTo signals failure by returning false rather than throwing, so the result must be
     * checked.
     */
    private static void renameFile(String oldPath, String newPath) {
        File file = new File(oldPath);
        File newFile = new File(newPath);
        if (!file.renameTo(newFile)) {
            LogFacade.error("[Download Apk] rename file error, oldName=%s, newName=%s",
                    oldPath, newPath);
        }
    }

    /**
     * Each call posts a separate ProgressNotifier through the owner's postTask.
     */
    private void reportProgress(long total, long pos) {
        owner.postTask(new ProgressNotifier(this, total, pos));
    }

    private boolean isCompleted() {
        return completed;
    }
}
