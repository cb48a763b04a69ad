/*
 * Extracts every file entry of a zip archive into one directory by streaming each entry into a
 * temporary file there and then renaming it to the entry's name. The destination is checked
 * against the target directory only after the entry's bytes are written. If an entry is rejected,
 * its temp file is deleted in the finally block. Any IOException is rethrown unchecked, and the
 * finally block closes whatever streams were opened.
 */
package com.yy.wwbase.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Decompressor {
    /**
     * Size of each per-entry copy buffer allocated in decompress, 8192 bytes.
     */
    private static final int bufferSize = 1024 * 8;
    private byte[] buffer = new byte[bufferSize];

    public Decompressor() {
        File file = new File("");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    private static void decompress(String zipFileName, String extractPath) {
        File targetDirectory = new File(extractPath);
        ZipInputStream zipInputStream = null;
        File f = null;
        OutputStream outputStream = null;

        FileInputStream finput = null;
        try {
            finput = new FileInputStream(zipFileName);
            zipInputStream = new ZipInputStream(finput);
            ZipEntry zipentry;

            f = null;
            // getNextEntry positions the stream at the next entry's data and returns null after
            // the last entry, which ends the loop.
            while ((zipentry = zipInputStream.getNextEntry()) != null) {
                Log.d("Decompress", "Unzipping " + zipentry.getName());

                if (zipentry.isDirectory()) // directories are skipped
                    continue;

                // The temp file is created inside the target directory itself; createTempFile
                // throws IOException if that directory does not exist, which ends the whole
                // extraction.
                f = File.createTempFile("decomp", ".tmp", targetDirectory);

                outputStream = new BufferedOutputStream(new FileOutputStream(f));
                // Copies only up to the current entry's end, because ZipInputStream reports
                // end-of-stream at each entry boundary rather than at the end of the archive.
                IoUtils.copyStream(zipInputStream, outputStream, new byte[bufferSize]);

                zipInputStream.closeEntry();
                // The output is closed before the rename so all buffered bytes reach the temp file
                // first.
                outputStream.close();
                // The destination is the entry name resolved under extractPath; entries that
                // resolve outside it are rejected.
                File dest = new File(targetDirectory, zipentry.getName());
                if (!dest.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside target directory: " + zipentry.getName());
                }
                f.renameTo(dest);
                // the temp file has been handled, so it is not deleted on cleanup
                f = null;
            }
            zipInputStream.close();
            finput.close();
        }
        catch (IOException e) {
            // Wrapping keeps the method free of checked exceptions; callers see the original
            // IOException as the cause.
            throw new RuntimeException(e);
        }
        finally {
            // f is non-null here only when an entry's temp file was created but not yet renamed,
            // as when the destination check throws.
            if (null != f) {
                try {
                    f.delete();
                }
                catch (Exception e) {
                    // ignore
                }
            }
            // Exceptions from each cleanup step are swallowed so one failing close does not stop
            // the later ones.
            if (null != outputStream) {
                try {
                    outputStream.close();
                }
                catch (Exception e) {
                    // ignore
                }
            }
            if (null != zipInputStream) {
                try {
                    zipInputStream.closeEntry();
                }
                catch (Exception e) {
                    // ignore
                }
            }
            if (null != finput) {
                try {
                    finput.close();
                }
                catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Does nothing when path already names a directory; otherwise it creates the directory and
     * every missing parent.
     */
    private static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

}
