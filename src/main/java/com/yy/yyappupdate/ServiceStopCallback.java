/*
 * Adapts StopCallback so stopping forwards to the held service's stop, cancelling its current
 * download.
 */
package com.yy.yyappupdate;

final class ServiceStopCallback implements StopCallback {

    final AppUpdateService service;

    ServiceStopCallback(AppUpdateService service) {
        this.service = service;
    }

    @Override
    public final void stop() {
        service.stop();
    }
}
