/*
 * Receives the text outcome of an API request, with one method for a body and one for a failure.
 */
package com.yy.wwbase.http;

/**
 * The answer to an API request: the body text, or the failure.
 */
public interface ResponseCallback {
    void onSuccess(String response);

    /**
     * @param code the HTTP status, or -1 when no answer came
     * @param response the body of the answer, if any
     */
    void onFailure(int code, String response, Throwable error);
}
