/*
 * Extracts a downloaded archive on a worker thread, reads only the first extracted path as the
 * record file, then calls the controller's listener if set. When nothing is extracted, neither the
 * read nor the listener call happens.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

final class UnzipTask implements Runnable {

    final ChatRecordController controller;
    final String path;

    UnzipTask(ChatRecordController controller1, String s) {
        controller = controller1;
        path = s;
    }

    @Override
    public final void run() {
        ArrayList filelist;
        filelist = ChatRecordController.unzipRecordFile(path);
        if (!filelist.isEmpty()) {
            Logger.debug("ChatRecordController", (new StringBuilder()).append("unZipFile name ").
                    append(((String) filelist.get(0))).toString());
            controller.readRecordFile((String) filelist.get(0));
            if (controller.listener != null) {
                controller.listener.onComplete();
            }
        }
    }
}
