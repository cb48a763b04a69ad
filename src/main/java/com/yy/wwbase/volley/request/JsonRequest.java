/*
 * Builds a Volley request whose query or body comes from RequestParams and whose successful reply
 * is parsed into a JSONObject. The URL is fixed in the constructor, and for GET the encoded params
 * are appended to it. For other methods Volley calls getBodyContentType and getBody. These choose
 * between multipart data using this request's boundary and Volley's own form encoding of
 * getParams. Parsed replies go to the listener; charset or JSON failures reach the error listener
 * as a ParseError.
 */
package com.yy.wwbase.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yy.wwbase.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request that sends RequestParams and answers the reply as a JSONObject. GET puts the
 * params in the query; POST sends them as a form, or as multipart when params.contentType says so.
 */
public class JsonRequest extends Request<JSONObject> {
    private final RequestParams params;
    private final Response.Listener<JSONObject> listener;
    /**
     * One boundary per request, used in both the Content-Type header and the multipart body, which
     * must agree.
     */
    private final String boundary = "WeWatch" + System.nanoTime();

    public JsonRequest(int method, String url, RequestParams params, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        // super runs before the fields are set, so the query is built from the params argument
        // directly.
        super(method, method == Method.GET ? withQuery(url, params) : url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    private static String withQuery(String url, RequestParams params) {
        String query = params == null ? "" : params.getParamString();
        // Joins with & when the URL already has a query, so /p?a=1 plus b=2 gives /p?a=1&b=2; null
        // params or an empty string leave the URL unchanged.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    protected Map<String, String> getParams() {
        // Feeds Volley's default getBody, which form-encodes this map; null means no form body.
        return params == null ? null : params.getParams();
    }

    @Override
    public String getBodyContentType() {
        if (params != null && params.isMultipart()) {
            return RequestParams.MULTIPART + "; boundary=" + boundary;
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (params != null && params.isMultipart()) {
            return params.getMultipartBody(boundary);
        }
        return super.getBody();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // parseCacheHeaders lets Volley cache the reply according to its HTTP headers.
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
