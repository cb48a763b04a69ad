/*
 * Callback for a network type change, receiving the previous and current type, where -1 means none
 * connected.
 */
package com.yy.wwbase.d;

public interface NetworkStatusListener {
    /**
     * 网络状态改变：lastNetType，上一次网络类型，定义在ConnectivityManager中;curNetType，这一次网络类型，定义在ConnectivityManager中
     * @param lastNetType
     * @param curNetType
     */
    public void onNetworkStatusChange(int lastNetType, int curNetType);
}
