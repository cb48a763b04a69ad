/*
 * Gets a decoded socket reply plus its account object, or an error text.
 */
package com.yy.android.udbopensdk.callback;

/**
 * Socket请求的回调, obj为请求转换出的账号数据
 */
public interface ISocketCallBack {

    void onResult(IUdbResult result, Object obj);

    void onFail(String error);
}
