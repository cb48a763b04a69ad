/*
 * Reads a record file into the controller on a worker thread, then calls the listener, if set,
 * even when reading failed and records is empty.
 */
package com.yy.wewatch.custom.live;

public final class ReadRecordTask implements Runnable {

    final ChatRecordController controller;
    final String path;

    public ReadRecordTask(ChatRecordController controller, String path) {
        this.controller = controller;
        this.path = path;
    }

    @Override
    public final void run() {
        controller.readRecordFile(path);
        if (controller.listener != null) {
            controller.listener.onComplete();
        }
    }
}
