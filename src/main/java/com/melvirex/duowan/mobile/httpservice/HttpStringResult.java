/*
 * Holds an HTTP result status with the response body as text, and toString gives "status:body".
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpStringResult extends HttpResultBase {
    public String body;

    @Override
    public String toString() {
        return String.format("%s:%s", this.result, this.body);
    }

    private boolean isSuccessful() {
        // Success needs both a Success status and a non-empty body.
        return !com.melvirex.duowan.mobile.utils.CollectionUtils.isNullOrEmpty(this.body) && this.result == HttpResultBase.Result.Success;
    }
}
