/*
 * Forwards the geocode response body unparsed to PublishController.handleLocationDesc. A transport
 * failure shows an error with code -1 in the controller's context.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

/**
 * GeocodeCallback
 * Passes the location description response to the PublishController.
 *
 */
final class GeocodeCallback implements ResponseCallback {

    final PublishController publishController;

    GeocodeCallback(final PublishController controller) {
        publishController = controller;
    }

    @Override
    public void onSuccess(final String responseBody) {
        Logger.info("PublishController", "PublishController getLocationDesc onSuccess ");
        // Any result_code check and parsing are left to handleLocationDesc.
        publishController.handleLocationDesc(responseBody);
    }

    @Override
    public void onFailure(final int statusCode, final String responseBody, final Throwable error) {
        Logger.info("PublishController", "PublishController getLocationDesc onFail ");
        ApiErrorHandler.getInstance().showError(publishController.context, -1, error);
    }
}
