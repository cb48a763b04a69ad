/*
 * Handles the reply to publishing an advance notice. A parsed PredictionInfo is inserted into the
 * state and signalled as kind 0 with code 0. Two click events follow: the notice count with no
 * label and the publish count labelled success. An unparsable reply gives code 1 and a fail event,
 * and a failed request gives code 2 and a fail event but shows no error dialog.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.data.PredictionInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

public final class PredictionPublishCallback implements ResponseCallback {

    final PredictionManager predictionController;


    public PredictionPublishCallback(PredictionManager predictionController){
        this.predictionController = predictionController;
    }

    @Override
    public final void onSuccess(String responseBody) {
        Logger.info("WW","AdvanceNoticeController publishPrediction onSuccess callback " + responseBody);
        PredictionInfo predictionInfo = predictionController.parsePublishResult(responseBody);
        // Checked after parsing and logging, so a detached state drops the outcome and its
        // reports.
        if (predictionController.state == null){
            return;
        }
        if (predictionInfo != null){
            predictionController.state.insertItem(predictionInfo);
            predictionController.state.notifyRangeChanged(0,0);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_Num_Count,
                    null);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishNum_Count,
                    ReportLabel.REPORT_LABEL_SUCCESS);
        }else{
            predictionController.state.notifyRangeChanged(0,1);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishNum_Count,
                    ReportLabel.REPORT_LABEL_FAIL);
        }
    }

    @Override
    public final void onFailure(int statusCode, String headers,
                                Throwable throwable) {

        Logger.info("WW","AdvanceNoticeController publishPrediction onFail callback " + headers);
        // Nothing is signalled or reported when the state is gone.
        if (predictionController.state != null){
            predictionController.state.notifyRangeChanged(0,2);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PublishNum_Count,
                    ReportLabel.REPORT_LABEL_FAIL);
        }
    }
}
