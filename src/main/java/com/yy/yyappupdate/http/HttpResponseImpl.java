/*
 * Exposes a live HttpURLConnection as an HttpResponse2 by forwarding each call. It is valid only
 * until the task that created it disconnects.
 */
package com.yy.yyappupdate.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * http response实现
 */
final class HttpResponseImpl implements HttpResponse2 {

    /**
     *
     * @param connection http连接
     */
    public HttpResponseImpl(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * http连接
     */
    private HttpURLConnection connection;

    @Override
    public final int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * 直接返回content-length作为stream byte大小
     */
    @Override
    public final int getContentLength() {
        // Returns -1 when the length is unknown. When the server honors a Range request, it is the
        // length of the remaining part, not of the whole file.
        return connection.getContentLength();
    }
}
