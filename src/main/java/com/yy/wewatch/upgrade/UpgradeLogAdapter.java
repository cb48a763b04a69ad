/*
 * Adapts the update library's log output to the app Logger, choosing the Logger level from the
 * Android log priority and always using the module's log tag.
 */
package com.yy.wewatch.upgrade;

import android.util.Log;

import com.yy.wwbase.util.Logger;
import com.yy.yyappupdate.log.LogPrinter;

// 日志适配
final class UpgradeLogAdapter implements LogPrinter {

    final UpgradeModule owner;

    UpgradeLogAdapter(UpgradeModule modu) {
        owner = modu;
    }

    @Override
    public void print(int priority, String text, Object... args) {
        // Other priorities, such as VERBOSE and ASSERT, are dropped.
        switch (priority) {
            case Log.DEBUG: {
                Logger.debug("UpgradeModule", text, args);
                break;
            }
            case Log.INFO: {
                Logger.info("UpgradeModule", text, args);
                break;
            }
            case Log.WARN: {
                Logger.warn("UpgradeModule", text, args);
                break;
            }
            case Log.ERROR: {
                Logger.error("UpgradeModule", text, args);
                break;
            }
        }
    }

}
