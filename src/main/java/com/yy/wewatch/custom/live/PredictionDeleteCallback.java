/*
 * Handles the reply to deleting an advance notice by room id. The response is parsed through the
 * prediction manager, and on success the item with that id is removed from the list state. When
 * notifyOnResult is set, the state is also told the outcome as kind 1 with code 0 for success, 1
 * for a rejected delete or 2 for a failed request. A success or fail click event is reported along
 * with it.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;

public final class PredictionDeleteCallback implements ResponseCallback {

    final int roomId;
    final PredictionManager predictionController;
    /**
     * When false the delete is silent: the list still loses the item on success, but no outcome
     * notice or report is sent.
     */
    final boolean notifyOnResult;

    public PredictionDeleteCallback(PredictionManager predictionController,
                                    int roomId,
                                    boolean notifyOnResult){
        this.predictionController = predictionController;
        this.roomId = roomId;
        this.notifyOnResult = notifyOnResult;
    }

    @Override
    public final void onSuccess(String responseBody) {
        boolean result = predictionController.parseDeleteResult(responseBody);

        if (predictionController.state == null){
            return;
        }
        if(result){
            predictionController.state.removeItemById(roomId);
            if(notifyOnResult)
            {
                predictionController.state.notifyRangeChanged(1, 0); //1显示删除是否成功
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteNum_Count,
                        ReportLabel.REPORT_LABEL_SUCCESS);
            }
        }else{
            if(notifyOnResult)
            {
                predictionController.state.notifyRangeChanged(1,1);
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteNum_Count,
                        ReportLabel.REPORT_LABEL_FAIL);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, String headers,
                                Throwable throwable) {
        // The error dialog is shown even for silent deletes and even when the state is gone.
        ApiErrorHandler.getInstance().showError(predictionController.context,
                -1, throwable);

        if (predictionController.state == null || !notifyOnResult){
            return;
        }
        predictionController.state.notifyRangeChanged(1,2);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteNum_Count,
                ReportLabel.REPORT_LABEL_FAIL);
    }
}
