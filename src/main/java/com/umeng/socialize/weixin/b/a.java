/*
 * Fetches the text at a URL as a single trimmed string. The public method opens and connects the
 * connection and passes its input stream to the private reader, which joins the lines.
 */
package com.umeng.socialize.weixin.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public final class a {
    public static String a(String urlString) {
        // The result stays empty when the connection or stream is null or when any step throws.
        String ret = "";
        try {
            URL url = new URL(urlString);
            URLConnection tc = url.openConnection();
            if (tc != null) {
                tc.connect();
                InputStream in = tc.getInputStream();
                if (in != null) {
                    ret = a(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Lines are joined with no separator, so "ab\ncd" becomes "abcd". Decoding uses the platform
     * default charset.
     */
    private static String a(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String r = "";
        String t;
        while ((t = br.readLine()) != null) {
            r += t;
        }
        return r.trim();
    }
}
