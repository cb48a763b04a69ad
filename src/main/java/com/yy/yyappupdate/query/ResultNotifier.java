/*
 * Delivers a download result when run. On success it first sets config.state to 2, then calls
 * onResult on the DownloadTask's listener if one is set.
 */
package com.yy.yyappupdate.query;

final class ResultNotifier implements Runnable {
    final DownloadTask owner;
    final boolean success;
    final int resultCode;

    ResultNotifier(DownloadTask owner, boolean success, int result) {
        this.owner = owner;
        this.success = success;
        resultCode = result;
    }

    @Override
    public final void run() {
        if (success) {
            owner.config.state = 2;
        }
        //noinspection ConstantConditions
        if(null != owner.listener) {
            owner.listener.onResult(success, resultCode);
        }
    }
}
