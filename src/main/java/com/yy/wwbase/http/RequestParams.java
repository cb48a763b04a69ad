/*
 * Collects the fields and file parts of one HTTP request and renders them as a query string or as
 * a multipart body. Fields and files keep their insertion order, and putting a key again replaces
 * the old value in its original position. The caller picks a renderer; isMultipart only compares
 * contentType.
 */
package com.yy.wwbase.http;

import com.yy.wwbase.util.IoUtils;
import com.yy.wwbase.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request, in the order they were put, and its file parts. The fields go in the
 * query or in a form; with contentType "multipart/form-data" fields and files go as multipart.
 */
public class RequestParams {
    public static final String MULTIPART = "multipart/form-data";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String contentType;
    /**
     * Null values never get into this map, so neither renderer ever sees a null value.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    private static final class FilePart {
        final String fileName;
        final String mime;
        final byte[] data;

        FilePart(String fileName, String mime, byte[] data) {
            this.fileName = fileName;
            // A null mime becomes the generic binary type so every file part gets a Content-Type
            // header.
            this.mime = mime == null ? "application/octet-stream" : mime;
            this.data = data;
        }
    }

    /**
     * A null value leaves the field out.
     */
    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Reads the stream to its end and closes it; a stream that fails is logged and left out.
     */
    public void putFile(String key, InputStream in, String fileName, String mime) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole stream is held in memory, and the part is added only after the copy
            // finishes, so a failed read adds nothing.
            IoUtils.copyStream(in, out, new byte[8192]);
            in.close();
            files.put(key, new FilePart(fileName, mime, out.toByteArray()));
        } catch (IOException e) {
            Logger.error("WW", "RequestParams: cannot read " + fileName + " " + e);
        }
    }

    /**
     * The part's content is the text itself (the callers' Base64 image); null leaves it out.
     */
    public void putFile(String key, String data, String fileName, String mime) {
        if (data != null) {
            // Base64 text is ASCII, so its UTF-8 bytes match its characters one for one.
            files.put(key, new FilePart(fileName, mime, data.getBytes(UTF8)));
        }
    }

    public boolean isMultipart() {
        return MULTIPART.equals(contentType);
    }

    /**
     * The map returned is the live one, so a caller's change alters the request.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The fields as "a=1&b=2", URL-encoded in UTF-8.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every field but the first; for example a="x y", b="1"
                // gives "a=x+y&b=1", since URLEncoder writes a space as '+'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The fields and then the files as a multipart/form-data body with the given boundary.
     */
    public byte[] getMultipartBody(String boundary) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Field values are written as UTF-8 text without any encoding or escaping.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n");
        }
        for (Map.Entry<String, FilePart> entry : files.entrySet()) {
            FilePart part = entry.getValue();
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.mime + "\r\n\r\n");
            // The file bytes go in unchanged, between the part headers and the closing CRLF.
            out.write(part.data, 0, part.data.length);
            write(out, "\r\n");
        }
        // The closing boundary ends with two dashes; for example boundary "b" ends the body with
        // "--b--\r\n".
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // ByteArrayOutputStream.write(byte[], int, int) declares no IOException, so no catch is
        // needed.
        byte[] bytes = text.getBytes(UTF8);
        out.write(bytes, 0, bytes.length);
    }
}
