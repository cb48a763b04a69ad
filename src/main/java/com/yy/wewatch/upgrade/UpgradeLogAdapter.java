package com.yy.wewatch.upgrade;

import com.yy.wwbase.util.Logger;
import com.yy.yyappupdate.log.LogPrinter;

// 日志适配
final class UpgradeLogAdapter implements LogPrinter {

    /**
     * The reference is kept but never used.
     */
    final UpgradeModule owner;

    UpgradeLogAdapter(UpgradeModule modu) {
        owner = modu;
    }

    @Override
    public void print(int priority, String text, Object... args) {
        // The numbers match the android.util.Log priorities DEBUG to ERROR. Others, such as
        // VERBOSE (2) and ASSERT (7), are dropped.
        switch (priority) {
            case 3: {
                Logger.debug("UpgradeModule", text, args);
                break;
            }
            case 4: {
                Logger.info("UpgradeModule", text, args);
                break;
            }
            case 5: {
                Logger.warn("UpgradeModule", text, args);
                break;
            }
            case 6: {
                Logger.error("UpgradeModule", text, args);
                break;
            }
        }
    }

}
