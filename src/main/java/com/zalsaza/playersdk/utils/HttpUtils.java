/*
 * Fetches a url with one GET and returns its body as a String, or null on any failure. doGetAsyn
 * runs the same fetch on a new thread and passes the result, null included, to a callback.
 */
package com.zalsaza.playersdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GETs; a failed request gives null. */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final int TIMEOUT_MS = 5000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static String doGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status but 200, including other 2xx codes, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "GET " + url + ": " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read gives -1, and the 4096-byte buffer only sets the chunk size.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the response names.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "GET " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path: success, bad status or exception.
                connection.disconnect();
            }
        }
    }

    /** Runs doGet on its own thread and hands the result to callBack there. */
    public static void doGetAsyn(final String url, final CallBack callBack) {
        // Starts a new thread for each call, with no pool or limit, and the callback runs on that
        // thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = doGet(url);
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }).start();
    }
}
