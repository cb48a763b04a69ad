/*
 * Downloads a URL to a file and copies byte streams in fixed-size chunks. downloadFile streams the
 * URL into a temporary file in cacheDir through copyStream, closes that file, and renames it onto
 * dest. The callback runs only after the rename succeeds. Any IOException is logged, the temporary
 * file is deleted, and both streams are closed in the finally block.
 */
package com.yy.wwbase.util;

import com.yy.wwbase.c.Callback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class IoUtils {

    /**
     * Chunk size for each read; copyStream always asks for this many bytes.
     */
    private static final int BUFFER_SIZE = 8192;
    private static final String TAG = "WW";

    private static void downloadFile(String url, File dest, File cacheDir, Callback callback) {
        File tempFile = null;
        InputStream inFile = null;
        OutputStream outFile = null;
        try {
            // Created first, so the finally block can delete it if any later step fails.
            tempFile = File.createTempFile("download", ".tmp", cacheDir);
            inFile = new URL(url).openStream();
            outFile = new BufferedOutputStream(new FileOutputStream(tempFile));
            byte[] buffer = new byte[BUFFER_SIZE];
            copyStream(inFile, outFile, buffer);
            // Closing before the rename pushes all buffered bytes into the temporary file.
            outFile.close();
            // A failed rename is reported as an IOException, so onComplete runs only when dest
            // holds the download.
            if (!tempFile.renameTo(dest)) {
                throw new IOException("Failed to rename " + tempFile + " to " + dest);
            }
            // the temporary file is no longer deleted once it has been renamed
            tempFile = null;
            callback.onComplete();
        } catch (IOException e) {
            // Failures are only logged, so onComplete not running is the only sign of them.
            Logger.error(TAG, "DownloadFile download url " + url + " exception " + e.toString());
        } finally {
            if (tempFile != null) {
                try {
                    tempFile.delete();
                } catch (Exception e) {
                }
            }
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (Exception e) {
                }
            }
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = 0;
        while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * buffer must hold at least BUFFER_SIZE bytes, since each read asks for BUFFER_SIZE bytes
     * whatever buffer.length is.
     */
    public static void copyStream(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n = 0;
        while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
            out.write(buffer, 0, n);
        }
    }

}
