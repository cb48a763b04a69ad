/*
 * Timer task that moves buffered chat entries from the controller into the session's record file.
 * Holding the controller's lock, the one appendRecord takes, it appends each entry's serialized
 * bytes to <sessionId>.crec in the upload directory, then clears the buffer.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TimerTask;

final class FlushTask extends TimerTask {

    final ChatRecordController controller;

    FlushTask(ChatRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        synchronized (controller) {
            File recordFile;
            recordFile = ChatRecordController.getOrCreateFile(ChatRecordController.getRecordDirectory(true), 
                  controller.getRecordFileName());
            if (recordFile == null) {
                Logger.error("WW", "writeChatRecord2File failed because chatRecordFile NULL");
            } else {
                recordFile.length();
                
                try {
                    FileOutputStream stream;
                    RecordEntry recordEntry;
                    byte[] byteArray;
                    
                    stream = new FileOutputStream(recordFile, true);
                    for (Iterator iterator = controller.records.iterator(); iterator.hasNext();) {
                        recordEntry = (RecordEntry) iterator.next();
                        byteArray = recordEntry.toBytes();
                        stream.write(byteArray);
                    }
        
                    stream.close();
                    
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // Cleared even when the file is null or the write threw, so those entries are dropped,
            // not retried.
            controller.records.clear();
        }
    }
}
