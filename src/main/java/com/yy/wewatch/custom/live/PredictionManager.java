/*
 * Sends prediction requests to the server and turns its JSON replies into results. Each request
 * method builds RequestParams carrying the cached account ticket, posts it to an endpoint from
 * ApiConfig and hands over a callback built with this manager. The package-private parse methods
 * read result_code and treat 0 as success; any other code is logged and reported through
 * ApiErrorHandler with the stored context. The shared SubtitleList state holds the listeners and
 * the notifyEnabled flag, which list parsing sets from has_next. applyVersionStamp stores a
 * version stamp reply in DataManager and in preferences.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.state.SubtitleList;
import com.yy.wewatch.listener.SizeChangeListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.PredictionInfo;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.FileUtil;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.ImageCodec;
import com.yy.wwbase.util.Logger;

/**
 * Business logic for the prediction.
 *
 */
public final class PredictionManager {

    /**
     * Public and mutable; the constructor always gives it a fresh SubtitleList, which holds the
     * listeners and the notifyEnabled flag.
     */
    public SubtitleList state;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, so
     * that thread must have a looper.
     */
    private Handler mHandler = new Handler();

    /** context. */
    Context context;

    /**
     * Constructor.
     *
     * @param context
     */
    public PredictionManager(Context context) {
        this.state = null;
        this.context = context;
        this.state = new SubtitleList();
    }

    // ==========================================================
// Listeners
// ==========================================================

    /**
     * Add a new listener.
     *
     * @param l listener
     */
    private void addListener(SizeChangeListener l) {
        // A null listener is ignored.
        SubtitleList state = this.state;
        if (l != null)
            state.listeners.add(l);
    }

    /**
     * Remove a listener.
     *
     * @param l listener
     */
    private void removeListener(SizeChangeListener l) {
        SubtitleList state = this.state;
        // A null or unregistered listener returns early without touching the collection.
        if (l == null)
            return;
        if (!state.listeners.contains(l))
            return;
        state.listeners.remove(l);
    }


    /**
     * Create a new prediction.
     *
     * @param title title
     * @param show_at timestamp
     * @param poster poster's path
     */
    private void publishPrediction(String title, int show_at, String poster) {
        PredictionPublishCallback callback = new PredictionPublishCallback(this);
        // A null or empty title ends the call here, so no request is sent.
        if ((title == null) || title.equals(""))
            return;
        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        // The time is sent as decimal text, e.g. 3600 becomes "3600".
        params.put("start_time", String.valueOf(show_at));
        params.put("title", title);
        // Without a poster path the request carries only ticket, time and title. With a path,
        // ImageCodec encodes the file and it is attached under the name "prediction." plus the
        // path's extension.
        if (!TextUtils.isEmpty(poster)) {
            String postName = "prediction." + FileUtil.fileExtension(poster);
            String posterStream = ImageCodec.getInstance().encodeFile(poster);
            params.putFile("poster", posterStream, postName, "image/png");
        }

        // The multipart content type is set after every field is added and before posting.
        params.contentType = "multipart/form-data";
        ServerApi.post(ApiConfig.getInstance().getUrl("/prediction/publish"), params, callback);
    }

    /**
     * Parse publish result.
     *
     * @param json JSON string
     * @return the prediction info, or null on failure
     */
    final PredictionInfo parsePublishResult(String json) {

        int resultCode;
        PredictionInfo pInfo = null;
        try {
            JSONObject obj = new JSONObject(json);
            // A missing result_code reads as -1, so such a reply takes the error branch and -1 is
            // passed to showError.
            resultCode = obj.optInt("result_code", -1);
            // ret=0 表示预告创建成功
            if (resultCode == 0) {
                // optString returns the nested prediction object as JSON text, which
                // PredictionInfo parses again. If the key is missing the text is empty; that
                // constructor then catches the failure and a PredictionInfo with default fields
                // (pid 0, not -1) is returned.
                json = obj.optString("prediction");
                pInfo = new PredictionInfo(json);
            } else {
                Logger.info("WW", "publish prediction failed!");
                ApiErrorHandler.getInstance().showError(context, resultCode, null);
            }
        } catch (JSONException e) {
            // Malformed reply text ends here and returns null, with no error shown to the user.
            e.printStackTrace();
        }
        return pInfo;
    }

