/*
 * Each endpoint helper builds a RequestParams and gets its URL from ApiConfig. It then calls get
 * or post, which both lead to send. send adds the ticket and queues a TextRequest on the
 * application's shared Volley queue. TextRequest hands the raw bytes, or the error with status and
 * body, to TextResponseAdapter, which drives the ResponseCallback. unfollowUserRequest is the one
 * path that uses JsonRequest and the caller's Volley listeners instead. The class keeps no state
 * of its own; what the requests share is the queue and the cached account, which is read again for
 * every request.
 */
package com.yy.wewatch.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.net.RawResponseCallback;
import com.yy.wwbase.volley.request.JsonRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP API: GET and POST of RequestParams through the application's Volley queue, each
 * request carrying the account's ticket, the reply's body text handed to the callback on the main
 * thread; and one helper per endpoint that no caller names itself.
 */
public final class ServerApi
{
  private ServerApi()
  {
  }

  public static void get(String url, RequestParams params, ResponseCallback callback)
  {
    send(Request.Method.GET, url, params, callback);
  }

  public static void post(String url, RequestParams params, ResponseCallback callback)
  {
    send(Request.Method.POST, url, params, callback);
  }

  private static void send(int method, String url, RequestParams params, ResponseCallback callback)
  {
    // A new TextRequest is built for each call, so each request gets its own multipart boundary.
    WeWatchApplication.getInstance().gRequestQueue.add(new TextRequest(method, url, withTicket(params),
        new TextResponseAdapter(callback)));
  }

  /**
   * Changes and returns the params it is given, so the caller's object holds the ticket
   * afterwards. A null gives a new object holding only the ticket. The ticket is whatever
   * getCachedAccount returns at the moment of sending.
   */
  private static RequestParams withTicket(RequestParams params)
  {
    if (params == null)
      params = new RequestParams();
    params.put("ticket", DataManager.getInstance().getCachedAccount());
    return params;
  }

  private static RequestParams params(String key, Object value)
  {
    RequestParams params = new RequestParams();
    // String.valueOf writes the number in decimal, for example uid 42 becomes "42".
    params.put(key, String.valueOf(value));
    return params;
  }

  /** A uid of -1 (or any uid <= 0) asks for the caller's own user. */
  public static void getUserInfo(long uid, ResponseCallback callback)
  {
    get(ApiConfig.getUrl(ApiPaths.USER_INFO), uid > 0 ? params("uid", uid) : null, callback);
  }

  /**
   * @param type 1 lists the predictions the user follows, 0 all; any other value is a user id
   *     (the callers pass their own) whose predictions are listed
   * @param pid the pid of the last prediction of the page already shown, 0 for the first page
   */
  public static void listPredictions(int type, int pid, ResponseCallback callback)
  {
    RequestParams params = params("type", type);
    // pid is sent for every type, 0 included, so the server always gets a page position.
    params.put("pid", String.valueOf(pid));
    // Only values above 1 are taken as a user id. A negative type goes out as type alone, with no
    // uid.
    if (type > 1)
      params.put("uid", String.valueOf(type));
    get(ApiConfig.getUrl(ApiPaths.PREDICTION_LIST), params, callback);
  }

  public static void getPredictionNewsCount(int versionStamp, ResponseCallback callback)
  {
    get(ApiConfig.getUrl(ApiPaths.PREDICTION_NEWS_COUNT), params("version_stamp", versionStamp), callback);
  }

  public static void getFollowers(int offset, int count, ResponseCallback callback)
  {
    // offset and count page the follower list; both are sent as decimal text.
    RequestParams params = params("offset", offset);
    params.put("count", String.valueOf(count));
    get(ApiConfig.getUrl(ApiPaths.USER_FOLLOWERS), params, callback);
  }

  public static void followUser(long uid, ResponseCallback callback)
  {
    post(ApiConfig.getUrl(ApiPaths.USER_FOLLOW), params("uid", uid), callback);
  }

  public static void followUserRequest(long uid, ResponseCallback callback)
  {
    // Same URL and params as followUser.
    followUser(uid, callback);
  }

  public static void unfollowUser(long uid, ResponseCallback callback)
  {
    post(ApiConfig.getUrl(ApiPaths.USER_UNFOLLOW), params("uid", uid), callback);
  }

  /** The same request as unfollowUser, answered as a JSON object through Volley's listeners. */
  public static void unfollowUserRequest(long uid, Response.Listener<JSONObject> listener,
      Response.ErrorListener errorListener)
  {
    // Skips TextRequest, so no TextResponseAdapter is involved, but the ticket is still added
    // through withTicket.
    WeWatchApplication.getInstance().gRequestQueue.add(new JsonRequest(Request.Method.POST,
        ApiConfig.getUrl(ApiPaths.USER_UNFOLLOW), withTicket(params("uid", uid)), listener, errorListener));
  }

