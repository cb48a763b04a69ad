/*
 * Handles the response to a record upload. On success it deletes the uploaded zip; on failure it
 * only logs the response text and leaves the file on disk.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import java.io.File;

final class UploadCallback implements ResponseCallback {

    final ChatRecordController controller;
    final File file;

    UploadCallback(ChatRecordController controller1, File file1) {
        controller = controller1;
        file = file1;
    }

    @Override
    public final void onFailure(int i, String s, Throwable throwable) {
        Logger.debug("WW", (new StringBuilder()).append("robin test uploadFile failed callbackData ").
                append(s).toString());
    }

    @Override
    public final void onSuccess(String s) {
        Logger.debug("WW", (new StringBuilder()).append("robin test uploadFile success callbackData ").
                append(s).toString());
        file.delete();
    }
}
