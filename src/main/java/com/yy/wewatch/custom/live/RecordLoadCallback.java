/*
 * Passes the result of a request, by request id, to the PredictionManager's state. If a successful
 * response parses to a PredictionInfo, the item is updated and code 0 is sent; otherwise code 1 is
 * sent. A failed request shows an error through ApiErrorHandler, even with no state attached, and
 * sends code 2.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.PredictionInfo;
import com.yy.wwbase.http.ResponseCallback;

public final class RecordLoadCallback implements ResponseCallback {

    final PredictionManager controller;
    final int requestId;

    public RecordLoadCallback(PredictionManager controller1, int requestId1) {
        controller = controller1;
        requestId = requestId1;
    }

    @Override
    public final void onSuccess(String result) {
        PredictionInfo prediction = controller.parseUpdateResult(result);
        if (controller.state != null) {
            if (prediction != null) {
                controller.state.updateItem(prediction);
                controller.state.notifyRangeChanged(requestId, 0);
            } else {
                controller.state.notifyRangeChanged(requestId, 1);
            }
        }
    }

    @Override
    public final void onFailure(int st, String result, Throwable throwable) {
        ApiErrorHandler.getInstance().showError(controller.context, -1, throwable);
        if (controller.state != null) {
            controller.state.notifyRangeChanged(requestId, 2);
        }
    }
}