    /**
     * Show a list of the predictions.
     *
     * @param type favor list or all
     * @param predNo the prediction NO of the last item in the list
     */
    public final void loadPredictions(final int type, int predNo) {
        // predNo goes both to the list request, as the paging position, and to the callback.
        PredictionListCallback prediction = new PredictionListCallback(this ,predNo);
        ServerApi.listPredictions(type, predNo, prediction);
        // Only type 0 also requests the advance notice count, using DataManager's current page
        // index; other types make only the list request.
        if(type == 0) {
            ServerApi.getPredictionNewsCount(DataManager.getInstance().getPageIndex(), new AdvanceNoticeVersionCallback(this));
        }
    }

    /**
     * Parse local JSON string to extract the info item list.
     *
     * @param json JSON string
     * @return info item list
     */
    final ArrayList<PredictionInfo> parsePredictionList(String json) {
        // Starts empty and is returned even on failure, so callers get a list, never null.
        ArrayList<PredictionInfo> preditionItems = new ArrayList<PredictionInfo>();
        int resultCode;
        try {
            JSONObject obj = new JSONObject(json);
            resultCode = obj.optInt("result_code", -1);
            // A missing has_next reads as 0, which turns notifyEnabled off; only exactly 1 turns
            // it on.
            int hasNext = obj.optInt("has_next");
            SubtitleList state = this.state;
            if (state != null) {
                state.notifyEnabled = (hasNext == 1);
            }
            if (resultCode == 0) {
                // The array is read back as text and parsed again. A missing predictions key gives
                // an empty string, whose parse throws and is caught, which leaves the list empty.
                json = obj.optString("predictions");
                JSONArray array = new JSONArray(json);
                int i;
                for (i = 0; i < array.length(); i += 1) {
                    // getJSONObject throws on an element that is not an object. The catch then
                    // returns the items already added, so the list stops at that element.
                    JSONObject obj2 = array.getJSONObject(i);
                    PredictionInfo pInfo = new PredictionInfo(obj2);
                    preditionItems.add(pInfo);
                    Logger.info(PredictionInfo.TAG, "pid " + pInfo.pid + "  createAt " + pInfo.createdAt
                            + " updateAt " + pInfo.updatedAt + "  showAt " + pInfo.showAt
                            + "  poster  " + pInfo.poster + "  title " + pInfo.title
                            + " followCount " + pInfo.followCount + " shareCount " + pInfo.shareCount
                            + "  followed " + pInfo.followed);
                }
            } else {
                Logger.info("WW", "get prediction info list failed!");
                ApiErrorHandler.getInstance().showError(context, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preditionItems;
    }

    /**
     * 取所有赛事的总数同步信息
     */
    private void syncAdvanceNotice() {
        // Sends the same count request that loadPredictions sends for type 0.
        ServerApi.getPredictionNewsCount(DataManager.getInstance().getPageIndex(), new AdvanceNoticeVersionCallback(this));
    }

    /**
     * 应用版本号
     * @param result
     */
    private void applyVersionStamp(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Nothing is stored unless result_code is 0; a missing version_stamp then stores 0.
            if (obj.optInt("result_code", -1) == 0) {
                int version = obj.optInt("version_stamp", 0);
                // The stamp becomes both the total count and the page index. The next count
                // request from loadPredictions or syncAdvanceNotice therefore passes this stamp.
                DataManager.getInstance().setTotalCount(version);
                DataManager.getInstance().setPageIndex(version);
                AppPreferences.saveNewestAdvanceNoticeVersion(context, version);
                // Shadows the field. A null context skips only the default-preferences write, and
                // apply() writes that value asynchronously.
                Context context = this.context;
                if (context != null)
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putInt("currentAdvanceNoticeVersion", version).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete a prediction by its prediction PID.
     *
     * @param pId prediction PID
     * @param showTip 是否提示结果
     */
    public final void deletePrediction(final int pId, final boolean showTip) {
        PredictionDeleteCallback prediction = new PredictionDeleteCallback(this, pId, showTip);
        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        // Concatenating with "" turns the id into decimal text, e.g. 42 becomes "42".
        params.put("pid", "" + pId);
        ServerApi.post(ApiConfig.getInstance().getUrl("/prediction/delete"), params, prediction);
    }

    /**
     * Parse delete result.
     *
     * @param json JSON string
     * @return true if success
     */
    final boolean parseDeleteResult(String json) {
        int resultCode;
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(json);
            resultCode = obj.optInt("result_code", -1);
            // Only result_code 0 yields true. An error code shows the error; malformed text
            // returns false without showing anything.
            if (resultCode == 0) {
                ret = true;
            } else {
                Logger.info("WW", "delete prediction info failed!");
                ApiErrorHandler.getInstance().showError(context, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Update a prediction by its prediction PID.
     *
     * @param pId prediction PID
     * @param title title
     * @param show_at timestamp
     * @param poster poster's path
     */
    private void updatePrediction(final int pId, String title, final int show_at,
            String poster) {
        PredictionDetailCallback info = new PredictionDetailCallback(this);
        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("start_time", String.valueOf(show_at));
        // Sends the same fields as publishPrediction plus pid. The title is sent as given, with no
        // empty check here.
        params.put("title", title);
        params.put("pid", "" + pId);
        if (!TextUtils.isEmpty(poster)) {
            String postName = "prediction." + FileUtil.fileExtension(poster);
            String posterStream = ImageCodec.getInstance().encodeFile(poster);
            params.putFile("poster", posterStream, postName, "image/png");
        }

        params.contentType = "multipart/form-data";
        ServerApi.post(ApiConfig.getInstance().getUrl("/prediction/update"), params, info);
    }

    /**
     * Parse update result.
     *
     * @param json JSON string
     * @return the prediction info
     */
    final PredictionInfo parseUpdateResult(String json) {

        int resultCode;
        PredictionInfo pInfo = null;
        try {
            JSONObject obj = new JSONObject(json);
            resultCode = obj.optInt("result_code", -1);
            if (resultCode == 0) {
                // Uses the same nested re-parse as parsePublishResult, with the same defaults when
                // the key is missing.
                json = obj.optString("prediction");
                pInfo = new PredictionInfo(json);
            } else {
                Logger.info("WW", "update prediction info failed!");
                ApiErrorHandler.getInstance().showError(context, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    /**
     * Follow a prediction by its prediction pid.
     * @param pId prediction pid
     * @param follow follow or not
     */
    private void followPrediction(final int pId , boolean follow) {
        // The value is 3 when following and 4 when not; it goes only to RecordLoadCallback.
        final int code = follow ? 3 : 4;
        RecordLoadCallback info = new RecordLoadCallback(this , code);
        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("pid", "" + pId);
        String url;
        // The follow flag picks the endpoint; both requests send the same ticket and pid.
        if (follow) {
            url = ApiConfig.getInstance().getUrl("/prediction/follow");
        } else {
            url = ApiConfig.getInstance().getUrl("/prediction/unfollow");
        }
        ServerApi.post(url, params, info);
    }

    /**
     * Parse prediction update result.
     *
     * @param json JSON string
     * @return the prediction info
     */
    private PredictionInfo parseUpdate(String json) {
        // Delegates with no extra handling, so it behaves exactly as parseUpdateResult.
        return parseUpdateResult(json);
    }

    // ==========================================================
    // Getters and Setters
    // ==========================================================

    /**
     * Get state.
     *
     * @return state
     */
    private SubtitleList getState() {
        return state;
    }
}
