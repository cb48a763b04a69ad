/*
 * Uploads a media file as a multipart form to the configured host. It then hands back the download
 * URL that UploadImCommon derives for the same path, so the caller gets a link computed from the
 * file itself, not from the server's reply.
 */
package com.melvirex.duowan.mobile.im.media;

import android.util.Log;

import com.melvirex.duowan.mobile.httpservice.FormSubmitRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormEntry;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormEntry.Type;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.YyHttpRequestPriority;
import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.im.im.UploadImCommon.MediaType;
import com.melvirex.duowan.mobile.utils.AppManager;
import com.melvirex.duowan.mobile.utils.FileUtils;
import com.melvirex.duowan.mobile.utils.Log2;

import java.util.ArrayList;
import java.util.List;

public final class MediaUploader {
    /** Where logs are uploaded: a setting, pointing at the loopback stand-in (stubs/stubs/LogUploadServer). */
    public static String uploadHost = "http://127.0.0.1:18090";

    /**
     * Returns null and schedules nothing when the file is not readable.
     */
    public static String uploadMedia(String filePath, UploadImCommon.MediaType type) {
        String shortUrl = null;
        // The type-specific upload URL is only logged here. The request itself always posts to
        // uploadHost + "/uploadfile.php", whatever the type.
        Log.i("UploadMediaUtils", "uploadByHttp postUrl=" + UploadImCommon.getUploadUrl(filePath, type));
        if (FileUtils.isReadableFile(filePath)) {
            List<FormEntry> entries = new ArrayList<FormEntry>();
            Log2.debugFormat("UploadMediaUtils", "md5 filename: %s", UploadImCommon.getFileKey(filePath, AppManager.md5(filePath)));
            entries.add(new FormEntry(Type.File, "file", filePath));
            String url = uploadHost + "/uploadfile.php";
            FormSubmitRequest request = new FormSubmitRequest(url, entries, YyHttpRequestPriority.High);
            // Attaches the source path to the request so the request carries which file it is
            // sending.
            request.contextObject = filePath;
            request.schedule();

            // This depends only on the path and the file contents, not on the outcome of the
            // scheduled request.
            shortUrl = UploadImCommon.getDownloadUrl(filePath, type);
        }
        return shortUrl;
    }
}