  public static void updateBlacklist(boolean add, long uid, ResponseCallback callback)
  {
    // One helper serves both directions: add picks the add path and false the remove path, with
    // the same uid param.
    post(ApiConfig.getUrl(add ? ApiPaths.USER_BLACKLIST_ADD : ApiPaths.USER_BLACKLIST_REMOVE),
        params("uid", uid), callback);
  }

  public static void getRelations(List<Long> uids, ResponseCallback callback)
  {
    get(ApiConfig.getUrl(ApiPaths.USER_RELATIONS), params("uids", TextUtils.join(",", uids)), callback);
  }

  public static void checkRelations(List<Long> uids, ResponseCallback callback)
  {
    // Same request as getRelations.
    getRelations(uids, callback);
  }

  /** The screenshot goes as the PNG file part "screenshot"; a null one is left out. */
  public static void reportUser(long uid, String note, Bitmap screenshot, ResponseCallback callback)
  {
    RequestParams params = params("uid", uid);
    params.put("note", note);
    if (screenshot != null)
    {
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      // PNG ignores the quality argument. The whole encoded image is held in memory as bytes
      // before upload.
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
      params.contentType = RequestParams.MULTIPART;
      params.putFile("screenshot", new java.io.ByteArrayInputStream(png.toByteArray()), "screenshot.png", "image/png");
    }
    post(ApiConfig.getUrl(ApiPaths.REPORT_VIOLATION_USER), params, callback);
  }

  public static void removeLiveHistory(List<Long> sids, ResponseCallback callback)
  {
    // The sids are joined with commas, as in getRelations, but sent by POST.
    post(ApiConfig.getUrl(ApiPaths.LIVE_SESSION_HISTORY_REMOVE), params("sids", TextUtils.join(",", sids)), callback);
  }

  /** @param count the owner's heart count, or -1 for a viewer */
  public static void syncLiveStatus(long sid, int count, ResponseCallback callback)
  {
    RequestParams params = params("sid", sid);
    // count is sent as given, so a viewer sends count=-1.
    params.put("count", String.valueOf(count));
    post(ApiConfig.getUrl(ApiPaths.LIVE_SESSION_STATUS_SYNC), params, callback);
  }

  public static void exitLiveSession(long sid, ResponseCallback callback)
  {
    post(ApiConfig.getUrl(ApiPaths.LIVE_SESSION_EXIT), params("sid", sid), callback);
  }

  public static void getLiveSessionUsers(long sid, int offset, ResponseCallback callback)
  {
    RequestParams params = params("sid", sid);
    // offset pages the user list of session sid.
    params.put("offset", String.valueOf(offset));
    get(ApiConfig.getUrl(ApiPaths.LIVE_SESSION_USERS), params, callback);
  }

  /**
   * Sends RequestParams as JsonRequest does (query for GET, form or multipart for POST) and hands
   * the reply's bytes, or the failure with the error body, to a RawResponseCallback.
   */
  private static final class TextRequest extends Request<byte[]>
  {
    private final RequestParams params;
    private final RawResponseCallback callback;
    /**
     * The boundary is made once per request and must be the same in the Content-Type header and in
     * the body. nanoTime keeps two requests built one after the other apart.
     */
    private final String boundary = "WeWatch" + System.nanoTime();

    TextRequest(int method, String url, RequestParams params, final RawResponseCallback callback)
    {
      // For GET the params become the query string, joined with & when the URL already has a "?".
      // For example base/x?a=1 plus b=2 gives base/x?a=1&b=2. Other methods keep the URL and send
      // the params in the body. The GET URL is fixed here, so params added later are missing from
      // the query.
      super(method, method == Method.GET ? url + (url.contains("?") ? "&" : "?") + params.getParamString() : url,
          new Response.ErrorListener()
          {
            @Override
            public void onErrorResponse(VolleyError error)
            {
              NetworkResponse response = error.networkResponse;
              // With no network response (a timeout or no connection) the status is -1 and the
              // body an empty array, so onError never gets null data.
              callback.onError(response == null ? -1 : response.statusCode,
                  response == null || response.data == null ? new byte[0] : response.data, error);
            }
          });
      this.params = params;
      this.callback = callback;
    }

    @Override
    protected Map<String, String> getParams()
    {
      // Volley's default getBody form-encodes this map. The multipart path in getBody does not use
      // it.
      return params.getParams();
    }

    @Override
    public String getBodyContentType()
    {
      // The boundary in this header has to match the one getBody passes to getMultipartBody.
      return params.isMultipart() ? RequestParams.MULTIPART + "; boundary=" + boundary : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
      return params.isMultipart() ? params.getMultipartBody(boundary) : super.getBody();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response)
    {
      // The body bytes pass through undecoded; turning them into text is left to the callback.
      return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response)
    {
      // Volley delivers this on the main thread, after parseNetworkResponse.
      callback.onData(response);
    }
  }
}
