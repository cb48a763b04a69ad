package com.yy.android.udbopensdk.callback;

/**
 * 各请求返回结果的公共类型
 */
public interface IUdbResult {
}
