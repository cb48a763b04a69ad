/*
 * Handles a failed home page request. It logs the error and shows a message through the shared
 * error handler with code -1, then asks the discovery fragment to refresh its list.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

//Volley请求返回异常时执行
final class HomePageErrorListener implements Response.ErrorListener {
	final DiscoveryFragement fragment;

	HomePageErrorListener(DiscoveryFragement fragement) {
		fragment = fragement;
	}

	@Override
	public final void onErrorResponse(VolleyError arg0) {
		Logger.debug("WW", "getHomePageByVolley onErrorResponse " + arg0.toString());
		ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, arg0);
		fragment.refreshListView();
	}
}
