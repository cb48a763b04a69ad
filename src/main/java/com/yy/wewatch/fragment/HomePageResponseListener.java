/*
 * Receives a successful home page response as a JSON object, logs it, and passes the whole object
 * to the discovery fragment's onGetHomePageInfo.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

//Volley请求成功时执行
final class HomePageResponseListener implements Response.Listener<JSONObject> {
    final DiscoveryFragement fragment;

    HomePageResponseListener(DiscoveryFragement fragement) {
        fragment = fragement;
    }

    @Override
    public final void onResponse(JSONObject response) {
    	Logger.debug("WW", "getHomePageByVolley onResponse");
    	fragment.onGetHomePageInfo(response);
    }
}
