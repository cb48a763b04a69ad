/*
 * Handles the quit-live-room reply: success is only logged, and a failed request shows a generic
 * error dialog with code -1 in the controller's context.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

// quitLiveRoom callback2
final class QuitRoomCallback2 implements ResponseCallback {

	/**
	 * Used only for its context when showing the error.
	 */
	final PublishController publishController;
	
	
	QuitRoomCallback2(PublishController publishController){
		this.publishController = publishController;
	}

	@Override
	public final void onSuccess(String responseBody) {
		Logger.info("WW", "onSuccess quitLiveRoom responseBody=" + responseBody);
	}
	
	@Override
	public final void onFailure(int statusCode, String headers,
			Throwable throwable) {
		ApiErrorHandler.getInstance().showError(publishController.context, 
				-1, throwable);
	}
}
