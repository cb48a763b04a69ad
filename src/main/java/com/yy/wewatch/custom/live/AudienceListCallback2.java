/*
 * Receives one page of the live room's audience and inserts the parsed members into the live state
 * at the page index captured when the request was made; failures show a generic error with code
 * -1.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

//getAudienceList callback2
final class AudienceListCallback2 implements ResponseCallback {

	final PublishController publishController;
	final int pageIndex;
	
	AudienceListCallback2(PublishController publishController, int pageIndex){
		this.publishController = publishController;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public final void onSuccess(String responseBody) {
		Logger.info("WW", "onSuccess getAudienceList");
		// A reply that arrives after the user left the session is dropped, so stale members never
		// reach the state.
		if (!publishController.liveState.hasCurrent()){
			Logger.info("WW", "user has quited session!");
			return;
		}
		ArrayList userInfoList =
				publishController.parseMemberList(responseBody);
		publishController.liveState.insertItems(userInfoList, pageIndex);
	}
	
	@Override
	public final void onFailure(int statusCode, String headers,
			Throwable throwable) {
		ApiErrorHandler.getInstance().showError(publishController.context, 
				-1, throwable);
	}
}
