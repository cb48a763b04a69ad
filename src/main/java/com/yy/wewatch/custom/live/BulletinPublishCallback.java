/*
 * Reports the outcome of publishing or updating bulletins to the controller's callback. On
 * result_code 0 the callback gets 0 and the content strings taken from the bulletins JSON sent
 * with the request, not from the reply. Any other code, or any exception while parsing either
 * JSON, gives -1 with a single localized bulletin_no_suitable message. Each path skips the
 * callback when it is null.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.R;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// updateBulletin callback
final class BulletinPublishCallback implements ResponseCallback {

	final PublishController publishController;
	final String bulletinsJson;
	
	BulletinPublishCallback(PublishController publishController, String bulletinsJson){
		this.publishController = publishController;
		this.bulletinsJson = bulletinsJson;
	}
	
	@Override
	public final void onSuccess(String responseBody) {
		try{
			JSONObject json = new JSONObject(responseBody);
			// optInt without a default yields 0 when result_code is absent, so a reply lacking it
			// takes the success path.
			int result = json.optInt("result_code");
			if (result == 0){ // 成功
				Logger.info("WW", "onSuccess publishOrUpdateBulletins responseBody=" + responseBody);
				if (publishController.callback != null){
					ArrayList<String> contentList = new ArrayList<String>();
					JSONArray bulletins = new JSONArray(bulletinsJson);
					// An entry without content adds an empty string, keeping one element per
					// bulletin; for example two bulletins where the second lacks content give the
					// first text and "".
					for (int i=0; i<bulletins.length(); ++i){
						JSONObject jsonObj = bulletins.getJSONObject(i);
						contentList.add(jsonObj.optString("content", ""));
					}
					publishController.callback.onPublishOrUpdateBulletins(0, contentList);
				}
			}else { // 失败
				if (publishController.callback != null){
					ArrayList<String> res = new ArrayList<String>();
					res.add(publishController.context.getResources().getString(R.string.bulletin_no_suitable));
					publishController.callback.onPublishOrUpdateBulletins(-1, res);
				}
				Logger.info("WW", "onSuccess publishOrUpdateBulletins failed result:" + result + 
						" result_desc:" + json.optString("result_desc"));
			}
		}catch (Exception e) {
			if (publishController.callback != null){
				ArrayList<String> res = new ArrayList<String>();
				res.add(publishController.context.getResources().getString(R.string.bulletin_no_suitable));
				publishController.callback.onPublishOrUpdateBulletins(-1, res);
			}
			Logger.error("WW", "publishOrUpdateBulletins exception " + e.toString());
		}
	}
	
	@Override
	public final void onFailure(int statusCode, String headers,
			Throwable throwable) {
		
	}
}
