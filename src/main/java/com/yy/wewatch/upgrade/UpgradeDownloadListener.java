/*
 * Turns the update library's download events into module state and callback events. The config
 * step either enters downloading or fails, the result step reports success or failure, and
 * progress is forwarded. Both failure paths share the module's retryCount and set hasError.
 */
package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.Logger;
import com.yy.yyappupdate.callback.DownloadListener;

final class UpgradeDownloadListener
        implements DownloadListener {

    final UpgradeModule module;

    UpgradeDownloadListener(UpgradeModule upgradeModule) {
        module = upgradeModule;
    }

    @Override
    public void onConfigLoaded(int status, String url) {
        Logger.info("UpgradeModule", "download config status: " + status + " apkUrl:" + url);

        // 状态码901时进入下载状态
        if (status == 901) {
            module.state = UpgradeModule.STATE_DOWNLOADING;
            if (module.callback != null) {
            }
        } else {
            module.state = UpgradeModule.STATE_AVAILABLE;
            module.hasError = true;
            if (module.callback != null) {
                // retryCount grows only when a callback is set. Failures one to three report retry
                // as true, and the fourth reports false and resets the count, so the next failure
                // starts again at one.
                module.retryCount++;
                module.callback.onQueryResult(module.retryCount <= 3);
                if (module.retryCount > 3) {
                    module.retryCount = 0;
                }
            }
        }
    }

    @Override
    public void onResult(boolean result, int status) {
        Logger.info("UpgradeModule", "download apk status: " + status);
        if (result) {
            if (module.callback != null) {
                module.callback.onDownloadSucceeded();
            }
            // On success the state is left as it was.
            module.hasError = false;
        } else {
            module.state = UpgradeModule.STATE_AVAILABLE;
            module.hasError = true;
            if (module.callback != null) {
                module.retryCount++;
                module.callback.onInstallRetry(module.retryCount <= 3);
                if (module.retryCount > 3) {
                    module.retryCount = 0;
                }
            }
            Logger.error("UpgradeModule", "download error!");
        }
    }

    @Override
    public void onProgress(long curSize, long totalSize) {

        if (module.callback != null) {
            // The total size goes first, matching the callback's (appSize, bytes) order.
            module.callback.onDownloadProgress(totalSize, curSize);
        }
    }

}
