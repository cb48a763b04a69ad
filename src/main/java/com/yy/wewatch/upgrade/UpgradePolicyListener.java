/*
 * Links the policy result to the module. No new version ends the check with onNoUpgrade, and a new
 * version starts the package query through queryUpdate. A failed policy sets hasError and reports
 * onCheckFailed; both ending paths return the module to idle.
 */
package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.Logger;

final class UpgradePolicyListener implements PolicyCallback {

    final UpgradeModule module;

    UpgradePolicyListener(UpgradeModule upgradeModule) {
        module = upgradeModule;
    }

    @Override
    public void onPolicySuccess() {
        Logger.info("UpgradeModule", "queryPolicy success policy info");
        if (module.policy.info.hasNew == 0) {
            module.state = UpgradeModule.STATE_IDLE;
            if (module.callback != null) {
                module.callback.onNoUpgrade();
            }
            return;
        }
        module.queryUpdate();
    }

    @Override
    public void onPolicyFailed() {
        Logger.error("UpgradeModule", "queryPolicy failed");
        module.state = UpgradeModule.STATE_IDLE;
        module.hasError = true;
        if (module.callback != null) {
            module.callback.onCheckFailed();
        }
    }

}
