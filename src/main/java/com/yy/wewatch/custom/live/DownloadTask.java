/*
 * Downloads a session's zip archive from a URL on a worker thread and hands it to the controller.
 * The bytes go to a temporary file in the download directory, which is renamed to <sessionId>.zip
 * only after the copy completes; only then does onComplete unzip and read it. On any IOException
 * the failure is logged and onComplete is not called, so the listener hears nothing.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.IoUtils;
import com.yy.wwbase.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class DownloadTask implements Runnable {

    final ChatRecordController controller;
    final String url;

    public DownloadTask(ChatRecordController controller1, String url1) {
        controller = controller1;
        url = url1;
    }

    @Override
    public final void run() {
        File tempFile = null;
        Logger.info("ChatRecordController", "startLoadRecord run");
        // Also creates the download directory if it is missing, which createTempFile below needs;
        // a null result ends the task before anything is fetched.
        File fileName = ChatRecordController.getOrCreateFile(ChatRecordController.getRecordDirectory(false), controller.getZipFileName());
        String destDirPath = ChatRecordController.getRecordDirectory(false);
        File destDir = new File(destDirPath);
        if (fileName == null) {
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The temp file sits in the same directory as the target, so renameTo only changes its
            // name within that directory.
            tempFile = File.createTempFile("download", ".tmp", destDir);
            inputStream = (new URL(url)).openStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            IoUtils.copyStream(inputStream, outputStream, new byte[8192]);
            outputStream.close();
            if (!tempFile.renameTo(fileName)) {
                throw new IOException("Failed to rename " + tempFile + " to " + fileName);
            }
            // once renamed, the temporary file is no longer cleaned up
            tempFile = null;

            controller.onComplete();

        } catch (IOException e) {
            Logger.error("WW", (new StringBuilder()).append("DownloadFile download url ").
                    append(url).append(" exception ").append(e.toString()).toString());
        } finally {
            if (tempFile != null) {
                try {
                    tempFile.delete();
                } catch (Exception exception) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception exception) {
                }
            }
        }
    }
}
