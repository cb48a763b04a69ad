package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.t;

import org.json.JSONObject;

/**
 * Volley success listener for adverts; it logs the whole reply and passes it to the discovery
 * page.
 */
final class AdvertiseResponseListener implements t {
    final DiscoveryFragement fragment;

    AdvertiseResponseListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    private void handleAdvertiseResponse(JSONObject result) {
        Logger.debug("WW", "getAdvertiseByVolley onResponse " + result.toString());
        this.fragment.onGetAdvertiseInfo(result);
    }

    @Override
    public final void a(Object obj) {
        handleAdvertiseResponse((JSONObject) obj);
    }
}
