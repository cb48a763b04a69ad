/*
 * Volley success callback for the discovery advertisement request. It logs the full JSON reply and
 * passes it unchanged to the fragment's onGetAdvertiseInfo for handling.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class AdvertiseResponseListener implements Response.Listener<JSONObject> {
    final DiscoveryFragement fragment;

    AdvertiseResponseListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    private void handleAdvertiseResponse(JSONObject result) {
        Logger.debug("WW", "getAdvertiseByVolley onResponse " + result.toString());
        this.fragment.onGetAdvertiseInfo(result);
    }

    @Override
    public final void onResponse(JSONObject obj) {
        handleAdvertiseResponse(obj);
    }
}
