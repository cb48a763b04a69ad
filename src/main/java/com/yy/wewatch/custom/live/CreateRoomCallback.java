/*
 * Handles the create-live-room reply. A nonzero result_code gives -1 and an error dialog carrying
 * the server's code. An exception while handling gives -1 without a dialog, and a failed request
 * gives -1 with a dialog for code -1.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

// 创建直播房间 回调
final class CreateRoomCallback implements ResponseCallback {

	final PublishController publishController;
	
	CreateRoomCallback(PublishController publishController){
		this.publishController = publishController;
	}

	@Override
	public final void onSuccess(String responseBody) {
		try {
			JSONObject json = new JSONObject(responseBody);
			// A missing result_code reads as 0 and takes the success path.
			int result = json.optInt("result_code");
			if (result == 0){ // 成功
				Logger.info("WW", "onSuccess createLiveRoom responseBody=" + responseBody);
				// Applied first so the callback already sees the new session when it hears 0.
				publishController.applySessionInfo(json);
				if (publishController.callback != null){
					publishController.callback.onCreateLiveRoom(0);
				}
			}else { // 失败
				if (publishController.callback != null){
					publishController.callback.onCreateLiveRoom(-1);
				}
				ApiErrorHandler.getInstance().showError(
						publishController.context, result, null);
				Logger.info("WW", "onSuccess createLiveRoom failed result:" + result +
						" result_desc:" + json.optString("result_desc"));
			}
		} catch (Exception e) {
			if (publishController.callback != null){
				publishController.callback.onCreateLiveRoom(-1);
			}
			Logger.error("WW", "createLiveRoom exception " + e.toString());
		}
	}

	@Override
	public final void onFailure(int statusCode, String headers,
			Throwable throwable) {
		if (publishController.callback != null){
			publishController.callback.onCreateLiveRoom(-1);
		}
		ApiErrorHandler.getInstance().showError(publishController.context, 
				-1, throwable);
	}
}
