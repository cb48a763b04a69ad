/*
 * Forwards stop() to whichever StopCallback is stored in the volatile action field at that moment;
 * a null action makes stop do nothing.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.StopCallback;

public final class ActionHolder implements StopCallback {
    public volatile StopCallback action;

    private void setAction(StopCallback action) {
        this.action = action;
    }

    @Override
    public final void stop() {
        StopCallback callback = action;
        if(null != callback) {
            callback.stop();
        }
    }
}
