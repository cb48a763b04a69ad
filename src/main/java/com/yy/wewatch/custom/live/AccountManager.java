/*
 * Static entry points that ask the server for the user's notification config, a push ticket and
 * the blacklist word list. Each request sends DataManager's cached account as "ticket". Responses
 * go to ConfigCallback, PushTicketCallback and BlackListWordCallback, and the private handlers
 * here parse the same response shapes, where result_code 0 means success. Blacklist words are
 * cached in default shared preferences under "blacklistword" with a save time. initBlackListWords
 * reuses that cache while it is under a day old and otherwise fetches again.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.pushsvc.PushMgr;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.state.TimedWords;
import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager {

    /**
     * Fires an asynchronous GET, so DataManager settings and AppPreferences change only later,
     * when ConfigCallback.onSuccess runs.
     */
    public static void fetchConfig() {
        ConfigCallback configCallback = new ConfigCallback();
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        // ApiConfig.init() runs before buildUrl in each of the three requests here, so every URL
        // is built from initialised config.
        ApiConfig.init();
        ServerApi.get(ApiConfig.buildUrl("/user/config/info"), requestParams, configCallback);
    }

    /**
     * Posts the device id, the cached account and the user's uid as a string; PushTicketCallback
     * later binds the returned push ticket to PushMgr under that same uid.
     */
    public static void requestPushTicket() {
        PushTicketCallback pT = new PushTicketCallback();
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("device_id", ((TelephonyManager) WeWatchApplication.getInstance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        // getUser() is dereferenced without a check, so a user must already be set in DataManager
        // before this call.
        requestParams.put("account", String.valueOf(DataManager.getInstance().getUser().uid));
        ApiConfig.init();
        ServerApi.post(ApiConfig.buildUrl("/push/ticket/create"), requestParams, pT);
    }

    /**
     * Same handling as PushTicketCallback.onSuccess: on result_code 0 the push_ticket string is
     * stored in DataManager as bytes, read back and passed with the uid to PushMgr.bindApp; any
     * other code goes to ApiErrorHandler.
     */
    private static void handlePushTicketResponse(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optInt returns 0 when result_code is missing, so a response without that key takes
            // the success branch.
            int result_code = jsonObject.optInt("result_code");
            String result_desc = jsonObject.optString("result_desc");
            Logger.info("test", "pushtest LoginActivity.handlePushBindTicket resCode=" + result_code);
            if (result_code == 0) {
                byte[] bArr;
                // optString gives "" for a missing push_ticket, so an empty ticket is stored and
                // bound rather than an error raised.
                DataManager.getInstance().setCachedBytes(jsonObject.optString("push_ticket").getBytes());
                bArr = DataManager.getInstance().getCachedBytes();
                // Falls back to an empty array so bindApp never receives null, whatever
                // DataManager returns.
                if (bArr == null) {
                    bArr = "".getBytes();
                }
                PushMgr.getInstance().bindApp(String.valueOf(DataManager.getInstance().getUser().uid), bArr);
                return;
            }
            ApiErrorHandler.getInstance().showError(WeWatchApplication.getInstance(), result_code, null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("WW", "login LoginActivity.handlePushBindTicket json unmarshall exception " + e.toString());
        }
    }

    public static void initBlackListWords() {
        // With no application instance the cache counts as empty, which leads straight to a fetch.
        String cachedWords = WeWatchApplication.getInstance() == null ? "" : PreferenceManager.getDefaultSharedPreferences(WeWatchApplication.getInstance()).getString("blacklistword", "");
        if (!TextUtils.isEmpty(cachedWords)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedWords);
                // optLong gives 0 when time is missing, so the cache looks decades old and a fetch
                // follows; e.g. a copy saved 23 hours ago is reused, one saved 25 hours ago is
                // refetched.
                long time = jsonObject.optLong("time");
                // cached words are used for one day, then fetched again
                if (System.currentTimeMillis() - time < 86400000) {
                    // getJSONArray throws when words is missing, which lands in the catch below
                    // and triggers a fetch.
                    BlackListWordCenter.getInstance().load(jsonObject.getJSONArray("words"));
                    return;
                }
                fetchBlackListWords();
                return;
            } catch (JSONException e) {
                // A corrupt cache leads to a fresh fetch instead of leaving the word list
                // unloaded.
                fetchBlackListWords();
                Logger.error("WW", "initBlackListWords JSON unmarshall exception " + e.toString());
                return;
            }
        }
        fetchBlackListWords();
    }

    /**
     * The response is handled asynchronously by BlackListWordCallback, which loads the words and
     * rewrites the cache.
     */
    private static void fetchBlackListWords() {
        BlackListWordCallback callback = new BlackListWordCallback();
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.init();
        ServerApi.get(ApiConfig.buildUrl("/word/blacklist"), requestParams, callback);
    }

    private static void handleBlackListResponse(String str) {
        JSONException e;
        try {
            JSONObject jsonObject = new JSONObject(str);
            int result_code = jsonObject.optInt("result_code");
            String result_desc = jsonObject.optString("result_desc");
            // A nonzero code is only logged; the words already loaded and the cached copy stay as
            // they were.
            if (result_code == 0) {
                JSONArray words = jsonObject.getJSONArray("words");
                // Words are loaded before caching, so they take effect even when no application
                // instance exists to persist them.
                BlackListWordCenter.getInstance().load(words);
                // Stamped with the current time so the cached copy can later be aged against the
                // one-day limit.
                String timedWords = new TimedWords(System.currentTimeMillis(), words).toJson();
                WeWatchApplication instance = WeWatchApplication.getInstance();
                if (instance != null) {
                    // apply() writes the preference asynchronously and does not report failure.
                    PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("blacklistword", timedWords).apply();
                    return;
                }
                return;
            }
            Logger.info("WW", "handleBlackListWord failed " + result_code + " " + result_desc);
        } catch (JSONException e2) {
            e = e2;
            Logger.error("WW", "handleBlackListWord JSONException " + e.toString());
        }
    }

    /**
     * Copies server flags into DataManager settings; each flag is true only when its integer is
     * exactly 1, so a missing key or any other value gives false.
     */
    private static void parseNotifyConfig(String responsebody) {
        try {

            JSONObject jsonObject = new JSONObject(responsebody);
            int result_code = jsonObject.optInt("result_code");
            if (result_code == 0) {
                // config arrives as a JSON string and is parsed a second time; a missing config
                // gives "", and new JSONObject("") throws JSONException, caught below.
                JSONObject config = new JSONObject(jsonObject.optString("config"));
                boolean recv_notify = config.optInt("recv_live_notify") == 1;
                DataManager.getInstance().getSettings().setRecvLiveNotify(recv_notify);
                boolean no_pushed = config.optInt("notify_be_followed") == 1;
                DataManager.getInstance().getSettings().setNotifyBeFollowed(no_pushed);
                boolean no_prediction = config.optInt("notify_prediction_ontime") == 1;
                DataManager.getInstance().getSettings().setNotifyPredictionOnTime(no_prediction);
                boolean no_disturb = config.optInt("do_not_disturb") == 1;
                DataManager.getInstance().getSettings().setDoNotDisturb(no_disturb);
                boolean no_ranking = config.optInt("notify_ranking") == 1;
                DataManager.getInstance().getSettings().setNotifyRanking(no_ranking);

                // A missing notify_method becomes 0, which is both stored in settings and
                // persisted through AppPreferences.
                int notify_method = config.optInt("notify_method");
                DataManager.getInstance().getSettings().setNotifyMethod(notify_method);

                int code = config.optInt("notify_method");

                // Only JSONException is caught, so this line needs WeWatchApplication to exist.
                Context mContext = WeWatchApplication.getInstance().getApplicationContext();
                AppPreferences.saveNotificationMode(mContext, code);
            }
        } catch (JSONException e) {
            Logger.error("WW", "parseConfig JSON unmarshall exception " + e.toString());
        }
    }

    /**
     * Same parsing and storage as parseNotifyConfig and ConfigCallback.onSuccess.
     */
    private static void parseConfig(String responsebody) {
        try {
            JSONObject jsonObject = new JSONObject(responsebody);
            int result_code = jsonObject.optInt("result_code");
            if (result_code == 0) {
                JSONObject config = new JSONObject(jsonObject.optString("config"));
                boolean recv_notify = config.optInt("recv_live_notify") == 1;
                DataManager.getInstance().getSettings().setRecvLiveNotify(recv_notify);
                boolean no_pushed = config.optInt("notify_be_followed") == 1;
                DataManager.getInstance().getSettings().setNotifyBeFollowed(no_pushed);
                boolean no_prediction = config.optInt("notify_prediction_ontime") == 1;
                DataManager.getInstance().getSettings().setNotifyPredictionOnTime(no_prediction);
                boolean no_disturb = config.optInt("do_not_disturb") == 1;
                DataManager.getInstance().getSettings().setDoNotDisturb(no_disturb);
                boolean no_ranking = config.optInt("notify_ranking") == 1;
                DataManager.getInstance().getSettings().setNotifyRanking(no_ranking);

                int notify_method = config.optInt("notify_method");
                DataManager.getInstance().getSettings().setNotifyMethod(notify_method);

                int code = config.optInt("notify_method");

                Context mContext = WeWatchApplication.getInstance().getApplicationContext();
                AppPreferences.saveNotificationMode(mContext, code);
            }
        } catch (JSONException e) {
            Logger.error("WW", "parseConfig JSON unmarshall exception " + e.toString());
        }
    }

    /**
     * Same flow as handlePushTicketResponse, with the null fallback for the read-back bytes
     * written as a conditional expression.
     */
    private static void handlePushBindTicket(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int result_code = jsonObject.optInt("result_code");
            jsonObject.optString("result_desc");
            Logger.info("test", "pushtest LoginActivity.handlePushBindTicket resCode=" + result_code);
            if (result_code == 0) {
                DataManager.getInstance().setCachedBytes(jsonObject.optString("push_ticket").getBytes());
                byte[] cached = DataManager.getInstance().getCachedBytes();
                byte[] bArr = cached == null ? "".getBytes() : cached;
                PushMgr.getInstance().bindApp(String.valueOf(DataManager.getInstance().getUser().uid), bArr);
            } else {
                ApiErrorHandler.getInstance().showError(WeWatchApplication.getInstance(), result_code, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("WW", "login LoginActivity.handlePushBindTicket json unmarshall exception " + e.toString());
        }
    }

    /**
     * Same flow as handleBlackListResponse; the TimedWords JSON is built before the application
     * instance is checked.
     */
    private static void handleBlackListWord(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int result_code = jsonObject.optInt("result_code");
            String result_desc = jsonObject.optString("result_desc");
            if (result_code == 0) {
                JSONArray words = jsonObject.getJSONArray("words");
                BlackListWordCenter.getInstance().load(words);
                TimedWords timedWords = new TimedWords(System.currentTimeMillis(), words);
                WeWatchApplication instance = WeWatchApplication.getInstance();
                String json = timedWords.toJson();
                if (instance != null) {
                    PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("blacklistword", json).apply();
                }
            } else {
                Logger.info("WW", "handleBlackListWord failed " + result_code + " " + result_desc);
            }
        } catch (JSONException e) {
            Logger.error("WW", "handleBlackListWord JSONException " + e.toString());
        }
    }

}
