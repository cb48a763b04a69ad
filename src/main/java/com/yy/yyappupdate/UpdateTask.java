/*
 * Per-query task state: holds the Android context and a fresh UpdateInfo whose params are copied
 * from the config.
 */
package com.yy.yyappupdate;

import android.content.Context;

public final class UpdateTask extends BaseTask {

    public Context context;

    public UpdateTask(UpdateConfig config) {
        super();
        context = config.context;
        info = new UpdateInfo();
        info.params = new UpdateInfo2(config);
    }
}
