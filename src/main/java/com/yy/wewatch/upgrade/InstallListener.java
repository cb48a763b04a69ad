/*
 * Gives the update library an install status listener that logs each reported status as an install
 * failure with its code and changes no module state.
 */
package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.Logger;
import com.yy.yyappupdate.callback.StatusListener;

final class InstallListener
        implements StatusListener {

    final UpgradeModule module;

    InstallListener(UpgradeModule upgradeModule) {
        module = upgradeModule;
    }

    @Override
    public void onStatusChanged(int statusCode) {
        // 安装失败
        Logger.error("UpgradeModule", "Install Failed!! statusCode: " + statusCode);
    }

}
