/*
 * Turns an image file into Base64 text with no line breaks, in one of two ways: from the file's
 * raw bytes, or after decoding the picture and encoding it again as PNG. Both paths return null
 * instead of throwing when the source cannot be used. The static methods do the work, and the
 * singleton instance only forwards to them or supplies bitmapToBase64.
 */
package com.yy.wwbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images as Base64 text, the form the upload requests send them in. A file that cannot be read
 * gives null.
 */
public final class ImageCodec {
    private static final ImageCodec instance = new ImageCodec();

    public static ImageCodec getInstance() {
        return instance;
    }

    /**
     * The file's bytes as they are.
     */
    public static String encode(String path) {
        // Any IOException, a missing file included, lands in the catch below; it is logged under
        // the tag WW and gives null.
        try {
            InputStream in = new FileInputStream(new File(path));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole file is buffered in memory before encoding; the 8192-byte array is
                // only the chunk size for the copy.
                IoUtils.copyStream(in, out, new byte[8192]);
                // NO_WRAP keeps the text on one line instead of breaking it every 76 characters.
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            } finally {
                // Closing in finally releases the file on both the return path and the exception
                // path.
                in.close();
            }
        } catch (IOException e) {
            Logger.error("WW", "ImageCodec: cannot read " + path + " " + e);
            return null;
        }
    }

    public String encodeFile(String path) {
        return encode(path);
    }

    /**
     * The decoded image, compressed again as PNG.
     */
    public static String compressImage(String path) {
        // decodeFile yields null for a missing or non-image file, and that null becomes the
        // result.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : instance.bitmapToBase64(bitmap);
    }

    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the text holds re-encoded pixels,
        // not the file's original bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
