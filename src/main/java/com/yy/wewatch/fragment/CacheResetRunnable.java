/*
 * Empties three directories in turn through FileUtil.clearDirectory: the external image directory,
 * the chat records directory and the upgrade directory. It makes no UI calls.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.upgrade.UpgradeModule;

final class CacheResetRunnable implements Runnable {
    final SettingFragment fragment;

    CacheResetRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FileUtil.clearDirectory(ImageLoader.externalImageDir());
        FileUtil.clearDirectory(ChatRecordController.getRecordsDirectory());
        FileUtil.clearDirectory(UpgradeModule.upgradeDir);
    }
}
