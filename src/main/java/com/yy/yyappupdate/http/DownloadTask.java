/*
 * Downloads a file through the retrying request path and resumes a partial file. Before each
 * attempt, retries included, it checks the temporary file on disk and asks the server only for the
 * bytes past its current length. Nothing here writes the file; the response stream is passed to
 * the listener.
 */
package com.yy.yyappupdate.http;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 下载任务，临时文件已有内容时通过RANGE头断点续传
 */
public final class DownloadTask extends HttpTask {

    /**
     * Single-URL form, in which every retry reuses the same URL.
     */
    private DownloadTask(String url, String apkPath, HttpCallback listener, TaskExecutor dist) {
        super(url, listener, dist);
        this.tmpFilePath = apkPath;
    }

    /**
     * 创建下载任务
     * @param url 下载链接
     * @param apkPath 存放临时路径
     * @param listener http callback
     * @param dist http任务执行者，线程池/直接在当前线程运行
     */
    public DownloadTask(String[] url, String apkPath, HttpCallback listener, TaskExecutor dist) {
        super(url, listener, dist);
        this.tmpFilePath = apkPath;
    }

    /**
     * 临时文件路径，用于断点续传
     */
    private String tmpFilePath;

    @Override
    final void prepareConnection(HttpURLConnection conn) throws IOException {
        //设置连接属性
        super.prepareConnection(conn);
        //判断是否需要断点续传
        File tmp = new File(tmpFilePath);
        // File.length is 0 for a missing file, so a first download sends no Range header. Example:
        // 1024 bytes already on disk gives "bytes=1024-".
        long length = tmp.length();
        if (length > 0) {
            conn.addRequestProperty("RANGE", String.format("bytes=%d-", length));
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" mTmpFilePath=").append(tmpFilePath);
        return sb.toString();
    }
}
