/*
 * Receives the update library's query result for UpgradeModule.queryUpdate and passes a usable
 * package to handleUpgradeAvailable, which uses the message text as the latest version.
 */
package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.Logger;
import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.callback.model.Message2;

/**
 * Handles the result of the update query. Only status 200 with non-empty message text counts
 * as an available upgrade.
 */
final class UpgradeQueryHandler implements ResultListener {

    final UpgradeModule owner;

    UpgradeQueryHandler(UpgradeModule modu) {
        owner = modu;
    }

    @Override
    public void onMessage(int statusCode, Message2 message) {
        Logger.info("UpgradeModule", "UpgradeModule onQueryResult statusCode " + statusCode);
        if (200 != statusCode) {
            //query失败
            owner.hasError = true;
            owner.state = UpgradeModule.STATE_IDLE;
            // Clearing latestVersion makes the module's hasNewVersion false, so no earlier version
            // text remains after a failed query.
            owner.latestVersion = "";
            if (owner.callback != null) {
                // Retry is always false here, unlike download failures, and retryCount is not
                // touched.
                owner.callback.onQueryResult(false);
            }
            Logger.error("UpgradeModule", "query update result error " + statusCode);
            return;
        }

        // query成功，检查更新文案
        if (message == null || message.text == null || message.text.isEmpty()) {
            //更新文案为空
            owner.hasError = true;
            owner.state = UpgradeModule.STATE_IDLE;
            owner.latestVersion = "";
            if (owner.callback != null) {
                // Empty text is treated like a failed query, because that text would otherwise
                // become latestVersion.
                owner.callback.onQueryResult(false);
            }
            Logger.error("UpgradeModule",
                    "query update result success but upgrade note empty " + statusCode);
            return;
        }

        // 检查更新文案成功得到升级更新
        owner.handleUpgradeAvailable(message.text);
    }


}
