/*
 * Handles the reply to updating an advance notice. A parsed PredictionInfo replaces the matching
 * item in the state and is signalled as kind 2 with code 0, and an unparsable reply gives code 1.
 * A failed request shows an error dialog with code -1 and gives code 2.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.PredictionInfo;
import com.yy.wwbase.http.ResponseCallback;

public final class PredictionDetailCallback implements ResponseCallback {

    final PredictionManager predictionController;

    public PredictionDetailCallback(PredictionManager predictionController){
        this.predictionController = predictionController;
    }

    @Override
    public final void onSuccess(String responseBody) {
        PredictionInfo result = predictionController.parseUpdateResult(responseBody);
        // Parsing runs first, so a state detached meanwhile just discards the result.
        if (predictionController.state == null){
            return;
        }

        if(result != null){
            predictionController.state.updateItem(result);
            predictionController.state.notifyRangeChanged(2, 0); //2显示更新是否成功
        }else{
            predictionController.state.notifyRangeChanged(2,1);
        }
    }

    @Override
    public final void onFailure(int statusCode, String headers,
                                Throwable throwable) {
        ApiErrorHandler.getInstance().showError(predictionController.context,
                -1, throwable);
        if (predictionController.state == null){
            return;
        }
        predictionController.state.notifyRangeChanged(2,2);

    }
}
