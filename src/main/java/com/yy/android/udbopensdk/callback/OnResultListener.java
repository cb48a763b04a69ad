/*
 * Gets the final IUdbResult of a request, or an error text when it fails.
 */
package com.yy.android.udbopensdk.callback;

/**
 * 开发者传入的结果回调
 */
public interface OnResultListener {

    void onResult(IUdbResult result);

    void onFail(String error);
}
