/*
 * Runs the hot-words search screen: it hides the host activity's top and tab bars, slides the
 * search bar in, and shows a horizontal strip of star users, rows of hot activities and a
 * group-watch view. loadData sends three requests (star users, activity collection, hot live
 * sessions), and helper listener classes call back into this fragment to fill its lists and views.
 * initViews must run before any response is handled, because the handlers use the adapter and
 * layouts it sets up. Clicks open SearchFragment, UserDetailFragment or ActivitiesFragment in
 * R.id.live_frame_layout, each pushed on the back stack with this fragment hidden.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.UserFollowAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.SearchWeWatchView;
import com.yy.wewatch.data.ActivityInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsFragment extends Fragment {


    /**
     * Values for the state argument of handleStarUserResponse: REFRESH_ALL replaces the star user
     * list, and REFRESH_OFFSET appends a further page to it.
     */
    public static final int REFRESH_ALL = 0;
    public static final int REFRESH_OFFSET = 1;
    /**
     * Read by addHotLiveViews, which builds one clickable row per entry.
     */
    ArrayList<ActivityInfo> mHotLiveList = new ArrayList<ActivityInfo>();
    ArrayList<LiveSessionInfo> mAllWatchList = new ArrayList<LiveSessionInfo>();
    /**
     * The same list object is handed to UserFollowAdapter in initViews, so changes made here
     * appear after notifyDataSetChanged.
     */
    ArrayList<UserInfo> mStarUserList = new ArrayList<UserInfo>();

    ImageView mFragmentSearchImg = null;

    EditText mEditText = null;
    private RelativeLayout mSearchRelativeLayout = null;
    private RelativeLayout mSearchBackgroundRelativeLayout = null;
    TextView mTextviewCancel = null;
    private RecyclerView mRecyclerView = null;

    SearchWeWatchView mWeWatchLayout = null;

    LinearLayout mHotLiveLayout = null;

    View mDividerLine3 = null;
    View mDividerLine4 = null;
    TextView mGroupHotLiveText = null;
    TextView mGroupWeWatchText = null;

    UserDetailFragment mUserInfoFragment = null;
    ActivitiesFragment mActivitiesFragment = null;
    UserFollowAdapter mAdapter = null;
    /**
     * One listener is shared by the keyword EditText, the search icon and the cancel text.
     */
    private View.OnClickListener mOnClickListener = new SearchClickListener(this);
    private SearchFragment mSearchFragment = null;

    /**
     * Passed to UserDetailFragment through setHandler in showUserDetail.
     */
    Handler mHandler = new StarUserUpdateHandler(this);

    public HotWordsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragments_search_hot, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews calls getView(), which is only non-null once onCreateView has returned the
        // inflated layout; onActivityCreated runs after that.
        hideTopBars();
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bars are hidden again each time the fragment is unhidden, not only when it is
        // created.
        if (!hidden) {
            hideTopBars();
        }
    }

    private void hideTopBars() {
        // With no host activity, such as after a detach, nothing is changed.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.layout_top_bar).setVisibility(View.GONE);
            ((LinearLayout) getActivity().findViewById(R.id.ww_group_top_bar_live_mode)).setVisibility(View.GONE);
            getActivity().findViewById(R.id.layout_tab_bar).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        mEditText = (EditText) getView().findViewById(R.id.edtInputKeywordEdtView);
        mEditText.setOnClickListener(mOnClickListener);
        mEditText.requestFocus();
        mSearchRelativeLayout = (RelativeLayout) getView().findViewById(R.id.layout_searchhot_input);
        mSearchBackgroundRelativeLayout = (RelativeLayout) getView().findViewById(R.id.layout_search_live_mode);

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.user_list);
        mHotLiveLayout = (LinearLayout) getView().findViewById(R.id.live_list);
        // The adapter is given mStarUserList itself, which handleStarUserResponse later clears or
        // extends in place.
        mAdapter = new UserFollowAdapter(getActivity(), mStarUserList);
        mAdapter.positionClickListener = new StarUserClickListener(HotWordsFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        // Star users scroll sideways, and the list is not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mWeWatchLayout = (SearchWeWatchView) getView().findViewById(R.id.layout_search_wewatch);
        mWeWatchLayout.setActivity(getActivity());

        mDividerLine3 = (getView().findViewById(R.id.divider_line3));
        mDividerLine4 = (getView().findViewById(R.id.divider_line4));
        mGroupHotLiveText = (TextView) getView().findViewById(R.id.group_hotlive);
        mGroupWeWatchText = (TextView) getView().findViewById(R.id.group_wewatch);

        mFragmentSearchImg = (ImageView) getView().findViewById(R.id.img_search);
        mFragmentSearchImg.setOnClickListener(mOnClickListener);
        mTextviewCancel = (TextView) getView().findViewById(R.id.tv_back_ww_group);
        mTextviewCancel.setOnClickListener(mOnClickListener);
        mSearchBackgroundRelativeLayout.setVisibility(View.VISIBLE);
        // Runs last, so every view and listener is in place before the slide starts.
        startSearchAnimation();
    }

    private void startSearchAnimation() {
        if (mSearchRelativeLayout != null) {
            // Starts one full parent width to the right (fromX 1f relative to the parent) and ends
            // at its normal place, with no vertical movement.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setDuration(500);
            // SearchAnimationListener receives the start, end and repeat events of this animation.
            animation.setAnimationListener(new SearchAnimationListener(HotWordsFragment.this));
            mSearchRelativeLayout.startAnimation(animation);
        }
    }

    /**
     * Each of the three requests has its own listeners, so none of them waits for another's
     * result.
     */
    void loadData() {
        loadStarUsers();
        loadActivityCollection();
        loadHotLives();
    }

    private void loadStarUsers() {
        HotWordsSearchCallback starUserCallback = new HotWordsSearchCallback(this);
        RequestParams starParams = new RequestParams();
        starParams.put("ticket", DataManager.getInstance().getCachedAccount());
        // Asks for the first page: 50 users starting from offset 0.
        starParams.put("offset", "0");
        starParams.put("count", "50");
        ApiConfig.getInstance();
        // The response is delivered to HotWordsSearchCallback, which holds a reference to this
        // fragment.
        ServerApi.get(ApiConfig.getUrl("/user/stars"), starParams, starUserCallback);
    }

    private void loadActivityCollection() {
        HotLiveListListener activityListener = new HotLiveListListener(HotWordsFragment.this);
        HotLiveListErrorListener activityErrorListener = new HotLiveListErrorListener(HotWordsFragment.this);
        RequestParams params1 = new RequestParams();
        params1.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.getInstance();
        String url1 = ApiConfig.getUrl("/activity/collection");
        JsonRequest request1 = new JsonRequest(1, url1, params1, activityListener, activityErrorListener);
        // The request goes onto the application-wide request queue; the results reach
        // HotLiveListListener or HotLiveListErrorListener.
        WeWatchApplication.getInstance().gRequestQueue.add(request1);
    }

    void updateHotLiveVisibility(boolean visibile) {
        // New params are built on every call, so only the one BELOW rule added below applies to
        // the WeWatch group header.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if(visibile) {
            mDividerLine3.setVisibility(View.VISIBLE);
            mDividerLine4.setVisibility(View.VISIBLE);
            mGroupHotLiveText.setVisibility(View.VISIBLE);
            mHotLiveLayout.setVisibility(View.VISIBLE);
            // The WeWatch header is placed under the last divider of the hot-live section.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.divider_line4);
            mGroupWeWatchText.setLayoutParams(layoutParams);
        } else {
            mDividerLine3.setVisibility(View.GONE);
            mDividerLine4.setVisibility(View.GONE);
            mGroupHotLiveText.setVisibility(View.GONE);
            mHotLiveLayout.setVisibility(View.GONE);
            // With the hot-live section gone, the header is anchored to divider_line2 so it does
            // not sit under a view that is GONE.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.divider_line2);
            mGroupWeWatchText.setLayoutParams(layoutParams);
        }
    }

    void addHotLiveViews() {
        // Each call appends one row per entry to mHotLiveLayout; rows already there are left in
        // place.
        for (int i = 0; i < mHotLiveList.size(); i++) {
            ActivityInfo activityInfo = mHotLiveList.get(i);
            LinearLayout a_child = new LinearLayout(getActivity());
            a_child.setOrientation(LinearLayout.HORIZONTAL);
            // Padding of 13.33dp on the left and 6dp above and below is turned into pixels for the
            // current screen density.
            a_child.setPadding(ScreenUtil.dipToPx(getActivity(), 13.33f), ScreenUtil.dipToPx(getActivity(), 6f), 0, ScreenUtil.dipToPx(getActivity(), 6f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // 活动图标
            ImageView iconIv = new ImageView(getActivity());
            // An endedAt of 0 gets the live icon; any other value gets the not-live icon.
            if (activityInfo.endedAt == 0) {
                iconIv.setImageResource(R.drawable.activities_is_live);
            } else {
                iconIv.setImageResource(R.drawable.activities_not_live);
            }

            // 活动名称
            TextView tv = new TextView(getActivity());
            // Titles are kept to one line and cut with an ellipsis at the end.
            tv.setLines(1);
            tv.setPadding(ScreenUtil.dipToPx(getActivity(), 9.33f), ScreenUtil.dipToPx(getActivity(), 5f), 0, 0);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // This TextView overload reads the size in scaled pixels (sp).
            tv.setTextSize(18f);
            String title = activityInfo.title;
            // Colours alternate by row: even indexes get 0xffa44feb and odd ones 0xfff01961.
            final int indexColor = (i % 2) == 0 ? 0xffa44feb : 0xfff01961;
            // toHexString(0xffa44feb) gives "ffa44feb", and substring(2) drops the "ff" alpha
            // byte, leaving "a44feb" for the HTML font colour. The title sits in grey between two
            // coloured '#' marks.
            tv.setText(Html.fromHtml("<font color='#" + Integer.toHexString(indexColor).substring(2) + "'>"
                    + "# </font>"
                    + "<font color='#555555'>" + title + "</font>"
                    + "<font color='#" + Integer.toHexString(indexColor).substring(2) + "'> #</font>"));

            a_child.setLayoutParams(layoutParams);
            a_child.addView(iconIv);
            a_child.addView(tv);
            a_child.setBackgroundResource(R.drawable.hot_words_button_background);
            // A click passes this row's ActivityInfo to ActivityTitleClickListener.
            a_child.setOnClickListener(new ActivityTitleClickListener(HotWordsFragment.this, activityInfo));
            mHotLiveLayout.addView(a_child);
        }
    }

    private static void setHotLiveText(TextView tv, String title, int index) {
        // Uses the same alternating colours and '#' markup as the rows built in addHotLiveViews.
        final int indexColor = (index % 2) == 0 ? 0xffa44feb : 0xfff01961;
        tv.setText(Html.fromHtml("<font color='#" + Integer.toHexString(indexColor).substring(2) + "'>"
                + "# </font>"
                + "<font color='#555555'>" + title + "</font>"
                + "<font color='#" + Integer.toHexString(indexColor).substring(2) + "'> #</font>"));

    }

    private void loadHotLives() {
        AllWatchListListener hotListener = new AllWatchListListener(HotWordsFragment.this);
        AllWatchListErrorListener hotErrorListener = new AllWatchListErrorListener(HotWordsFragment.this);
        RequestParams params2 = new RequestParams();
        params2.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.getInstance();
        // Results go to AllWatchListListener or AllWatchListErrorListener.
        String url2 = ApiConfig.getUrl("/live/session/hot");
        JsonRequest request2 = new JsonRequest(1, url2, params2, hotListener, hotErrorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(request2);
    }


    /**
     * @param response
     * @param state    0:初始化重新加载，1：分页加载
     */
    void handleStarUserResponse(String response, int state) {
        try {
            // If the body is not a JSON object, the constructor throws, and the catch below only
            // logs it, leaving the list unchanged.
            JSONObject json = new JSONObject(response);
            int result_code = json.optInt("result_code");
            String reason = json.optString("result_desc");
            // A result_code of 0 means success; any other code is logged with result_desc and
            // passed to ApiErrorHandler for display.
            if (result_code == 0) {
                // A full refresh empties the list and tells the adapter at once. For example, with
                // 50 users shown, state REFRESH_ALL and 20 parsed users leave 20 rows, while
                // REFRESH_OFFSET leaves 70.
                if (state == REFRESH_ALL) {
                    mStarUserList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A missing "users" key gives an empty string, which parseUserList turns into an
                // empty list.
                String strUserList = json.optString("users");
                ArrayList<UserInfo> userList = parseUserList(strUserList);
                // An empty or unparseable user array adds nothing.
                if (userList != null && userList.size() > 0) {
                    mStarUserList.addAll(userList);
                    // Points the adapter back at mStarUserList before the refresh, so it shows
                    // this same list.
                    mAdapter.users = mStarUserList;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                Logger.info("WW", "get star user list failed due to " + reason);
                ApiErrorHandler.getInstance().showError(getActivity(), result_code, null);
            }
        } catch (JSONException e) {
            Logger.error("WW", "get star user list responsebody json unmarshall exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, never null. When an element fails to parse, the users read before it
     * are kept and the rest are skipped.
     */
    private static ArrayList<UserInfo> parseUserList(String param) {
        ArrayList<UserInfo> userArray = new ArrayList<UserInfo>();
        try {
            JSONArray jsonArray = new JSONArray(param);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject json = jsonArray.getJSONObject(i);
                UserInfo info = new UserInfo(json);
                userArray.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userArray;
    }

    /**
     * The SearchFragment instance is created once and reused; the mode is set before the
     * transaction commits, so it is in place when the fragment is shown.
     */
    public void showSearchFragment(int mode, Fragment hideFragment) {
        if (mSearchFragment == null) {
            mSearchFragment = new SearchFragment();
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mSearchFragment.setSearchMode(mode);
        // The fragment passed in is hidden in the same transaction, so the back stack restores it
        // when the user goes back.
        ft.hide(hideFragment);
        // The first call adds SearchFragment to the back stack; when it is already added it is
        // shown again. Either way the transaction commits with state loss allowed.
        if (!mSearchFragment.isAdded()) {
            ft.add(R.id.live_frame_layout, mSearchFragment, "SearchFragment")
                    .show(mSearchFragment).addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else {
            ft.show(mSearchFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * A null user does nothing. The user travels to the detail fragment as a JSON string under the
     * "userinfo" key.
     */
    void showUserDetail(UserInfo ui) {
        if (ui != null) {
            if (mUserInfoFragment == null) {
                mUserInfoFragment = new UserDetailFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("userinfo", ui.toJsonString());
            mUserInfoFragment.setArguments(bundle);
            mUserInfoFragment.setHandler(mHandler);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Reuses the fragment if it is already attached; otherwise it is added to
            // live_frame_layout with the tag "UserDetailFragment".
            if (mUserInfoFragment.isAdded()) {
                ft.hide(this).show(mUserInfoFragment);
            } else {
                ft.add(R.id.live_frame_layout, mUserInfoFragment, "UserDetailFragment").hide(this).show(mUserInfoFragment);
            }
            ft.addToBackStack(null);
            // Unlike showSearchFragment, this uses a plain commit(), which throws if the activity
            // has already saved its state.
            ft.commit();
        }
    }

    /**
     * A null activity does nothing. The activity travels as JSON under the "activityInfo" key to
     * one reused ActivitiesFragment.
     */
    void showActivities(ActivityInfo activityInfo) {
        if (activityInfo != null) {
            if (mActivitiesFragment == null) {
                mActivitiesFragment = new ActivitiesFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("activityInfo", activityInfo.toJson());
            mActivitiesFragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Adds the fragment to live_frame_layout with the tag "ActivitiesFragment" only on
            // first use; after that it is just shown, with this fragment hidden.
            if (mActivitiesFragment.isAdded()) {
                ft.hide(this).show(mActivitiesFragment);
            } else {
                ft.add(R.id.live_frame_layout, mActivitiesFragment, "ActivitiesFragment").hide(this).show(mActivitiesFragment);
            }

            // Going back pops this transaction, which hides the activities view and shows this
            // fragment again.
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
