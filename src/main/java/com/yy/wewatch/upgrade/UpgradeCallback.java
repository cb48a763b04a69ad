/*
 * Upgrade events for the single callback held in the module, each sent only when that callback is
 * non-null.
 */
package com.yy.wewatch.upgrade;

public interface UpgradeCallback {
    //升级管理回调
    //检查失败
    void onCheckFailed();

    //发现新版本
    void onUpgradeFound(PolicyInfo info);

    //查询失败，retry为是否重试
    void onQueryResult(boolean retry);

    //下载进度
    void onDownloadProgress(long appSize, long bytes);

    void onDownloadFinished();

    /**
     * Sent for update strategy 1, on Wi-Fi or in manual mode.
     */
    void onUpgradeReady(PolicyInfo info);

    /**
     * Sent for update strategy 2, under the same conditions.
     */
    void onReadyToInstall();

    //下载失败，retry为是否重试
    void onInstallRetry(boolean retry);

    //下载成功
    void onDownloadSucceeded();

    //网络从wifi切换到移动网络
    void onNetworkChanged();

    //没有新版本
    void onNoUpgrade();
}
