/*
 * What a callback sees of a response: its status, its body stream and its declared body length.
 */
package com.yy.yyappupdate.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * 服务器返回的http响应，包括返回码、输入流和content-length
 */
public interface HttpResponse2 {

    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    int getContentLength();
}
