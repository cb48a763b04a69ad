/*
 * Handles session-sync replies and adapts the retry interval. A failure tells the callback 1 and
 * drops timeoutMs from 5000 to 1000, and a later success restores 5000. Each switch cancels and
 * reposts retryTask on the controller's handler, while other timeoutMs values leave the schedule
 * alone.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

// syncSessInfo callback2
final class SyncSessionCallback2 implements ResponseCallback {

	final PublishController publishController;
	
	SyncSessionCallback2(PublishController publishController){
		this.publishController = publishController;
	}
	
	@Override
	public final void onSuccess(String responseBody) {
		Logger.info("WW", "onSuccess syncSessInfo" + responseBody);
		// After the user left, the reply is dropped before any rescheduling or parsing.
		if (!publishController.liveState.hasCurrent()){
			Logger.error("PublishController", "user has quited session!");
			return;
		}
		if (publishController.handler != null && publishController.timeoutMs == 1000){
			publishController.timeoutMs = 5000;
			publishController.handler.removeCallbacks(publishController.retryTask);
			publishController.handler.postDelayed(publishController.retryTask, publishController.timeoutMs);
		}
		publishController.handleSyncSessionInfo(responseBody);
	}
	
	@Override
	public final void onFailure(int statusCode, String headers,
			Throwable throwable) {
		Logger.info("WW", "syncSessInfo onFailDataCallback");
		if (publishController.callback != null){
			publishController.callback.onSyncInfo(1);
		}
		if (publishController.handler == null){
			return;
		}
		if (publishController.timeoutMs == 5000){
			publishController.timeoutMs = 1000;
			// Removing first keeps at most one pending retryTask from this path; for example a
			// failure at 5000 reposts it to run 1000 ms later.
			publishController.handler.removeCallbacks(publishController.retryTask);
			publishController.handler.postDelayed(publishController.retryTask, publishController.timeoutMs);
		}
	}
}
