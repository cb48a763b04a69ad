/*
 * Holds one user's profile as read from or written to JSON, and can add the user to the saved
 * recent accounts. The string and JSONObject constructors read the same keys, leaving missing
 * numbers at 0 and missing strings empty, and build a LocationInfo only when a location is
 * present. toJsonString writes those keys back with location nested as JSON text, so its output
 * can be passed to the string constructor again. No constructor sets remarkName or authType, and
 * neither is written out.
 */
package com.yy.wewatch.data;

import android.text.TextUtils;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User info.
 *
 */
public final class UserInfo {
	private static final String TAG = "WWBase_DataModel_UserInfo";
	// ==========================================================
	// Constants
	// ==========================================================
	public static final int GENDER_UNKNOWN = 0;
	/**
	 * The gender codes stored in gender; 0 is what a missing gender key or the uid constructor
	 * gives.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	// ==========================================================
	// Fields
	// ==========================================================
    /** object id. */
    public long uid;

    /** obj type. */
    public int type;

    /** total followers count. */
    public int followersCount;

    /** total attentions count. */
    public int friendsCount;

    /** total blacklist count. */
    public int blacklistCount;

    /** gender. */
    public int gender;

    /** phone number. */
    public String phone;

    /** username. */
    public String username;

    /** nick name. */
    public String nickname;

    /** head photo. */
    public String avatar;

    /** signature. */
    public String signature;

    /** location. */
    public LocationInfo location;

    /** prediction count. */
    public int predictionCount;

    /** favorite count. */
    public int favoriteCount;

    /** comentary live count. */
    public int liveCount;

    /** follow relation between two users. */
    public int relation;

    /** balance. */
    public int balance;

    /** The feed's remark name and badge type (0 plain): the API's user has neither, so they stay empty and 0. */
    public String remarkName;
    public int authType;

	// ==========================================================
	// Constructors
	// ==========================================================
	public UserInfo(long uid) {
		// Builds an empty profile for a known id: type 1, every count 0, every string empty and an
		// empty LocationInfo. Here location is non-null, unlike in the JSON constructors.
		super();
        this.uid = uid;
        this.type = 1;
        this.followersCount = 0;
        this.friendsCount = 0;
        this.blacklistCount = 0;
        this.gender = 0;
        this.phone = "";
        this.username = "";
        this.nickname = "";
        this.avatar = "";
        this.signature = "";
        this.location = new LocationInfo();
        this.predictionCount = 0;
        this.favoriteCount = 0;
        this.liveCount = 0;
        this.relation = 0;
        this.balance = 0;
	}

    /**
     * Constructor.
     *
     * @param jsonStr JSON string
     */
    public UserInfo(String jsonStr) {
        // If the text is not valid JSON, the catch leaves every field at its Java default: uid 0,
        // strings and location null.
        try {
            String locStr;
            JSONObject obj = new JSONObject(jsonStr);
            // The id is read as a long, so ids beyond the int range keep their full value here.
            // Missing numeric keys become 0.
            uid = obj.optLong("uid");
            type = obj.optInt("type");
            followersCount = obj.optInt("followers_count");
            friendsCount = obj.optInt("friends_count");
            blacklistCount = obj.optInt("blacklist_count");
            gender = obj.optInt("gender");
            phone = obj.optString("phone");
            username = obj.optString("username");
            nickname = obj.optString("nickname");
            avatar = obj.optString("avatar");
            signature = obj.optString("signature");
            predictionCount = obj.optInt("prediction_count");
            favoriteCount = obj.optInt("favorite_count");
            liveCount = obj.optInt("live_count");
            relation = obj.optInt("relation");
            balance = obj.optInt("balance");
            // optString returns a nested location object as its JSON text, which LocationInfo
            // parses again.
            locStr = obj.optString("location");
            // A JSON null reads back as the text "null". That value and a missing key both leave
            // location null.
            if ((!TextUtils.isEmpty(locStr)) && (!locStr.equals("null")))
                this.location = new LocationInfo(locStr);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "UserInfo json init exception!");
        }
    }

	/**
     * Constructor.
     *
     * @param obj JSON Object
     */
	public UserInfo(JSONObject obj) {
		String locStr;
		// Reads the same keys with the same defaults as the string constructor, without the parse
		// step that can fail.
		uid = obj.optLong("uid");
        type = obj.optInt("type");
        followersCount = obj.optInt("followers_count");
        friendsCount = obj.optInt("friends_count");
        blacklistCount = obj.optInt("blacklist_count");
        gender = obj.optInt("gender");
        phone = obj.optString("phone");
        username = obj.optString("username");
        nickname = obj.optString("nickname");
        avatar = obj.optString("avatar");
        signature = obj.optString("signature");
        predictionCount = obj.optInt("prediction_count");
        favoriteCount = obj.optInt("favorite_count");
        liveCount = obj.optInt("live_count");
        relation = obj.optInt("relation");
        balance = obj.optInt("balance");
        locStr = obj.optString("location");
        if ((!TextUtils.isEmpty(locStr)) && (!locStr.equals("null")))
            this.location = new LocationInfo(locStr);
	}

    /**
     * Convert to JSON string.
     *
     * @return JSON string
     */
    public String toJsonString() {
        String jsonStr = "";
        JSONObject obj;
        LocationInfo loc;
        try {
            obj = new JSONObject();
            // uid is written as a long, matching the optLong read.
            obj.put("uid", uid);
            obj.put("type", type);
            obj.put("followers_count", followersCount);
            obj.put("friends_count", friendsCount);
            obj.put("blacklist_count", blacklistCount);
            obj.put("gender", gender);
            obj.put("phone", phone);
            obj.put("username", username);
            obj.put("nickname", nickname);
            obj.put("avatar", avatar);
            obj.put("signature", signature);
            obj.put("prediction_count", predictionCount);
            obj.put("favorite_count", favoriteCount);
            obj.put("live_count", liveCount);
            obj.put("relation", relation);
            obj.put("balance", balance);
            loc = this.location;
            // A null location is written as an empty string, which the constructors' isEmpty check
            // turns back into a null location.
            if (loc == null) {
                obj.put("location", "");
            } else {
                // Nested as a string rather than an object; the constructors' optString reads it
                // back as that same text.
                obj.put("location", loc.toJsonString());
            }
            // If building fails, the method returns an empty string.
            jsonStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Logger out info.
     */
    public void logInfo() {
        Logger.info(TAG, "uid " + uid + " type " + type + " followers_count "
        + followersCount + " friends_count "+ friendsCount + " blacklist_count " +
        blacklistCount + " gender " + gender + " phone " + phone + " username " + username +
        " nickname " + nickname + " avatar " + avatar + " signature " + signature + " prediction_count " +
        predictionCount + " favorite_count " + favoriteCount + " live_count " + liveCount + " balance " +
        balance + " relation " +
        relation + " ");
        // location is null when the JSON had none, so it is checked before logging.
        if (location != null)
            location.logInfo();
    }

    /** Keeps this account at the top of the login screen's recent accounts, as a login does. */
    public void save() {
        // The account is added first so that the JSON toAccountsJson builds next already holds it.
        // All three calls pass the same 1.
        DataManager.getInstance().addRecentAccount(username, 1);
        AppPreferences.saveAccount(WeWatchApplication.getInstance(), DataManager.getInstance().toAccountsJson(1), 1);
    }
}
