/*
 * Shows one user's profile inside the host activity. It parses a UserInfo from the "userinfo"
 * argument, takes over the activity's shared title bar, and fills a single XListView through
 * FollowListAdapter with three tabs: live sessions (index 0), follows (1) and fans (2). Each tab
 * is filled by a paged request on the application's global request queue. Listener objects built
 * with this fragment feed the replies to the handle* methods, which merge the pages into the
 * per-tab lists and set pull-to-load from the selected tab's entry in mHasNext. The profile and
 * list loads do nothing until mUserInfo is set. The fragment also adds or removes the user from
 * the blacklist, opens a menu dialog, shares sessions, and reports the user with a screenshot of
 * the window.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.FollowListAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.TimeFormatUtil;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.share.ShareHelper.Type;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情
 */
public class UserDetailFragment extends Fragment {

    /**
     * Used only for the warning that reportViolation logs when no user is loaded.
     */
    private static final String TAG = "UserInfoFragment";

    /**
     * shareSession branches on the literal values 0, 1 and 2, mapping them to WeiXin, Circle and
     * SinaWeibo; the values 3 and 4 reach no branch there, so nothing is shared for them.
     */
    private static final int SHARE_TYPE_WECHAT_FRIEND = 0x0000; // 微信朋友
    private static final int SHARE_TYPE_WECHAT = 0x0001; // 微信朋友圈
    private static final int SHARE_TYPE_WEIBO = 0x0002; // 微博
    private static final int SHARE_TYPE_QR = 0x0003; // 二维码
    private static final int SHARE_TYPE_LINK = 0x0004; // 链接

    /**
     * Stays null unless onActivityCreated finds a non-empty "userinfo" argument. Later it is
     * replaced by user-info replies whose uid matches, and by blacklist replies that carry a
     * target.
     */
    UserInfo mUserInfo = null;
    Handler mHandler = null;
    XListView mXListView = null;
    FollowListAdapter mAdapter = null;
    /**
     * Pages of live sessions are appended here. Its size is the offset for the next LOAD_MORE
     * request, just as mFollowsList and mFansList are for their tabs.
     */
    ArrayList<LiveSessionInfo> mSessionList = new ArrayList<LiveSessionInfo>();
    ArrayList<UserInfo> mFollowsList = new ArrayList<UserInfo>();
    ArrayList<UserInfo> mFansList = new ArrayList<UserInfo>();
    Dialog mMenuDialog = null;
    int mSelectedPosition = -1;
    ImageView mBackBtn = null;
    ImageView mBlackListBtn = null;
    /**
     * Drives which blacklist icon is shown, so initTitleBar can restore the same icon whenever it
     * rebuilds the title bar.
     */
    boolean mInMyBlackList = false;
    /**
     * Handed to FollowListAdapter as its listener when the adapter is created.
     */
    UserDetailTabListener mListener = new UserDetailTabListener(this);
    /**
     * Selected tab: 0 for live, 1 for follows, 2 for fans. Both response handlers use it to pick
     * which mHasNext entry sets the load-more state.
     */
    int mTabIndex = 0;
    Dialog mConfirmDialog = null;
    UserDetailFragment mUserDetailFragment = null;
    LinearLayout mSuspendedTab = null;
    /**
     * Tab containers use the same indices as mTabIndex.
     */
    RelativeLayout[] mTabViews = new RelativeLayout[3];
    private TextView mLiveNum = null;
    private TextView mFollowsNum = null;
    private TextView mFansNum = null;
    /**
     * Per-tab has_next values from the server, indexed like mTabIndex; setLoadMoreEnabled treats
     * only 1 as "more pages". mListPosition is zeroed together with it.
     */
    int[] mHasNext = new int[3];
    int[] mListPosition = new int[3];

    // 刷新
    public static final int REFRESH = 0;

    // 加载更多
    public static final int LOAD_MORE = 1;

    /**
     * One listener instance serves both the back button and the blacklist button; initTitleBar
     * attaches it to both views.
     */
    private View.OnClickListener mOnClickListener = new BackOrBlackListClickListener(this);

