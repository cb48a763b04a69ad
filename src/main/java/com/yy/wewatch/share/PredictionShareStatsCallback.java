/*
 * Handles the server reply to ShareHelper.reportPredictionShare, parsing it as JSON and treating
 * result_code 0 as success. Unlike the live and record callbacks, it only logs each outcome,
 * tagged with pid, media code and content, and never shows a tip.
 */
package com.yy.wewatch.share;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class PredictionShareStatsCallback implements ResponseCallback {
	final int pid;
	final int media;
	final String content;

	PredictionShareStatsCallback(int pid, int media, String content) {
		this.pid = pid;
		this.media = media;
		this.content = content;
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONObject j = new JSONObject(reply);
			// optInt yields 0 when result_code is missing, so such a reply is logged as success.
			int resultCode = j.optInt("result_code");
			if (resultCode == 0) {
				Logger.info("WW",
						"ShareHelper reportPredictionShareStatistics onSuccess callback:" + reply + ",pid:" + pid
								+ ",media:" + media + ",content:" + content);
			} else {
				Logger.info("WW",
						"ShareHelper reportPredictionShareStatistics Fail result_code:" + resultCode + ",pid:"
								+ pid + ",media:" + media + ",content:" + content);
			}
		} catch (JSONException e) {
			// A reply that is not a JSON object lands here and is only logged; nothing is retried.
			e.printStackTrace();
			Logger.info("WW",
					"ShareHelper reportPredictionShareStatistics Exception:" + e.getMessage() + ",pid:"
							+ pid + ",media:" + media + ",content:" + content);
		}
	}

	@Override
	public void onFailure(int error, String message, Throwable ex) {
		Logger.info("WW",
				"ShareHelper reportPredictionShareStatistics onFail callback:" + message + ",pid:" + pid
						+ ",media:" + media + ",content:" + content);
	}
}
