/*
 * Handles a successful avatar upload from Volley by passing the JSON reply, with the bitmap
 * captured at construction, to the fragment's result handler.
 */
package com.yy.wewatch.fragment;

import android.graphics.Bitmap;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

final class AvatarUploadResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final MeFragment fragment;
    /**
     * The uploaded image, kept so the fragment receives it together with the server's reply.
     */
    final Bitmap bitmap;

    AvatarUploadResponseListener(MeFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(JSONObject o) {
        JSONObject jsonObject = o;
        Logger.info("WW", "uploadAvatarByVolley onResponse");
        fragment.handleUploadAvatarResult(jsonObject, bitmap);
    }

    /**
     * Performs the same log and hand-off as onResponse.
     */
    private void onAvatarUploadResponse(JSONObject jsonObject) {
        Logger.info("WW", "uploadAvatarByVolley onResponse");
        fragment.handleUploadAvatarResult(jsonObject, bitmap);
    }
}