    /**
     * Installed on the XListView as its pull-refresh and load-more listener.
     */
    private ItemActionListener mXListViewListener = new ListRefreshListener(this);

    private AdapterView.OnItemClickListener mOnItemClickListener = new TabItemClickListener(
            this);

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new UserDetailItemLongClickListener(
            this);

    /**
     * Shared by all three clickable rows of the menu dialog.
     */
    View.OnClickListener mDialogClickListener = new UserDetailMenuClickListener(this);

    /**
     * Inflates with attachToRoot false, because the fragment framework adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_detail_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the argument handling below, because it assigns mBlackListBtn, which
        // updateBlackListButton and the visibility calls then use.
        initTitleBar();

        Bundle bundle = getArguments();
        // A missing key gives the default "", so parsing is skipped, mUserInfo stays null, and
        // every later load returns early.
        String userInfo = bundle.getString("userinfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            mUserInfo = new UserInfo(userInfo);

            // When bit value 4 of relation is set, the button starts in its in-blacklist state;
            // otherwise it keeps the state set by initTitleBar.
            if ((mUserInfo.relation & 4) == 4) {
                updateBlackListButton(true);
            }

            // Hides the blacklist button when the profile belongs to the logged-in user.
            if (mUserInfo.uid != DataManager.getInstance().getUserId()) {
                mBlackListBtn.setVisibility(View.VISIBLE);
            } else {
                mBlackListBtn.setVisibility(View.GONE);
            }

        }
        // The adapter may receive a null user here when no argument was given.
        mAdapter = new FollowListAdapter(getActivity(), mUserInfo, mListener);
        mXListView = (XListView) getView().findViewById(R.id.anchor_info_show_list);
        // Load-more starts enabled and pull-refresh stays disabled. setLoadMoreEnabled later
        // switches load-more off once the selected tab reports no next page.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(mXListViewListener);
        mXListView.setOnItemClickListener(mOnItemClickListener);
        mXListView.setOnItemLongClickListener(mOnItemLongClickListener);
        mXListView.setAdapter(mAdapter);

        // Same tab wiring as initSuspendedTab. The header is set up and then hidden; its count
        // views must exist before updateCounts runs.
        mSuspendedTab = (LinearLayout) getView().findViewById(R.id.anchor_info_suspended_tab);
        mTabViews[0] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_live_lay);
        mTabViews[1] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_follows_lay);
        mTabViews[2] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_fans_lay);
        mTabViews[0].setOnClickListener(new UserDetailTabClickListener(this));
        mTabViews[1].setOnClickListener(new UserDetailSecondTabClickListener(this));
        mTabViews[2].setOnClickListener(new TabClickListener(this));
        mLiveNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_lives_num);
        mFollowsNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_follows_num);
        mFansNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_fans_num);
        // Does nothing when mUserInfo is null.
        updateCounts();

        // Resets the paging state of all three tabs.
        for (int i = 0; i < 3; i++) {
            mHasNext[i] = 0;
            mListPosition[i] = 0;
        }
        mSuspendedTab.setVisibility(View.GONE);
        mXListView.setOnScrollListener(new ListScrollListener(this));

        // select live tab
        mAdapter.setTabType(0);
        // Must match the tab type set on the adapter, since the handlers read mHasNext[mTabIndex].
        mTabIndex = 0;

        // Only the profile is requested here. onActivityCreated asks for none of the three lists;
        // onHiddenChanged requests them when the fragment is shown again.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        // On first start this runs after onActivityCreated, so two profile requests go out. Each
        // matching reply replaces mUserInfo in handleUserInfo.
        super.onResume();
        loadUserInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the lists makes the next LOAD_MORE offset 0. The adapter is only notified if
        // onActivityCreated created it.
        mSessionList.clear();
        mFansList.clear();
        mFollowsList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // All four requests go out at once. The three list loads use REFRESH, so each handler
        // clears its list before appending, whatever order the replies arrive in.
        if (!hidden) {
            // 重新显示时重置标题栏并刷新数据
            initTitleBar();
            loadUserInfo();
            loadSessions(REFRESH);
            loadFollowsList(REFRESH);
            loadFansList(REFRESH);
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Repeats the tab wiring from onActivityCreated. mXListView must already be assigned, because
     * the last step installs a scroll listener on it.
     */
    private void initSuspendedTab() {
        mSuspendedTab = (LinearLayout) getView().findViewById(R.id.anchor_info_suspended_tab);
        mTabViews[0] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_live_lay);
        mTabViews[1] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_follows_lay);
        mTabViews[2] = (RelativeLayout) mSuspendedTab.findViewById(R.id.show_info_fans_lay);
        mTabViews[0].setOnClickListener(new UserDetailTabClickListener(this));
        mTabViews[1].setOnClickListener(new UserDetailSecondTabClickListener(this));
        mTabViews[2].setOnClickListener(new TabClickListener(this));
        mLiveNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_lives_num);
        mFollowsNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_follows_num);
        mFansNum = (TextView) mSuspendedTab.findViewById(R.id.show_info_fans_num);
        updateCounts();
        for (int i = 0; i < 3; i++) {
            mHasNext[i] = 0;
            mListPosition[i] = 0;
        }
        mSuspendedTab.setVisibility(View.GONE);
        mXListView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * mLiveNum, mFollowsNum and mFansNum must already be looked up. A live count of 120 shows
     * "99+", and 99 shows "99". The other two counts go through TimeFormatUtil.formatCount.
     */
    private void updateCounts() {
        if (mUserInfo == null) {
            return;
        }
        if (mUserInfo.liveCount > 99) {
            mLiveNum.setText(String.format("%s", "99+"));
        } else {
            mLiveNum.setText(String.format("%d", mUserInfo.liveCount));
        }
        mFollowsNum.setText(TimeFormatUtil.formatCount(mUserInfo.friendsCount));
        mFansNum.setText(TimeFormatUtil.formatCount(mUserInfo.followersCount));
    }

    /**
     * Requires mBlackListBtn, which initTitleBar assigns. The field is updated first so the icon
     * and the state stay together.
     */
    void updateBlackListButton(boolean inBlackList) {
        mInMyBlackList = inBlackList;
        if (mInMyBlackList) {
            mBlackListBtn.setImageResource(R.drawable.icon_remove_black_list);
        } else {
            mBlackListBtn.setImageResource(R.drawable.icon_black_list);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Works on views owned by the activity, so getActivity() must be non-null, which is the
        // case from onActivityCreated onward.
        getActivity().findViewById(R.id.title_wrapper).setVisibility(View.GONE);

        TextView titleText = ((TextView) getActivity().findViewById(R.id.webview_title));
        // The title is only made visible when the profile-setting back control is not visible;
        // otherwise its visibility is left unchanged. The text is set in both cases.
        if (getActivity().findViewById(R.id.profile_setting_back).getVisibility() != View.VISIBLE) {
            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(R.string.tab_anchor_info);

        // The activity's back view is re-pointed to this fragment's click listener every time the
        // title bar is built.
        mBackBtn = (ImageView) getActivity().findViewById(R.id.webview_back);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setImageResource(R.drawable.icon_back);
        mBackBtn.setOnClickListener(mOnClickListener);

        ((ImageView) getActivity().findViewById(R.id.webview_progress)).setVisibility(View.GONE);

        // The webview close view is reused as the blacklist button; its icon is set from the
        // current blacklist state each time the title bar is built.
        mBlackListBtn = (ImageView) getActivity().findViewById(R.id.webview_close);
        updateBlackListButton(mInMyBlackList);
        mBlackListBtn.setOnClickListener(mOnClickListener);

        // The share view is made visible here; this code attaches no click listener to it.
        getActivity().findViewById(R.id.webview_share).setVisibility(View.VISIBLE);

        ((LinearLayout) getActivity().findViewById(R.id.profile_setting_wrapper))
                .setVisibility(View.GONE);

        getActivity().findViewById(R.id.navigation_bar_background).setVisibility(View.GONE);

        // initTitleBar also runs from onHiddenChanged, so the enter event is reported on first
        // creation and again on every reshow.
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_UserInfo_Enter_Click, null);
    }

    /**
     * add chooses between the add and remove endpoints. mUserInfo must be non-null here; the load
     * methods have a guard for this, but this method does not. The reply is passed to
     * BlackListResponseListener or BlackListErrorListener, each built with this fragment.
     */
    void changeBlackList(final boolean add) {
        long uid = mUserInfo.uid;
        BlackListResponseListener liveResponse = new BlackListResponseListener(this);
        BlackListErrorListener liveError = new BlackListErrorListener(this);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("uid", uid + "");

        String apiStr = "";
        if (add) {
            ApiConfig.getInstance();
            apiStr = ApiConfig.getUrl("/user/blacklist/add");

        } else {
            ApiConfig.getInstance();
            apiStr = ApiConfig.getUrl("/user/blacklist/remove");

        }
        // 1: POST
        JsonRequest req = new JsonRequest(1, apiStr, params, liveResponse,
                liveError);
        WeWatchApplication.getInstance().gRequestQueue.add(req);
    }

    /**
     * Only the user object and the adapter are refreshed. mInMyBlackList, the button icon and the
     * header counts are left as they were.
     */
    void handleBlackListResult(final JSONObject response) {
        int resultCode = response.optInt("result_code");
        String resultDesc = response.optString("result_desc");

        if (resultCode == 0) {
            Logger.info("WW", "add user to blacklist successfully!");
            String userString = response.optString("target");
            // An empty or missing target keeps the previous user.
            if (!TextUtils.isEmpty(userString)) {
                mUserInfo = new UserInfo(userString);
                mAdapter.setUser(mUserInfo);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Logger.info("WW", "add user to blacklist failed " + resultDesc);
            // The error is shown with the server's result code. mUserInfo is unchanged on failure.
            ApiErrorHandler.getInstance().showError(getActivity(), resultCode, null);
        }
    }

    /**
     * The dialog is built on the first call and reused on later calls. All three rows report to
     * mDialogClickListener, which receives the clicked row as its view.
     */
    void showMenuDialog() {
        if (mMenuDialog == null) {
            mMenuDialog = new Dialog(getActivity(), R.style.tran_dialog);
            mMenuDialog.setContentView(R.layout.user_detail_dialog_layout);

            // 去掉下面的title
            View parentView = mMenuDialog.findViewById(R.id.webview_title);
            parentView.setVisibility(View.GONE);

            RelativeLayout complaintsLayout = (RelativeLayout) mMenuDialog
                    .findViewById(R.id.dl_share_live_url);
            complaintsLayout.setOnClickListener(mDialogClickListener);
            RelativeLayout shareLayout = (RelativeLayout) mMenuDialog
                    .findViewById(R.id.dl_share_live_wechat);
            shareLayout.setOnClickListener(mDialogClickListener);
            RelativeLayout addBlacklistLayout = (RelativeLayout) mMenuDialog
                    .findViewById(R.id.dl_share_live_weibo);
            addBlacklistLayout.setOnClickListener(mDialogClickListener);
        }

        mMenuDialog.show();
    }

    void loadFollowsList(final int loadType) {
        // The offset is computed before the null check. REFRESH always asks from 0. With 40
        // follows already loaded, LOAD_MORE sends offset 40 and count 20.
        int offset = (loadType == REFRESH ? 0 : mFollowsList.size());

        if (mUserInfo == null) {
            return;
        }
        long uid = mUserInfo.uid;
        UserDetailActionResponseListener liveResponse = new UserDetailActionResponseListener(this,
                loadType);
        UserDetailActionErrorListener liveError = new UserDetailActionErrorListener(this);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("uid", uid + "");
        params.put("offset", offset + "");
        // Users are paged 20 at a time; sessions use 10.
        params.put("count", "20");

        ApiConfig.getInstance();
        String apiStr = ApiConfig.getUrl("/user/friends");
        // 0: GET
        JsonRequest req = new JsonRequest(0,
                apiStr, params, liveResponse, liveError);
        WeWatchApplication.getInstance().gRequestQueue.add(req);

        // Reported on every request, including the REFRESH calls from onHiddenChanged, not only on
        // a tab click.
        HiidoReporter.reportClickEvent(
                ReportAction.REPORT_ACTION_UserInfo_FocusTab_Click, null);
    }

    /**
     * type selects the list: 1 is follows and 2 is fans, matching indices 1 and 2 of mHasNext and
     * mListPosition. Any other type changes no list but still notifies the adapter and reapplies
     * the selected tab's has_next. The list views stop their refresh and load-more indicators
     * before the result code is checked, so they stop on failure too.
     */
    void handleUserList(final JSONObject response, final int loadType, final int type) {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();

        int resultCode = response.optInt("result_code");
        String resultDesc = response.optString("result_desc");

        if (resultCode == 0) {
            Logger.info("WW", "handleUserList successfully!");
            // A missing or malformed array gives an empty or partial list, so a bad page adds
            // nothing rather than failing.
            String userArray = response.optString("users");
            ArrayList<UserInfo> userInfos = parseUsers(userArray);

            int hasNext = response.optInt("has_next");
            if (type == 1) {
                // REFRESH drops the earlier pages before appending, so reloading does not
                // duplicate users. LOAD_MORE only appends.
                if (loadType == REFRESH) {
                    mFollowsList.clear();
                }
                mFollowsList.addAll(userInfos);
                mAdapter.setFollowedUsers(mFollowsList);
                mHasNext[1] = hasNext;
            } else if (type == 2) {
                if (loadType == REFRESH) {
                    mFansList.clear();
                }
                mFansList.addAll(userInfos);
                mAdapter.setFansUsers(mFansList);
                mHasNext[2] = hasNext;
            }
            mAdapter.notifyDataSetChanged();
            // Example: with the live tab selected, a fans reply updates mHasNext[2], but load-more
            // still follows mHasNext[0].
            setLoadMoreEnabled(mHasNext[mTabIndex]);
        } else {
            // Failure is only logged here, with no error shown, unlike the profile and session
            // handlers.
            Logger.error("WW", "handleUserList failed due to " + resultDesc);
        }
    }

    /**
     * Same paging as loadFollowsList, but against the followers endpoint and mFansList, with its
     * own listener pair.
     */
    void loadFansList(final int loadType) {

        int offset = (loadType == REFRESH ? 0 : mFansList.size());

        if (mUserInfo == null) {
            return;
        }
        long uid = mUserInfo.uid;
        UserDetailSecondActionResponseListener liveResponse = new UserDetailSecondActionResponseListener(this,
                loadType);
        UserDetailSecondActionErrorListener liveError = new UserDetailSecondActionErrorListener(this);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("uid", uid + "");
        params.put("offset", offset + "");
        params.put("count", "20");

        ApiConfig.getInstance();
        String apiStr = ApiConfig.getUrl("/user/followers");
        // 0: GET
        JsonRequest req = new JsonRequest(0,
                apiStr, params, liveResponse, liveError);
        WeWatchApplication.getInstance().gRequestQueue.add(req);

        HiidoReporter.reportClickEvent(
                ReportAction.REPORT_ACTION_UserInfo_FansTab_Click, null);

    }

    /**
     * JSONArray throws on unparsable text, which gives an empty list. A bad element stops the loop
     * and keeps the users parsed before it.
     */
    private static ArrayList<UserInfo> parseUsers(final String array) {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        try {
            JSONArray sessions = new JSONArray(array);
            for (int i = 0; i < sessions.length(); i++) {
                users.add(new UserInfo(sessions.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return users;
    }

    /**
     * Sends the ticket, plus the uid unless uid is -1. The reply is routed through
     * UserInfoResponseListener and UserInfoErrorListener.
     */
    private void loadUserInfo() {
        if (mUserInfo == null) {
            return;
        }
        long uid = mUserInfo.uid;
        UserInfoResponseListener liveResponse = new UserInfoResponseListener(this);
        UserInfoErrorListener liveError = new UserInfoErrorListener(this);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        if (uid != -1) {
            params.put("uid", uid + "");
        }

        ApiConfig.getInstance();
        String apiStr = ApiConfig.getUrl("/user/info");
        // 0: GET
        JsonRequest req = new JsonRequest(0,
                apiStr, params, liveResponse, liveError);
        WeWatchApplication.getInstance().gRequestQueue.add(req);
    }

    /**
     * Runs only after loadUserInfo, which needs mUserInfo non-null.
     */
    final void handleUserInfo(final JSONObject response) {
        int resultCode = response.optInt("result_code");
        String resultDesc = response.optString("result_desc");

        if (resultCode == 0) {
            Logger.info("WW", "getUserInfo success");
            String userString = response.optString("user");
            UserInfo userInfo = new UserInfo(userString);
            // A reply whose user has a different uid is ignored, so the profile cannot be replaced
            // by another user's data.
            if (userInfo.uid == mUserInfo.uid) {
                mUserInfo = userInfo;
                updateCounts();
                mAdapter.setUser(mUserInfo);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Logger.info("WW", "getUserInfo failed " + resultDesc);
            ApiErrorHandler.getInstance().showError(getActivity(), resultCode, null);
        }
    }

    /**
     * Offset follows the same rule as the user lists (REFRESH gives 0, LOAD_MORE gives the loaded
     * count), with pages of 10 sessions. No report event is sent.
     */
    final void loadSessions(final int loadType) {
        int offset = (loadType == REFRESH ? 0 : mSessionList.size());

        if (mUserInfo == null) {
            return;
        }
        long uid = mUserInfo.uid;
        UserLiveResponseListener liveResponse = new UserLiveResponseListener(this,
                loadType);
        UserLiveErrorListener liveError = new UserLiveErrorListener(this);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("uid", uid + "");
        params.put("offset", offset + "");
        params.put("count", "10");

        ApiConfig.getInstance();
        String apiStr = ApiConfig.getUrl("/user/live/info");
        // 0: GET
        JsonRequest req = new JsonRequest(0,
                apiStr, params, liveResponse, liveError);
        WeWatchApplication.getInstance().gRequestQueue.add(req);
    }

    void handleSessions(final JSONObject response, final int loadType) {
        // Both indicators stop before the result code is checked, so they also stop when the
        // request fails.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();

        int resultCode = response.optInt("result_code");
        String resultDesc = response.optString("result_desc");

        if (resultCode == 0) {
            // The list is cleared only on success, so a failed refresh leaves the earlier sessions
            // on screen.
            if (loadType == REFRESH) {
                mSessionList.clear();
            }

            String liveArray = response.optString("sessions");
            ArrayList<LiveSessionInfo> lives = parseSessions(liveArray);

            mXListView.setVisibility(View.VISIBLE);

            mSessionList.addAll(lives);
            mAdapter.setLiveItems(mSessionList);
            int hasNext = response.optInt("has_next");
            // Stores the live tab's flag; load-more is then set from the selected tab's flag,
            // which may belong to another tab.
            mHasNext[0] = hasNext;
            setLoadMoreEnabled(mHasNext[mTabIndex]);

            mAdapter.notifyDataSetChanged();
        } else {
            Logger.info("WW", "get user live failed due to " + resultDesc);
            // The error is shown with the server's result code, and the session list is left
            // unchanged.
            ApiErrorHandler.getInstance().showError(getActivity(), resultCode, null);
        }
    }

    /**
     * Only exactly 1 enables loading. 0, a missing has_next (optInt gives 0) or any other value
     * disables it.
     */
    final void setLoadMoreEnabled(final int hasNext) {
        if (hasNext == 1) {
            mXListView.setPullLoadEnable(true);
        } else {
            mXListView.setPullLoadEnable(false);
        }
    }

    /**
     * Same parsing rules as parseUsers: unparsable text gives an empty list, and a bad element
     * ends the loop.
     */
    private static ArrayList<LiveSessionInfo> parseSessions(final String array) {
        ArrayList<LiveSessionInfo> sessions = new ArrayList<LiveSessionInfo>();
        try {
            JSONArray sessionsArray = new JSONArray(array);
            for (int i = 0; i < sessionsArray.length(); i++) {
                sessions.add(new LiveSessionInfo(sessionsArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sessions;
    }

    /**
     * A null session is ignored. Types 0, 1 and 2 share to WeiXin, Circle and SinaWeibo, using the
     * session's title, a fixed description, its snapshot and its shareUrl. Any other type does
     * nothing, and each call creates a new ShareListener.
     */
    void shareSession(final LiveSessionInfo session, final int shareType) {
        Logger.info("WW", "HistoryFragment share type " + shareType);

        if (session != null) {
            String shareUrl = session.shareUrl;

            if (shareType == 0) {
                ShareListener listener = new ShareListener(this,
                        Type.WeiXin, session);
                ShareHelper.share(Type.WeiXin, getActivity(), session.title, "来看直播吧",
                        session.snapshot, shareUrl, listener);
            } else if (shareType == 1) {
                ShareListener listener = new ShareListener(this,
                        Type.Circle, session);
                ShareHelper.share(Type.Circle, getActivity(), session.title, "来看直播吧",
                        session.snapshot, shareUrl, listener);
            } else if (shareType == 2) {
                ShareListener listener = new ShareListener(this,
                        Type.SinaWeibo, session);
                ShareHelper.share(Type.SinaWeibo, getActivity(), session.title, "来看直播吧",
                        session.snapshot, shareUrl, listener);
            }
        }
    }

    /**
     * Same branches as shareSession but without the null check, so session must be non-null.
     */
    private void shareSessionNoCheck(final LiveSessionInfo session, final int shareType) {

        String shareUrl = session.shareUrl;

        if (shareType == 0) {
            ShareListener listener = new ShareListener(this,
                    Type.WeiXin, session);
            ShareHelper.share(Type.WeiXin, getActivity(), session.title, "来看直播吧",
                    session.snapshot, shareUrl, listener);
        } else if (shareType == 1) {
            ShareListener listener = new ShareListener(this,
                    Type.Circle, session);
            ShareHelper.share(Type.Circle, getActivity(), session.title, "来看直播吧",
                    session.snapshot, shareUrl, listener);
        } else if (shareType == 2) {
            ShareListener listener = new ShareListener(this,
                    Type.SinaWeibo, session);
            ShareHelper.share(Type.SinaWeibo, getActivity(), session.title, "来看直播吧",
                    session.snapshot, shareUrl, listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareHelper.onAuthorizeResult, whatever the requestCode.
        ShareHelper.onAuthorizeResult(requestCode, resultCode, data);
    }

    /**
     * Built on the first call and reused afterwards. The two buttons get listeners that receive
     * this fragment.
     */
    void showConfirmDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new Dialog(getActivity(), R.style.tran_dialog);
            mConfirmDialog.setContentView(R.layout.confirm_two_btn_layout);
            TextView confirmTips = (TextView) mConfirmDialog
                    .findViewById(R.id.confirm_dialog_title);
            confirmTips.setText(R.string.violation_tips);

            TextView cancel = (TextView) mConfirmDialog.findViewById(R.id.confirm_dialog_left_btn);
            TextView confirm = (TextView) mConfirmDialog
                    .findViewById(R.id.confirm_dialog_confirm_right_btn);
            cancel.setOnClickListener(new ConfirmCancelClickListener(this));
            confirm.setOnClickListener(new ConfirmDialogClickListener(this));
        }

        mConfirmDialog.show();
    }

    void reportViolation() {
        if (mUserInfo == null) {
            Logger.warn(TAG, "onReportViolation user info is null!");
            return;
        }
        // The success toast is shown before the upload starts, so it appears whatever the outcome
        // of reportUser.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.report_success)
                , Toast.LENGTH_SHORT).show();
        long uid = mUserInfo.uid;
        View view = getActivity().getWindow().getDecorView();
        // Switches the window's root view to a software layer and enables its drawing cache, then
        // passes the cached bitmap of the whole window to ServerApi.reportUser along with the uid.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = view.getDrawingCache(true);
        ServerApi.reportUser(uid, "", bmp, new ReportViolationCallback(this));
    }

    /**
     * Same capture steps as reportViolation. getDrawingCache can return null when the view cannot
     * be drawn, so callers get that null.
     */
    private Bitmap captureScreen() {
        View view = getActivity().getWindow().getDecorView();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = view.getDrawingCache(true);
        return bmp;
    }
}
