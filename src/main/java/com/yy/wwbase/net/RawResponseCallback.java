/*
 * Receives a request's outcome as raw bytes: the body, or a status, body bytes and error.
 */
package com.yy.wwbase.net;

/**
 * The answer to a request as bytes, before it is read as text.
 */
public interface RawResponseCallback {
    void onData(byte[] data);

    void onError(int code, byte[] data, Throwable error);
}
