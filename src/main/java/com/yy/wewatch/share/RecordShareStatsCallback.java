/*
 * Handles the server reply to ShareHelper.reportRecordShare, keeping sid, media code and content
 * for log lines only. The reply is parsed as JSON, and result_code 0 means success. On success, a
 * non-empty coins_tips string goes to ShareHelper.showTip unless the current user's type is 1.
 * Failed codes, unparsable replies and transport errors are only logged.
 */
package com.yy.wewatch.share;

import android.text.TextUtils;

import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RecordShareStatsCallback implements ResponseCallback {
	final int sid;
	final int media;
	final String content;

	RecordShareStatsCallback(int sid, int media, String content) {
		this.sid = sid;
		this.media = media;
		this.content = content;
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONObject j = new JSONObject(reply);
			// optInt yields 0 when result_code is missing, so a reply without it takes the success
			// branch.
			int resultCode = j.optInt("result_code");
			if (resultCode == 0) {
				Logger.info("WW",
						"ShareHelper reportRecordShareStatistics onSuccess callback:" + reply + ",sid:" + sid
								+ ",media:" + media + ",content:" + content);
				// optString returns an empty string when coins_tips is absent, so no tip is shown.
				String info = j.optString("coins_tips");
				Logger.info(this, "k tips = " + info);
				if (!TextUtils.isEmpty(info)) {
					if (DataManager.getInstance().getUser().type != 1) {
						ShareHelper.showTip(info);
					}
				}
			} else {
				Logger.info("WW",
						"ShareHelper reportRecordShareStatistics Fail result_code:" + resultCode + ",sid:" + sid
								+ ",media:" + media + ",content:" + content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info("WW",
					"ShareHelper reportRecordShareStatistics Exception:" + e.getMessage() + ",sid:" + sid
							+ ",media:" + media + ",content:" + content);
		}
	}

	@Override
	public void onFailure(int error, String message, Throwable ex) {
		Logger.info("WW",
				"ShareHelper reportRecordShareStatistics onFail callback:" + message + ",sid:" + sid
						+ ",media:" + media + ",content:" + content);
	}
}
