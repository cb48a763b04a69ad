/*
 * Installs the downloaded package when the module's notification is tapped. A broadcast must carry
 * both the click action and this module's token, so a missing or mismatched token is ignored.
 */
package com.yy.wewatch.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpgradeReceiver extends BroadcastReceiver {

    final UpgradeModule module;

    UpgradeReceiver(UpgradeModule upgradeModule) {
        super();
        module = upgradeModule;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UpgradeModule.CLICK_ACTION.equals(intent.getAction())
                && module.clickToken.equals(intent.getStringExtra(UpgradeModule.CLICK_TOKEN))) {
            module.installApk();
        }
    }

}
