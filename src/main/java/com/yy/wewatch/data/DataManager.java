/*
 * Holds business state in a lazily created shared instance: the current user, the latest live
 * session, location, cached account, auth and bytes, lists of sessions, activities and ads by
 * position, and two account-history lists. Settings are taken from SettingsCenter's shared
 * instance at construction. reset clears and nulls the lists, then drops the shared reference, so
 * the next getInstance builds a fresh object. Account-history methods pick recentAccounts or
 * favoriteAccounts through getAccountList by list type, and addRecentAccount caps its list at
 * maxHistory entries.
 */
package com.yy.wewatch.data;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务数据管理器
 **/
public final class DataManager {

    /** 类名 */
    private final String TAG = "DataManager";

    /** 最大历史值 */
    private final int maxHistory = 3;

    /** 单例 */
    private static DataManager instance = null;

    /** 配置项 */
    private SettingsCenter settings = null;

    /** 用户信息 */
    private UserInfo user = null;

    /** 最新直播场次 */
    private LiveSessionInfo liveSession = null;

    /** 地理位置信息 */
    private LocationInfo location = new LocationInfo();

    /** 会话状态 */
    private int sessionState = -1;

    /** 会话ID */
    private String sessionKey = new String("");
    /**
     * 关注列表
     */
    public ArrayList<LiveSessionInfo> followedSessions = new ArrayList<>();
    /**
     * 粉丝列表
     */
    public ArrayList<LiveSessionInfo> fansSessions = new ArrayList<>();
    /**
     * 推荐列表
     */
    public ArrayList<LiveSessionInfo> recommendSessions = new ArrayList<>();
    /**
     * 活动列表
     */
    public ArrayList<ActivityInfo> activities = new ArrayList<>();
    public ArrayList<ActivityInfo> pendingActivities = new ArrayList<>();
    public ArrayList<ActivityInfo> historyActivities = new ArrayList<>();
    /**
     * 广告列表
     */
    public HashMap<Integer, ArrayList<AdvertiseInfo>> adsByPosition = new HashMap<>();

    /**
     * 新消息数量
     */
    public int unreadCount = 0;

    /** 缓存的账号 */
    private String cachedAccount = new String("");
    /** 缓存的认证信息 */
    private String cachedAuth = new String("");
    /** 缓存的二进制对象 */
    private byte[] cachedBytes = null;

    /** 最近登录账号 */
    public ArrayList<String> recentAccounts = new ArrayList<>();

    /** 常用登录账号 */
    public ArrayList<String> favoriteAccounts = new ArrayList<>();

    /**
     * 列表类型1
     **/
    public static final int listTypeOne = 1;
    /**
     * 列表类型2
     **/
    public static final int listTypeTwo = 2;
    /**
     * ID
     **/
    public int[] ids;
    private int pageIndex = 0;
    private int totalCount = 0;

    /**
     * Public, so instances other than the shared one can be made; each one takes the shared
     * SettingsCenter when it is built.
     */
    public DataManager() {

        settings = SettingsCenter.getInstance();
    }

