/*
 * Handles a page of advance notices: the parsed list is merged into the state after the first
 * count items already held, and a failed request only shows an error dialog with code -1, leaving
 * the list as it was.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.PredictionInfo;
import com.yy.wwbase.http.ResponseCallback;

import java.util.ArrayList;

public final class PredictionListCallback implements ResponseCallback {

    final PredictionManager predictionController;
    /**
     * Number of items kept ahead of the new data, fixed when the request is sent.
     */
    final int count;


    public PredictionListCallback(PredictionManager predictionController,int count){
        this.predictionController = predictionController;
        this.count = count;
    }

    @Override
    public final void onSuccess(String responseBody) {
        ArrayList<PredictionInfo> predictionList = predictionController.parsePredictionList(responseBody);
        if (predictionController.state == null){
            return;
        }
        // 保留前 count 项, 再追加新数据
        predictionController.state.replaceItems(count, predictionList);
    }

    @Override
    public final void onFailure(int statusCode, String headers,
                                Throwable throwable) {
        ApiErrorHandler.getInstance().showError(predictionController.context,
                -1, throwable);
    }
}
