/*
 * Records a live session's chat messages to a binary file for upload, and loads a downloaded
 * recording for playback. While recording, startRecording writes a header to <sessionId>.crec in
 * the upload directory. appendRecord buffers entries in records under the controller's lock, a
 * Timer runs FlushTask every 5 seconds to append and clear that buffer, and stopRecording hands
 * the final flush, zipping and upload to ZipUploadTask. For playback, openRecord reads the
 * downloaded .crec or starts DownloadTask, whose onComplete call unzips the archive through
 * UnzipTask. Both paths end in readRecordFile replacing records and the listener, if set, being
 * called. The query methods stop at the first entry past the requested time, so they rely on
 * records being in timestamp order.
 */
package com.yy.wewatch.custom.live;

import android.os.Environment;
import android.text.TextUtils;

import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.listener.PlayerCompleteListener;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.c.Callback;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements Callback so DownloadTask can call onComplete once the archive is on disk.
 */
public final class ChatRecordController implements Callback {

    private static final String TAG = "ChatRecordController";
    private static final int FORMAT_VERSION = 2;
    private static final String RECORD_SUFFIX = ".crec";
    private static final String ZIP_SUFFIX = ".zip";
    private static final String BASE_DIR_NAME = "/wewatch";
    private static final String RECORDS_DIR_NAME = "/ChatRecords";
    private static final String UPLOAD_DIR_NAME = "/ChatRecords/upload";
    private static final String DOWNLOAD_DIR_NAME = "/ChatRecords/download";
    /**
     * Names both files of a session: <sessionId>.crec for the record and <sessionId>.zip for its
     * archive.
     */
    public long sessionId;
    Timer flushTimer;
    /**
     * Serves both as the write buffer that FlushTask drains while recording and as the playback
     * list the query methods scan; readRecordFile replaces the reference.
     */
    public ArrayList<RecordEntry> records;
    public PlayerCompleteListener listener;
    /**
     * Base for entry timestamps: appendRecord stores the milliseconds elapsed since this value,
     * which startRecording sets.
     */
    public long lastFlushTime;

    private static ArrayList getRecords(ChatRecordController controller) {
        return controller.records;
    }

    private static ArrayList readRecords(ChatRecordController controller, String s) {
        return controller.readRecordFile(s);
    }

    private static File openRecordFile(String s, String s1) {
        return getOrCreateFile(s, s1);
    }

