/*
 * Carries one progress snapshot from DownloadCallback. When run, it calls onProgress on the owning
 * DownloadTask's listener with the total and downloaded bytes, skipping a null listener.
 */
package com.yy.yyappupdate.query;

final class ProgressNotifier implements Runnable {
    final DownloadCallback owner;
    final long total, downloaded;

    ProgressNotifier(DownloadCallback owner, long total, long downloaded) {
        this.owner = owner;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public final void run() {
        //noinspection ConstantConditions
        if(null != owner.owner.listener) {
            owner.owner.listener.onProgress(total, downloaded);
        }
    }
}
