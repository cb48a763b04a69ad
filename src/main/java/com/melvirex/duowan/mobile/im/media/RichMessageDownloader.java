/*
 * Scans rich-text messages for image and voice tags and schedules downloads of their HTTP URLs
 * into the local cache, but only while wifi is active. Screenshots whose cached file already
 * decodes as an image are skipped, while voice files are fetched every time. resolveLocalPath maps
 * a URL and type to the one cache path that both the skip check and the download target use.
 */
package com.melvirex.duowan.mobile.im.media;

import com.melvirex.duowan.mobile.httpservice.DownloadRequest;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.YyHttpRequestPriority;
import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.IpUtils;
import com.melvirex.duowan.mobile.utils.Log2;

import java.util.Collection;
import java.util.List;

public final class RichMessageDownloader
{
    private static final String LOG_TAG = "rlee";
    /**
     * Off wifi this only logs. On wifi, messages with no [dy...] tag are skipped early, and each
     * message has its images handled before its voice clips.
     */
    private static void downloadRichMessages(Collection<String> richMessages) {
        if (IpUtils.isWifiActive()) {
            Log2.debug(LOG_TAG, "downloadRichMessage, wifi is active");
            for (String message : richMessages) {
                if (RichTextMarkup.hasNoTags(message)) {
                    continue;
                }
                downloadMedia(RichTextMarkup.parseImageTags(message), UploadImCommon.MediaType.SCREEN_SHOT);
                downloadMedia(RichTextMarkup.parseVoiceTags(message), UploadImCommon.MediaType.AUDIO);
            }
        } else {
            Log2.debug(LOG_TAG, "downloadRichMessage, no wifi");
        }

    }

    private static void downloadMedia(List<TagMatch> paths, UploadImCommon.MediaType type) {
        if (!CollectionUtils.isNullOrEmpty(paths)) {
            for (TagMatch path : paths) {
                if (RichTextMarkup.isHttpUrl(path.content)) {
                    DownloadRequest req;
                    String url = path.content;
                    boolean needDownload = type == UploadImCommon.MediaType.SCREEN_SHOT && RichTextMarkup.isImageFile(resolveLocalPath(url, type)) ? false : true;
                    if (needDownload) {
                        if (type == UploadImCommon.MediaType.SCREEN_SHOT) {
                            Log2.debug(LOG_TAG, "downloadRichMessage, try to download image");
                            req = new DownloadRequest(path.content, resolveLocalPath(path.content, type), YyHttpRequestPriority.Default);
                            req.schedule();
                        } else {
                            Log2.debug(LOG_TAG, "downloadRichMessage, try to download voice");
                            req = new DownloadRequest(path.content, resolveLocalPath(path.content, type), YyHttpRequestPriority.Default);
                            // Only voice requests have backupUrls cleared; image requests keep
                            // whatever DownloadRequest sets.
                            req.backupUrls = null;
                            req.schedule();
                        }
                    }
                }
            }
        }
    }

    private static boolean needsDownload(String path, UploadImCommon.MediaType type) {
        return type != UploadImCommon.MediaType.SCREEN_SHOT || !RichTextMarkup.isImageFile(resolveLocalPath(path, type));
    }

    /**
     * SMILEY has no case, so it yields null.
     */
    private static String resolveLocalPath(String url, UploadImCommon.MediaType type) {
        String path = null;
        switch (type) {
            case SCREEN_SHOT:
                path = RichTextMarkup.imagePath(url);
                break;
            case AUDIO:
                path = RichTextMarkup.voicePath(url);
                break;
        }

        return path;
    }
}
