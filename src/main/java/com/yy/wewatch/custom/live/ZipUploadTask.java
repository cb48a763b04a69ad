/*
 * Finishes a recording on its own thread after stopRecording cancels the flush timer, in three
 * steps run in order. It appends every entry still buffered in the controller to <sessionId>.crec
 * and clears the buffer. It then packs that file into <sessionId>.zip in the upload directory and
 * deletes the .crec. Finally it posts the zip to the server, and UploadCallback deletes it on
 * success. Each step runs even when the one before failed, so the upload is attempted with
 * whatever zip exists.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

final class ZipUploadTask implements Runnable {

    final ChatRecordController controller;

    ZipUploadTask(ChatRecordController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        File file;
        file = ChatRecordController.getOrCreateFile(ChatRecordController.getRecordDirectory(true), 
                controller.getRecordFileName());
        if (file == null) {
            Logger.error("WW", "writeChatRecord2File failed because chatRecordFile NULL");
        } else {
            long l = file.length();
            try {
                FileOutputStream fileoutputstream = new FileOutputStream(file, true);
                RecordEntry recordentry;
                byte[] bytes;
                // The loop's update step writes the bytes its body has just serialized, one entry
                // at a time in buffer order.
                for (Iterator iterator = controller.records.iterator(); iterator
                        .hasNext(); fileoutputstream.write(bytes)) {
                    recordentry = (RecordEntry) iterator.next();
                    bytes = recordentry.toBytes();
                }
                fileoutputstream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        // Cleared even if the write failed, as in FlushTask, so the remaining entries are not
        // retried.
        controller.records.clear();
        
        // zip the record file
        Logger.debug("WW", "ChatRecordController zipRecordFile");
        ArrayList<File> filelist = new ArrayList<File>();
        
        
        File recordFile;
        File zipFile;
        recordFile = ChatRecordController.getOrCreateFile(ChatRecordController.getRecordDirectory(true), controller.getRecordFileName());
        // getOrCreateFile puts an empty zip on disk before zipFiles runs, so the upload below can
        // open the file even if zipping throws.
        zipFile = ChatRecordController.getOrCreateFile(ChatRecordController.getRecordDirectory(true), controller.getZipFileName());
        
        if (recordFile != null && zipFile != null) {
            filelist.add(recordFile);
          
            try {
                ZipUtils.zipFiles(filelist, zipFile);
                Iterator filelistIterator = filelist.iterator();
                // The .crec is deleted only after zipFiles returns; an IOException keeps it on
                // disk.
                while (filelistIterator.hasNext()) {
                    File delFile = (File) filelistIterator.next();
                    delFile.delete();
                }
            } catch (IOException e) {
                Logger.error("WW", "robin test zipRecordFile exception " + e.toString());
                e.printStackTrace();
            }
        }
        
        // upload the zipped record file
        Logger.debug("WW", "robin test upload");
        File uploadFile = new File(ChatRecordController.getRecordDirectory(true), controller.getZipFileName());
        long sid = controller.sessionId;
        UploadCallback callback = new UploadCallback(controller, uploadFile);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("sid", (new StringBuilder()).append("").append(sid).toString());
        
        try {
            String s = uploadFile.getName();
            // The zip travels as the multipart field chats, next to the account and session id
            // fields set above; a missing file skips the request.
            requestParams.putFile("chats", new FileInputStream(uploadFile), s, URLConnection.guessContentTypeFromName(s));
            requestParams.contentType = "multipart/form-data";
            
            ApiConfig.init();
            ServerApi.post(ApiConfig.buildUrl("/live/session/chats/upload"), requestParams, callback);
            
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        }
    }
}