    /**
     * 获取业务数据管理单例类
     * @return DataManager
     */
    public static synchronized DataManager getInstance() {
        // synchronized so that concurrent first calls create a single instance; the other methods
        // here are not synchronized.
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * 设置用户
     * @param json 用户信息JSON
     */
    public final void setUser(final String json) {
        this.user = new UserInfo(json);
    }


    /**
     * 获取用户
     * @return UserInfo 用户
     */
    public final UserInfo getUser() {
        return this.user;
    }

    /**
     * 获取用户ID
     * @return long 用户ID
     */
    public final long getUserId() {
        // Returns 0 when no user is set, for example before setUser or after reset.
        return this.user == null ? 0 : this.user.uid;
    }

    /**
     * 设置直播场次
     * @param json 直播场次JSON
     */
    private void setLiveSession(final String json) {
        // A null argument clears the session instead of parsing it.
        if (json != null) {
            this.liveSession = new LiveSessionInfo(json);
        } else {
            this.liveSession = null;
        }
    }

    /**
     * 获取直播场次
     * @return LiveSessionInfo 直播场次
     */
    private LiveSessionInfo getLiveSession() {
        return this.liveSession;
    }


    /**
     * 设置地理位置
     * @param location 地理位置
     */
    public final void setLocation(final LocationInfo location) {
        this.location = location;
    }

    /**
     * 获取地理位置
     * @return LocationInfo 地理位置
     */
    private LocationInfo getLocation() {
        return this.location;
    }

    /**
     * 设置缓存的账号ID
     * @param accountId 账号ID
     */
    public final void setCachedAccount(final String accountId) {
        this.cachedAccount = accountId;
    }

    /**
     * 获取缓存的账号ID
     * @return String 账号ID
     */
    public final String getCachedAccount() {
        return this.cachedAccount;
    }

    /**
     * 设置缓存的认证信息
     * @param authKey 认证信息
     */
    public final void setCachedAuth(final String authKey) {
        this.cachedAuth = authKey;
    }

    /**
     * 获取缓存的认证信息
     * @return String 认证信息
     */
    public final String getCachedAuth() {
        return this.cachedAuth;
    }

    /**
     * 设置缓存的二进制对象
     * @param bytes 二进制对象
     */
    public final void setCachedBytes(final byte[] bytes) {
        this.cachedBytes = bytes;
    }

    /**
     * 获取缓存的二进制对象
     * @return byte[] 二进制对象
     */
    public final byte[] getCachedBytes() {
        return this.cachedBytes;
    }

    /**
     * 设置会话状态
     * @param state 会话状态
     */
    private void setSessionState(final int state) {
        this.sessionState = state;
    }

    /**
     * 获取会话状态
     * @return int 会话状态
     */
    private int getSessionState() {
        return this.sessionState;
    }

    /**
     * 设置会话Key
     * @param key 会话KEY
     */
    private void setSessionKey(final String key) {
        this.sessionKey = key;
    }

    /**
     * 获取会话Key
     * @return String 会话KEY
     */
    private String getSessionKey() {
        return this.sessionKey;
    }


    /**
     * 获取配置项
     * @return SettingsCenter 配置项
     */
    public final SettingsCenter getSettings() {
        return this.settings;
    }

    /**
     * 重置数据
     */
    public final void reset() {

        // Each list is cleared and then nulled. The null checks let reset run again on the same
        // object without a NullPointerException, but code still holding this object afterwards
        // sees null lists.
        if (followedSessions != null) {
            followedSessions.clear();
            followedSessions = null;
        }

        if (fansSessions != null) {
            fansSessions.clear();
            fansSessions = null;
        }

        if (recommendSessions != null) {
            recommendSessions.clear();
            recommendSessions = null;
        }

        if (activities != null) {
            activities.clear();
            activities = null;
        }

        if (pendingActivities != null) {
            pendingActivities.clear();
            pendingActivities = null;
        }

        if (historyActivities != null) {
            historyActivities.clear();
            historyActivities = null;
        }

        if (adsByPosition != null) {
            adsByPosition.clear();
            adsByPosition = null;
        }

        // The account-history lists, location, cachedAuth, cachedBytes and unreadCount are left as
        // they are on this object.
        this.sessionKey = "";
        this.sessionState = -1;
        this.cachedAccount = "";
        this.liveSession = null;
        this.user = null;

        // Dropping the shared reference makes the next getInstance build a new DataManager, whose
        // fields start again from their initializers.
        instance = null;
    }


    /**
     * 添加最近登录账号
     *
     */
    public final void addRecentAccount(final String UID, final int listType) {

        ArrayList<String> accounts = getAccountList(listType);

        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        // An empty UID is ignored, and a null UID throws on isEmpty.
        if (UID.isEmpty()) {
            return;
        }
        // Duplicates are skipped and keep their place. When maxHistory (3) entries already exist,
        // the oldest one at index 0 is dropped first: [a, b, c] plus d gives [b, c, d], while
        // adding b leaves [a, b, c].
        if (!accounts.contains(UID)) {
            if (accounts.size() >= maxHistory) {
                accounts.remove(0);
            }
            accounts.add(UID);
        }
    }


    /**
     * 删除账号
     *
     */
    private void removeRecentAccount(final String UID, final int listType) {

        final ArrayList<String> accounts = getAccountList(listType);

        if (accounts != null) {
            // Removes the first equal entry; an absent UID leaves the list unchanged.
            accounts.remove(UID);
        }
    }

    /**
     * 获取最近账号JSON
     * @return String 最近账号JSON
     *
     */
    public final String toAccountsJson(final int listType) {

        // Builds an array of single-key objects; for example, [a, b] gives
        // [{"account":"a"},{"account":"b"}]. Any exception yields "".
        final ArrayList<String> accounts = getAccountList(listType);

        String json = "";
        try {

            final JSONArray array = new JSONArray();
            for (final String account : accounts) {
                final JSONObject object = new JSONObject();
                object.put("account", account);
                array.put(object);
            }
            json = array.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 合并账号列表
     * @param json json化的账号列表
     *
     */
    public final void mergeAccountsJson(final String json, final int listType) {

        // Reads the shape that toAccountsJson writes and appends accounts not yet in the list, in
        // array order. Unlike addRecentAccount it applies no maxHistory limit, so merging five new
        // accounts into three gives eight.
        try {
            final JSONArray array = new JSONArray(json);

            final ArrayList<String> accounts = getAccountList(listType);

            for (int index = 0; index < array.length(); index++) {

                // A non-object element throws ClassCastException, which the JSONException catch
                // does not catch. An object without "account" yields "", which is appended like
                // any other value.
                final JSONObject object = (JSONObject) array.get(index);
                final String account = object.optString("account");
                if (!accounts.contains(account)) {
                    accounts.add(account);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> getAccountList(final int listType) {

        ArrayList<String> accouts;

        // Any listType other than listTypeTwo, including unknown values, selects recentAccounts.
        if (listType == listTypeOne) {
            accouts = recentAccounts;
        } else if (listType == listTypeTwo) {
            accouts = favoriteAccounts;
        } else {
            accouts = recentAccounts;
        }
        return accouts;
    }

    private boolean hasValidSession() {
        // A session counts as valid only when one is set and its sid is nonzero.
        return liveSession != null && liveSession.sid != 0;
    }

    /**
     * pageIndex and totalCount are stored as given with no range checks, and both start at 0.
     */
    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }
}
