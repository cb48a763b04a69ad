/*
 * Runs a search screen that finds either users or live sessions on the server and shows the
 * results in one list, with the adapter swapped when the tab changes. Typing and editor actions
 * lead to performSearch, which empties the current tab's list and asks for the first page. The
 * request listeners then pass the response to handleUserSearchResult or handleLiveSessionResult,
 * which add to that list and turn load-more on or off from has_next. While the fragment is shown
 * it hides the host activity's search bar, tabs and home tab. The search mode has to be set before
 * onActivityCreated, because initViews and setTab read it there.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.LiveReplayAdapter;
import com.yy.wewatch.adapter.UserGridAdapter;
import com.yy.wewatch.adapter.UserSelectListener;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.login.ScreenUtil;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    /**
     * Search modes. The chosen mode goes to the user grid adapter and is sent as the context
     * parameter of the user search.
     */
    public static final int ALL_MODE = 0;

    public static final int FOCUS_MODE = 1;

    public static final int FANS_MODE = 2;

    public static final int BLACKLIST_MODE = 3;

    /**
     * Tab identifiers compared against mCurrTab; setTab and performSearch act only on these two
     * values.
     */
    public static final int TAB_USER = 0x3e8;

    public static final int TAB_LIVE = 0x3e9;

    /**
     * REFRESH_ALL asks for offset zero and replaces the list; any other flag, such as
     * REFRESH_OFFSET, appends from the current list size.
     */
    public static final int REFRESH_ALL = 0;

    public static final int REFRESH_OFFSET = 1;

    /**
     * Stays -1 until setSearchMode is called. Since -1 is not ALL_MODE, initViews then takes the
     * hinted, animated branch, and -1 is sent to the server unchanged.
     */
    private int mSearchMode = -1;

    int mCurrTab = TAB_USER;

    ImageView mFragmentSearchImg = null;

    XListView mXListView = null;

    EditText mEditText = null;

    private RelativeLayout mSearchRelativeLayout = null, mSearchBackgroundRelativeLayout = null;

    LinearLayout mLinearLayoutSearchNoResult = null;

    TextView mTextviewCancel = null;

    UserGridAdapter mSearchUserAdapter = null;

    LiveReplayAdapter mSearchLiveSessionAdapter = null;

    /**
     * Shared with each UserGridAdapter that setTab creates; it is changed in place and the adapter
     * notified, never replaced.
     */
    ArrayList<UserInfo> mMemberList = new ArrayList<UserInfo>();

    ArrayList<LiveSessionInfo> mSessionInfoList = new ArrayList<LiveSessionInfo>();

    /**
     * Text of the last search run. While it is empty, a tab switch makes no request and the
     * no-result panel is never shown.
     */
    String mSearchContent = "";

    /**
     * Created once and reused on later selections, so the same instance is shown again rather than
     * added a second time.
     */
    UserDetailFragment mUserInfoFragment = null;

    // ========================= Event Listener Begin
    // ======================================//
    private View.OnClickListener mOnClickListener = new SearchFragmentClickListener(this);

    private UserSelectListener mOnSearchUserInfoAdapterListener = new SearchUserClickListener(this);

    private TextWatcher mTextWatcher = new SearchTextWatcher(this);

    private TextView.OnEditorActionListener mOnEditorActionListener = new SearchEditorActionListener(this);

    private ItemActionListener mXListViewListener = new SearchListListener(this);

    private AdapterView.OnItemClickListener mOnItemClickListener = new SearchItemClickListener(this);
    /**
     * Passed to the detail fragment in showUserDetail; SearchResultHandler holds this fragment.
     */
    Handler mHandler = new SearchResultHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_search_layout, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because initViews relies on getView(), which is set only after
        // onCreateView has returned.
        initViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the text and both lists because the same instance may be attached again later,
        // and shows the activity's search bar again after hideMainViews hid it.
        mSearchContent = "";
        mEditText.setText("");
        mMemberList.clear();
        mSessionInfoList.clear();
        getActivity().findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().remove(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        mEditText.setText("");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info("WW", "SearchFragment onAttach");
        // Needs a host activity that contains the search_layout, ll_tabs and home_tab_layout ids.
        hideMainViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the host views again when this fragment reappears, for example after Back leaves
        // the detail fragment that showUserDetail showed by hiding this one.
        if (!hidden) {
            hideMainViews();
        }
    }

    private void hideMainViews() {
        getActivity().findViewById(R.id.search_layout).setVisibility(View.GONE);
        ((LinearLayout)getActivity().findViewById(R.id.ll_tabs)).setVisibility(View.GONE);
        getActivity().findViewById(R.id.home_tab_layout).setVisibility(View.GONE);
    }

    private void initViews() {
           mEditText = (EditText) getView().findViewById(R.id.fragment_search_edit);
           mEditText.setOnEditorActionListener(mOnEditorActionListener);
           mEditText.addTextChangedListener(mTextWatcher);
           // Focus is taken first so the keyboard that setTab opens goes to this field.
           mEditText.requestFocus();

           mSearchRelativeLayout = (RelativeLayout) getView().findViewById(R.id.fragment_search_rl);
           mSearchBackgroundRelativeLayout = (RelativeLayout) getView().findViewById(R.id.fragment_search_rl_bg);
           mFragmentSearchImg = (ImageView) getView().findViewById(R.id.fragment_search_img);
           mFragmentSearchImg.setOnClickListener(mOnClickListener);
           mTextviewCancel = (TextView) getView().findViewById(R.id.fragment_search_cancle);
           mTextviewCancel.setOnClickListener(mOnClickListener);
           mLinearLayoutSearchNoResult = (LinearLayout) getView().findViewById(R.id.search_no_result);
           mXListView = (XListView) getView().findViewById(R.id.fragment_search_xlistview);
           // Pull-to-refresh stays off throughout; only the result handlers turn load-more on, and
           // only when the server reports has_next.
           mXListView.setPullLoadEnable(false);
           mXListView.setPullRefreshEnable(false);
           mXListView.setXListViewListener(mXListViewListener);
           mSearchBackgroundRelativeLayout.setVisibility(View.VISIBLE);

           // Any mode but ALL_MODE, including the unset -1, gets the user hint and a slide-in
           // search bar; ALL_MODE instead moves the no-result panel 50dp down.
           if (mSearchMode != ALL_MODE) {

               mEditText.setHint(Html.fromHtml("<small>" + getString(R.string.user_search) + "</small>"));
               if (mSearchRelativeLayout != null) {
                   // A from-X of 1.0 relative to the parent starts the bar one full parent width
                   // to the right, and it slides back to its laid-out place over 500 ms.
                   TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                   translateAnimation.setDuration(500);
                   mSearchRelativeLayout.startAnimation(translateAnimation);
               }

           } else {

               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayoutSearchNoResult.getLayoutParams();
               layoutParams.topMargin = ScreenUtil.dipToPx(getActivity(), 50.0f);
               mLinearLayoutSearchNoResult.setLayoutParams(layoutParams);

           }

           // Opens on the user tab, which creates the user adapter; mSearchContent is still empty
           // here, so no request is made yet.
           setTab(TAB_USER);
    }

    /**
     * Same slide-in as in initViews.
     */
    private void startSearchAnimation() {
        if (mSearchRelativeLayout != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            translateAnimation.setDuration(500);
            mSearchRelativeLayout.startAnimation(translateAnimation);
        }
    }

    /**
     * Empties only the current tab's list and redraws it at once, so old results vanish before the
     * new page arrives. The other tab's list keeps its items until that tab is selected, and then
     * setTab searches again.
     */
    void performSearch() {
        mSearchContent = mEditText.getText().toString();
        if (mCurrTab == TAB_LIVE) {

            mSessionInfoList.clear();
            if (mSearchLiveSessionAdapter != null) {
                mSearchLiveSessionAdapter.notifyDataSetChanged();
            }
            searchLiveSessions(mSearchContent, REFRESH_ALL);

        } else if (mCurrTab == TAB_USER) {

            mMemberList.clear();
            if (mSearchUserAdapter != null) {
                mSearchUserAdapter.notifyDataSetChanged();
            }
            searchUsers(mSearchContent, REFRESH_ALL);

        }
    }

    /**
     * Builds a new adapter over the shared list on every switch and repeats the last search from
     * offset zero if there is one. The live tab gets an item click listener; the user tab clears
     * it, since user picks come through UserSelectListener.
     */
    public void setTab(int tab) {
        SoftInputHelper.showKeyboard(mEditText,getActivity());
        if (tab == TAB_LIVE) {
            mCurrTab = TAB_LIVE;

            mSearchLiveSessionAdapter = new LiveReplayAdapter(getActivity(), mSessionInfoList);
            mXListView.setAdapter(mSearchLiveSessionAdapter);
            mXListView.setOnItemClickListener(mOnItemClickListener);
            if (!mSearchContent.isEmpty()) {
                searchLiveSessions(mSearchContent, REFRESH_ALL);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Search_LiveTab_Click,null);
        } else if (tab == TAB_USER) {
            mCurrTab = TAB_USER;

            mSearchUserAdapter = new UserGridAdapter(getActivity(), mMemberList);
            mSearchUserAdapter.setMode(mSearchMode);
            mSearchUserAdapter.setUserSelectListener(mOnSearchUserInfoAdapterListener);
            mXListView.setAdapter(mSearchUserAdapter);
            mXListView.setOnItemClickListener(null);
            if (!mSearchContent.isEmpty()) {
                searchUsers(mSearchContent, REFRESH_ALL);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Search_UserTab_Click,null);
        }

    }

    /**
     * Only takes effect if called before onActivityCreated; setTab also reads it when it builds
     * the user adapter.
     */
    public void setSearchMode(int mode) {
        mSearchMode = mode;
    }

    /**
     * Load-more is turned off and any pull animation stopped while the request runs, so the list
     * cannot start another page load. Example: with 30 users shown and REFRESH_OFFSET, offset is
     * 30 and count 30, which asks for entries 30 to 59.
     */
    void searchUsers(String searchString, int refreshFlag) {

        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.stopRefresh();
        mXListView.stopLoadMore();

        int offset = 0;
        if (refreshFlag != REFRESH_ALL) {
            offset = mMemberList.size();
        }
        int context = mSearchMode;
        int count = 30;

        // The listener carries this fragment, the search string and the flag along with the
        // request.
        SearchResultListener responseListener = new SearchResultListener(this, searchString, refreshFlag);

        RequestParams params = new RequestParams();
        params.put("ticket", DataManager.getInstance().getCachedAccount());
        params.put("offset", "" + offset);
        params.put("count", "" + count);
        params.put("name", searchString);
        params.put("context", "" + context);

        ServerApi.get(ApiConfig.getInstance().getUrl("/user/search"), params, responseListener);

    }

    /**
     * A non-zero result_code shows the server error and leaves the list untouched, with load-more
     * still off as searchUsers left it. REFRESH_ALL empties the list before the page is added. The
     * no-result panel appears only when the page is empty, nothing was listed before, and there is
     * search text.
     */
    void handleUserSearchResult(String response, int refreshFlag) {

        try {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();

            JSONObject jsonObject = new JSONObject(response);

            int result_code = jsonObject.optInt("result_code");
            String result_desc = jsonObject.optString("result_desc");
            if (result_code != 0) {
                Logger.info("WW", "load member failed due to " + result_desc);
                ApiErrorHandler.getInstance().showError(getActivity(), result_code, null);
                return;
            }
            Logger.info("WW", "searchUser all successfully!, refreshMode:" + refreshFlag);
            if (refreshFlag == REFRESH_ALL) {
                mMemberList.clear();
                mSearchUserAdapter.notifyDataSetChanged();
            }

            // optString returns an empty string when users is absent; parseUserList turns that
            // into an empty list.
            String users = jsonObject.optString("users");
            ArrayList<UserInfo> resultList = parseUserList(users);
            if (resultList != null && resultList.size() > 0) {
                mMemberList.addAll(resultList);
                mLinearLayoutSearchNoResult.setVisibility(View.GONE);
                mSearchUserAdapter.notifyDataSetChanged();
            } else if (mMemberList.size() <= 0 && !mSearchContent.isEmpty()) {
                mLinearLayoutSearchNoResult.setVisibility(View.VISIBLE);
            }

            // A missing has_next counts as 0, which leaves load-more off.
            if (jsonObject.optInt("has_next") == 0) {

                mXListView.setPullLoadEnable(false);

            } else {

                mXListView.setPullLoadEnable(true);
            }

        } catch (JSONException e) {
            Logger.error("WW", "LoadMember in search responsebody json unmarshall exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. On a parse error it prints the stack trace and returns the entries
     * parsed so far; a bad third element, for example, yields the first two.
     */
    private static ArrayList<UserInfo> parseUserList(String str) {
        ArrayList<UserInfo> result = new ArrayList<UserInfo>();
        try {
            JSONArray jsonArray = new JSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                UserInfo info = new UserInfo(jsonObj);
                result.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pages like searchUsers but 20 at a time, sent as POST through the application's shared
     * request queue with a separate error listener. Example: with 40 sessions shown and
     * REFRESH_OFFSET, it asks for offset 40, count 20.
     */
    final void searchLiveSessions(String title, final int refreshFlag) {
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.stopRefresh();
        mXListView.stopLoadMore();

        int count = 20;
        int offset = 0;
        if (refreshFlag != REFRESH_ALL) {
            offset = mSessionInfoList.size();
        }

        SearchLiveSessionResponseListener responseListener = new SearchLiveSessionResponseListener(this, title, refreshFlag);

        SearchLiveSessionErrorListener errorListener = new SearchLiveSessionErrorListener(this);

        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("offset", "" + offset);
        requestParams.put("count", "" + count);
        requestParams.put("title", title);

        String apiUrl = ApiConfig.getInstance().getUrl("/live/session/search");

        // request method 1 (POST)
        JsonRequest searchLiveSessionRequest = new JsonRequest(1, apiUrl, requestParams, responseListener, errorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(searchLiveSessionRequest);
    }

    /**
     * getJSONArray throws when sessions is missing, and the broad catch then logs it and leaves
     * the list and load-more as they were. Items are added one at a time, and the adapter is
     * notified once after the loop.
     */
    void handleLiveSessionResult(JSONObject jsonObj, int refreshFlag) {

        try {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            int resultCode = jsonObj.optInt("result_code");
            String resultDesc = jsonObj.optString("result_desc");
            if (resultCode == 0) {
                Logger.info("WW", "get live activities success");
                if (refreshFlag == REFRESH_ALL) {
                    mSessionInfoList.clear();
                    mSearchLiveSessionAdapter.notifyDataSetChanged();
                }
                JSONArray livesessionArray = jsonObj.getJSONArray("sessions");
                int length = livesessionArray.length();
                if (length <= 0) {
                    if(mSessionInfoList.size() <= 0 && !mSearchContent.isEmpty()){
                        mLinearLayoutSearchNoResult.setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the has_next update, so load-more stays off.
                    return;
                }
                for (int i = 0; i < length; i++) {
                    // Runs inside the loop, so any non-empty page hides the no-result panel.
                    mLinearLayoutSearchNoResult.setVisibility(View.GONE);
                    JSONObject liveSessionObject = (JSONObject) livesessionArray.get(i);
                    LiveSessionInfo info = new LiveSessionInfo(liveSessionObject);

                    mSessionInfoList.add(info);
                }
            } else {
                Logger.info("WW", "get live activities failed due to " + resultDesc);
                ApiErrorHandler.getInstance().showError(getActivity(), resultCode, null);
                return;
            }

            if (jsonObj.optInt("has_next") == 0) {
                mXListView.setPullLoadEnable(false);
            } else {
                mXListView.setPullLoadEnable(true);
            }
            mSearchLiveSessionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("WW", "handleGetLiveSessions responsebody json unmarshall exception " + e.toString());
        }
    }

    // ================ Utilities Functions Begin
    // ======================================//
    void showUserDetail(UserInfo item) {
        if (item == null) {
            return;
        }
        if (mUserInfoFragment == null) {
            mUserInfoFragment = new UserDetailFragment();
        }
        Bundle bundle = new Bundle();
        // The user is passed as a JSON string under the userinfo key; each selection replaces the
        // arguments on the reused fragment.
        bundle.putString("userinfo", item.toJsonString());
        mUserInfoFragment.setArguments(bundle);
        mUserInfoFragment.setHandler(mHandler);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // A detail fragment that is already added is only shown again; otherwise it is added to
        // submain_fragment_container with the tag UserDetailFragment. Either way this fragment is
        // hidden, not removed, so its results stay.
        if (mUserInfoFragment.isAdded()) {
            fragmentTransaction.hide(this).show(mUserInfoFragment);
        } else {

            fragmentTransaction.add(R.id.submain_fragment_container, mUserInfoFragment, "UserDetailFragment").hide(this).show(mUserInfoFragment);
        }
        // The back stack entry lets Back undo the hide and show, which calls
        // onHiddenChanged(false) here and hides the host views again.
        fragmentTransaction.addToBackStack(null).commit();
    }

}
