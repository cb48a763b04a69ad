/*
 * Delivers a config load result by calling onConfigLoaded on the owning DownloadTask's listener.
 * message holds the apk url or null, and a null listener is skipped.
 */
package com.yy.yyappupdate.query;

final class ErrorNotifier implements Runnable {
    final ConfigCallback owner;
    final int code;
    final String message;

    ErrorNotifier(ConfigCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        //noinspection ConstantConditions
        if(null != owner.owner.listener) {
            owner.owner.listener.onConfigLoaded(code, message);
        }
    }
}