    /**
     * Packs <sessionId>.crec from the upload directory into <sessionId>.zip there, and deletes the
     * .crec only after zipFiles returns without an IOException, so a failed zip leaves the record
     * in place.
     */
    private static void zipRecordFile(ChatRecordController controller) {
        Logger.debug("WW", "ChatRecordController zipRecordFile");
        ArrayList<File> list = new ArrayList<File>();


        File recordFile = getOrCreateFile(getRecordDirectory(true), controller.getRecordFileName());
        File outputFile = getOrCreateFile(getRecordDirectory(true), controller.getZipFileName());

        
        // getOrCreateFile returns null only when file creation throws, and then nothing is zipped.
        if (recordFile == null || outputFile == null) {
            return;
        }
        list.add(recordFile);
        
        try {
            ZipUtils.zipFiles(list, outputFile);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                File delFile = (File) iterator.next();
                delFile.delete();
            }
            
        } catch (IOException e) {
            Logger.error("WW", "robin test zipRecordFile exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts <sessionId>.zip as the multipart field chats to the session upload path, with the
     * cached account and the session id as form fields; UploadCallback deletes the zip on success.
     */
    private static void uploadRecordFile(ChatRecordController controller) {
        Logger.debug("WW", "robin test upload");
        File file = new File(getRecordDirectory(true), controller.getZipFileName());
        long sid = controller.sessionId;
        UploadCallback callback = new UploadCallback(controller, file);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("sid", "" + sid);

        try {
            String s1 = file.getName();
            FileInputStream fileinputstream = new FileInputStream(file);
            requestParams.putFile("chats", fileinputstream, s1, URLConnection.guessContentTypeFromName(s1));
            requestParams.contentType = "multipart/form-data";
            ApiConfig.init();
            ServerApi.post(ApiConfig.buildUrl("/live/session/chats/upload"), requestParams, callback);
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        }
    }

    private static String getZipFileNameOf(ChatRecordController controller) {
        return controller.getZipFileName();
    }

    private static PlayerCompleteListener getListener(ChatRecordController controller) {
        return controller.listener;
    }

    private static ArrayList unzipRecords(String s) {
        return unzipRecordFile(s);
    }

    private static String getDownloadDirectory() {
        return getRecordDirectory(false);
    }

    public ChatRecordController() {
        records = new ArrayList<RecordEntry>();
        listener = null;
        lastFlushTime = 0L;
        sessionId = 0L;
        flushTimer = null;
    }

    private ChatRecordController(long l) {
        records = new ArrayList<RecordEntry>();
        listener = null;
        lastFlushTime = 0L;
        sessionId = 0L;
        flushTimer = null;
        sessionId = l;
    }

    private void setSessionId(long l) {
        sessionId = l;
    }

    private long getSessionId() {
        return sessionId;
    }

    /**
     * Returns <external storage>/wewatch/ChatRecords/upload for true and .../ChatRecords/download
     * for false; recording writes to the first and playback reads from the second. Neither
     * directory is created here.
     */
    public static String getRecordDirectory(boolean includeUploadDir) {
        File externalDir = Environment.getExternalStorageDirectory();
        String uploadName;
        String downloadName;
        if (includeUploadDir) {
            uploadName = UPLOAD_DIR_NAME;
            return externalDir.getAbsolutePath() + BASE_DIR_NAME + uploadName;
        }
        
        downloadName = DOWNLOAD_DIR_NAME;
        return externalDir.getAbsolutePath() + BASE_DIR_NAME + downloadName;
    }

    public final String getRecordFileName() {
        return sessionId + RECORD_SUFFIX;
    }

    final String getZipFileName() {
        return sessionId + ZIP_SUFFIX;
    }

    public static String getRecordsDirectory() {
        File externalDir = Environment.getExternalStorageDirectory();
        return externalDir.getAbsolutePath() + BASE_DIR_NAME + RECORDS_DIR_NAME;
    }

    /**
     * Writes the header under the controller's lock, which appendRecord and FlushTask also take.
     * It then starts a timer that runs FlushTask every 5000 ms, first 5000 ms after this call.
     */
    private void startRecording() {
        RecordHeader header = new RecordHeader(this, (byte) 0);
        synchronized (this) {
            File recordFile = getOrCreateFile(getRecordDirectory(true), getRecordFileName());
            try {
                FileWriter writer = new FileWriter(recordFile, true);
                // The writer appends, so the header lands at offset 0, where RecordReader expects
                // it, only when the file is new or empty.
                writer.write(new String(header.toBytes()));
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set after the header is written, so entry timestamps count from here.
        lastFlushTime = System.currentTimeMillis();
        flushTimer = new Timer();
        flushTimer.scheduleAtFixedRate(new FlushTask(this), 5000L, 5000L);
    }

    /**
     * The message is parsed only to check its path: in debug builds messages with the checked path
     * are dropped; in other builds every message is kept.
     */
    private void appendRecord(String content) {
        CommentInfo comment = new CommentInfo(content);
        if ((!AppConfig.isDebug || !comment.path.equals("kkServer"))) {
            synchronized (this) {
                // Example: with lastFlushTime at 1,000,000 and a message arriving at 1,012,345,
                // the entry stores 12345.
                long recordTimestamp = System.currentTimeMillis() - lastFlushTime;
                RecordEntry recordEntry = new RecordEntry(this, recordTimestamp, content);
                records.add(recordEntry);
            }
        }
    }

    /**
     * Does nothing if recording was never started. Otherwise, after the timer is cancelled,
     * ZipUploadTask appends what is still buffered, zips the file and uploads it on a new thread.
     */
    private void stopRecording() {
        if (flushTimer != null) {
            flushTimer.cancel();
            (new Thread(new ZipUploadTask(this))).start();
        }
    }

    private void zipCurrentRecord() {
        Logger.debug("WW", "ChatRecordController zipRecordFile");
        ArrayList<File> list = new ArrayList<File>();


        File recordFile = getOrCreateFile(getRecordDirectory(true), getRecordFileName());
        File outputFile = getOrCreateFile(getRecordDirectory(true), getZipFileName());
        
        if (recordFile == null || outputFile == null) {
            return;
        }
        list.add(recordFile);
        
        try {
            ZipUtils.zipFiles(list, outputFile);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                File delFile = (File) iterator.next();
                delFile.delete();
            }
            
        } catch (IOException e) {
            Logger.error("WW", "robin test zipRecordFile exception " + e.toString());
            e.printStackTrace();
        }
    }

    private void uploadCurrentRecord() {
        Logger.debug("WW", "robin test upload");
        File file = new File(getRecordDirectory(true), getZipFileName());
        long sid = sessionId;
        UploadCallback callback = new UploadCallback(this, file);

        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("sid", "" + sid);

        try {
            String s1 = file.getName();
            FileInputStream fileinputstream = new FileInputStream(file);
            requestParams.putFile("chats", fileinputstream, s1, URLConnection.guessContentTypeFromName(s1));
            requestParams.contentType = "multipart/form-data";
            ApiConfig.init();
            ServerApi.post(ApiConfig.buildUrl("/live/session/chats/upload"), requestParams, callback);
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        }
    }

    /**
     * Writes the same version-1 header as startRecording, without setting lastFlushTime or
     * starting the timer.
     */
    private void saveHeader() {
        RecordHeader header = new RecordHeader(this, (byte) 0);
        synchronized (this) {
            File recordFile = getOrCreateFile(getRecordDirectory(true), getRecordFileName());
            try {
                FileWriter writer = new FileWriter(recordFile, true);
                writer.write(new String(header.toBytes()));
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the directory and an empty file when they are missing. The result is null only when
     * createNewFile throws an IOException, and callers check for that before writing.
     */
    static File getOrCreateFile(String dirPath, String fileName) {
        File dir = null;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File file = new File(dirPath + File.separator + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.error("WW", "getOrCreateFile exception " + e.toString());
                file = null;
            }
        }


        return file;
    }

    /**
     * Appends the given entries to the upload record file; unlike FlushTask, it leaves the list as
     * it is.
     */
    private void writeRecordsToFile(ArrayList recordsList) {
        File recordFile;
        recordFile = getOrCreateFile(getRecordDirectory(true), getRecordFileName());
        
        if (recordFile == null) {
            Logger.error("WW", "writeChatRecord2File failed because chatRecordFile NULL");
            return;
        }
        
        long fileLength = recordFile.length();
        try {
            FileOutputStream stream = new FileOutputStream(recordFile, true);
            RecordEntry recordEntry;
            byte[] bytes;
            // The loop's update step writes the bytes its body has just serialized, so entries go
            // out once each, in list order.
            for (Iterator iterator = recordsList.iterator(); iterator.hasNext(); stream.write(bytes)) {
                recordEntry = (RecordEntry) iterator.next();
                bytes = recordEntry.toBytes();
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A record already downloaded and unzipped for this session is read directly; otherwise url is
     * fetched as the session's zip. Both paths run on a new thread, so this returns at once and
     * the listener is called from that thread.
     */
    private void openRecord(long sid, String url, PlayerCompleteListener listener) {
        sessionId = sid;
        this.listener = listener;
        File downloaded = new File(getRecordDirectory(false) + File.separator + getRecordFileName());
        if (downloaded.exists()) {
            Logger.debug("ChatRecordController", "record file already exist " + downloaded.getAbsolutePath());
            String filename = downloaded.getAbsolutePath();
            (new Thread(new ReadRecordTask(this, filename))).start();
        } else {
            (new Thread(new DownloadTask(this, url))).start();
        }
    }

    /**
     * Called by DownloadTask after the archive has been renamed to <sessionId>.zip in the download
     * directory.
     */
    @Override
    public final void onComplete() {
        String filename;
        filename = getRecordDirectory(false) + File.separator + getZipFileName();
        Logger.debug("ChatRecordController", "robin test finishDownload filename " + filename);
        (new Thread(new UnzipTask(this, filename))).start();
    }

    private void unzipAndReadRecord(String zipFile) {
        (new Thread(new UnzipTask(this, zipFile))).start();
    }

    private void readRecordInBackground(String filename) {
        (new Thread(new ReadRecordTask(this, filename))).start();
    }

    /**
     * Returns the paths ZipUtils.unzip reports after extracting into the download directory. The
     * list is empty when the archive can't be created, when any entry would land outside that
     * directory, or when an IOException occurs.
     */
    static ArrayList<String> unzipRecordFile(String zipFileName) {
        ArrayList<String> resultPaths = new ArrayList<String>();


        try {
            File zipFile = new File(zipFileName);
            if (!zipFile.exists()) {
                // A missing archive is created empty; entriesStayInside accepts a zero-length
                // file, so it is passed on to ZipUtils.unzip.
                try {
                    zipFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return resultPaths;
                }
            }
            
            String destDir = getRecordDirectory(false);
            // The whole archive is rejected before anything is extracted if a single entry
            // resolves outside destDir.
            if (!entriesStayInside(zipFile, destDir)) {
                Logger.error("WW", "unZipRecordFile entry outside of " + destDir);
                return resultPaths;
            }
            resultPaths = ZipUtils.unzip(zipFile, destDir);
        } catch (IOException e) {
            Logger.error("WW", "unZipRecordFile exception " + e.toString());
            e.printStackTrace();
        }


        return resultPaths;
    }

    /**
     * Canonical paths resolve .. segments, so an entry named ../x.crec resolves into ChatRecords
     * and fails the prefix test. The separator is appended to the prefix so that a sibling such as
     * download2 does not count as inside download.
     */
    private static boolean entriesStayInside(File zipFile, String destDir) throws IOException {
        if (zipFile.length() == 0) {
            return true;
        }
        String basePath = new File(destDir).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(basePrefix)) {
                    return false;
                }
            }
        } finally {
            zip.close();
        }
        return true;
    }

    /**
     * Clears records first, so every failure returns an empty list. The whole file is read into
     * one array sized by its length and parsed by RecordReader. records takes the reader's list
     * only when the header passes isValidHeader.
     */
    final ArrayList<RecordEntry> readRecordFile(String filename) {
        records.clear();

        File recordFile = new File(filename);
        
        try {
            InputStream inputStream = new FileInputStream(recordFile);
            int fileLength = (int) recordFile.length();
            byte[] byteArray = new byte[fileLength];
            inputStream.read(byteArray);
            inputStream.close();
            RecordReader reader = new RecordReader(this);
            reader.fromBytes(byteArray);
            RecordHeader header = reader.header;
            boolean isValid;
            isValid = isValidHeader(header);
            
            if (!isValid) {
                Logger.warn("WW", (new StringBuilder()).append(" ChatRecordController").append(" checkFileHeader failed!").toString());
                return records;
            }
            
            
            // This assigns a new list, so callers holding the earlier reference keep the list that
            // was cleared above.
            records = reader.records;
        } catch (Exception e) {
            Logger.error("ChatRecordController", "robin test readRecord exception " + e.toString());
        }


        return records;
    }

    /**
     * Accepts only format version 1, which the two-argument RecordHeader constructor writes, with
     * the magic bytes crec.
     */
    private static boolean isValidHeader(RecordHeader recordHeader) {
        return recordHeader.formatVersion == 1 && TextUtils.equals(new String(recordHeader.magic), "crec");
    }

    /**
     * Returns messages in the window (startTimestamp, startTimestamp + 1000]; for 2000, that is
     * entries stamped 2001 to 3000.
     */
    private ArrayList<String> getRecordsFrom(long startTimestamp) {
        long endTimestamp = startTimestamp + 1000L;
        ArrayList<String> recordList = filterRecords(startTimestamp, endTimestamp);
        return recordList;
    }

    private ArrayList<String> getRecordsInRange(long startTimestamp, long endTimestamp) {
        ArrayList<String> recordList = filterRecords(startTimestamp, endTimestamp);
        return recordList;
    }

    /**
     * Counts entries stamped at or before timestamp whose raw text contains "heartNumber":1. The
     * text is matched as a substring, not parsed.
     */
    private int countHeartbeats(long timestamp) {
        int count = 0;
        for (RecordEntry entry : records) {
            if (entry.timestamp > timestamp) {
                break;
            }
            String content = entry.content;
            if (content.contains("\"heartNumber\":1")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gives the net join count up to timestamp: +1 for each join, -1 for each leave, so a leave
     * with no recorded join can make it negative. An entry matching both counts only as a join.
     */
    private int countOnlineSessions(long timestamp) {
        int count = 0;
        for (RecordEntry entry : records) {
            if (entry.timestamp > timestamp) {
                break;
            }
            String content = entry.content;
            if (content.contains("\"joinSession\":true")) {
                count++;
            } else if (content.contains("\"leaveSession\":true")) {
                count--;
            }
        }
        return count;
    }

    /**
     * Replays joins and leaves into an insertion-ordered map keyed by uid, then reverses the
     * values. Example: A joins, B joins, A leaves, C joins gives B, C, returned as C, B. A
     * repeated join replaces the stored user but keeps its first position.
     */
    private ArrayList<UserInfo> getActiveSessions(long timestamp) {
        LinkedHashMap sessionMap = new LinkedHashMap();
        for (RecordEntry entry : records) {
            if (entry.timestamp > timestamp) {
                break;
            }
            String content = entry.content;
            if (content.contains("\"joinSession\":true")) {
                CommentInfo comment = new CommentInfo(content);
                UserInfo user = new UserInfo(comment.uid);
                user.nickname = comment.nickName;
                user.avatar = comment.headShot;
                sessionMap.put(user.uid, user);
            } else if (content.contains("\"leaveSession\":true")) {
                CommentInfo comment = new CommentInfo(content);
                sessionMap.remove(Long.valueOf(comment.uid));
            }
        }
        ArrayList sessionList = new ArrayList(sessionMap.values());
        Collections.reverse(sessionList);
        return sessionList;
    }

    /**
     * Returns entries with startTime < timestamp <= endTime, skipping those up to startTime and
     * ending at the first past endTime. Example: stamps 500, 1200, 1900 and 2600 with (1000, 2000]
     * give 1200 and 1900, then stop at 2600.
     */
    public final ArrayList<String> filterRecords(long startTime, long endTime) {
        ArrayList<String> filteredMessages = new ArrayList();
        for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
            RecordEntry entry = (RecordEntry) iterator.next();
            if (entry.timestamp <= startTime) {
                continue;
            }
            
            if (entry.timestamp <= startTime || entry.timestamp > endTime) {
                break;
            }
            
            String message = entry.content;
            filteredMessages.add(message);
        }


        return filteredMessages;


    }
}
