/*
 * Stand-in for the Umeng share SDK: its listener types.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.ar;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    /** Told when a share starts, then of its status (200 on success) and what was shared. */
    public interface SnsPostListener extends CallbackConfig.ICallbackListener {
        void a();

        void a(int status, ar entity);
    }
}
