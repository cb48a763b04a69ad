/*
 * Runnable that passes an install status code to the InstallTask's StatusListener, and does
 * nothing if no listener was given.
 */
package com.yy.yyappupdate.query;

final class InstallErrorNotifier implements Runnable {

    final InstallTask owner;
    final int code;

    InstallErrorNotifier(InstallTask task, int code) {
        owner = task;
        this.code = code;
    }

    @Override
    public final void run() {
        //noinspection ConstantConditions
        if(null != owner.listener) {
            owner.listener.onStatusChanged(code);
        }
    }
}
