/*
 * Shows a ranked user list in a RecyclerView and loads it with JSON requests placed on the
 * application's shared request queue. onActivityCreated wires up the adapter, selects index 0
 * through the selection listener, shows title bar icons and registers for network changes, and
 * onDestroy removes that registration. Each time the fragment is shown again, onHiddenChanged
 * rebuilds the shared title bar and reloads the list that mCurrentRank picks. The response
 * listeners pass the reply to applyMemberResponse, which fills mUserList, the same list object the
 * adapter reads. showUserDetail swaps in a reused UserDetailFragment through the back stack.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.adapter.RankListAdapter;
import com.yy.wewatch.adapter.RankSelectionListener;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListFragment extends Fragment implements NetworkStatusListener {

    private RecyclerView mRecyclerViewRankList = null;
    /**
     * The adapter holds this object by reference, so any change here becomes visible to it, and it
     * takes effect on screen only after notifyDataSetChanged.
     */
    ArrayList<UserInfo> mUserList = new ArrayList<UserInfo>();
    RankListAdapter mAdapter = null;
    private TextView mTitleView = null;
    /**
     * Created by the first showUserDetail call and reused by every later one.
     */
    UserDetailFragment mUserInfoFragment = null;

    ImageView mTitlebarMore = null;
    ImageView mSearchImg = null;

    /**
     * Picks what onHiddenChanged reloads: 0 loads popular, 1 loads fresh, and any other value
     * loads nothing. Starts at 0.
     */
    int mCurrentRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_rank, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRankList();
    }

    /**
     * The adapter must exist and hold its follow listener before goToRank(0) runs, because the
     * selection is routed through that same listener object.
     */
    private void initRankList() {
        mRecyclerViewRankList = (RecyclerView) getView().findViewById(R.id.recycler_rank_list);
        mAdapter = new RankListAdapter(getActivity());
        mRecyclerViewRankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewRankList.setAdapter(mAdapter);
        mAdapter.followListener = mOnRecyclerViewListener;
        goToRank(0);

        mSearchImg = (ImageView) getActivity().findViewById(R.id.iv_hall_search);
        mSearchImg.setVisibility(View.VISIBLE);

        mTitlebarMore = (ImageView) getActivity().findViewById(R.id.titlebar_more);
        mTitlebarMore.setVisibility(View.VISIBLE);

        // Paired with removeListener in onDestroy, so the monitor stops calling back once the
        // fragment is destroyed.
        NetworkMonitor.getInstance().addListener(this);

    }

    /**
     * Forwards to the selection listener rather than loading directly, so every caller shares the
     * listener's handling of the index.
     */
    public void goToRank(int rankIndex) {
        mOnRecyclerViewListener.onTabSelected(rankIndex);
    }

    private RankSelectionListener mOnRecyclerViewListener = new RankListAdapterListener(this);

    private View.OnClickListener mOnClickListener = new RankListClickListener(this);

    /**
     * Only the transition to shown does any work; hiding leaves the shared title bar as it is.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().findViewById(R.id.titlebar_root).setVisibility(View.VISIBLE);

            mTitleView = (TextView) getActivity().findViewById(R.id.title_text_label);

            // When logged in, the avatar replaces the title text only while titlebar_background is
            // not visible. When logged out, the avatar is hidden and the title text keeps its
            // current visibility.
            if (WeWatchApplication.getInstance().getLogin()) {
                if (getActivity().findViewById(R.id.titlebar_background).getVisibility() != View.VISIBLE) {
                    getActivity().findViewById(R.id.title_text_label).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.titlebar_user_avatar).setVisibility(View.VISIBLE);
                }
            } else {
                getActivity().findViewById(R.id.titlebar_user_avatar).setVisibility(View.GONE);
            }

            ImageView msgImageView = (ImageView) getActivity().findViewById(R.id.iv_private_msg);
            msgImageView.setVisibility(View.GONE);

            // This hides iv_hall_search, but mSearchImg is the same view, and it is shown again
            // below with the rank icon, so its final state is visible.
            ImageView searchImageView = (ImageView) getActivity().findViewById(R.id.iv_hall_search);
            searchImageView.setVisibility(View.GONE);

            LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.titlebar_top_right);
            layout.setVisibility(View.VISIBLE);

            getActivity().findViewById(R.id.titlebar_more_container).setVisibility(View.VISIBLE);

            // iv_hall_search
            mSearchImg.setVisibility(View.VISIBLE);
            mSearchImg.setImageResource(R.drawable.discovery_rank_icon);
            mSearchImg.setOnClickListener(mOnClickListener);

            mTitlebarMore.setVisibility(View.VISIBLE);
            mTitlebarMore.setOnClickListener(mOnClickListener);

            // Reloads on every show, so returning from the detail screen fetches the current
            // ranking again.
            if (mCurrentRank == 0) {
                loadPopularRank();
            } else if (mCurrentRank == 1) {
                loadFreshRank();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onNetworkStatusChange(int lastNetType, int curNetType) {

        Logger.debug("wewatch", "onNetworkStatusChange lastNetType " + lastNetType + " curNetType " + curNetType);

        // Types 0 and 1 count as one group here. Only a move from outside the group into it, e.g.
        // 3 to 1, triggers a login with the stored credentials; 0 to 1 or 1 to 3 does nothing.
        boolean lastIsWap = lastNetType == 0 || lastNetType == 1;
        boolean curIsWap = curNetType == 0 || curNetType == 1;

        if (!lastIsWap && curIsWap) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // getActivity() is null once the fragment is detached, and in that case the login is
            // skipped.
            if (mainActivity != null) {
                mainActivity.loginWithStoredTicket();
            }
        }
    }

    /**
     * Queues the request and returns at once. The listeners keep a reference to this fragment and
     * deliver the result later. The click report fires only while the fragment is visible, e.g.
     * when it is called from onHiddenChanged(false).
     */
    void loadPopularRank() {
        PopularListResponseListener popularListener = new PopularListResponseListener(this);

        PopularListErrorListener mErrorListener = new PopularListErrorListener(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/rank/popular");

        // method 0: GET
        JsonRequest req = new JsonRequest(0, url, requestParams, popularListener, mErrorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(req);

        if (!this.isHidden()) {
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Discovery_PopularEnter_Click, null);
        }
    }

    /**
     * Follows the same flow as loadPopularRank against the fresh endpoint, with its own listeners
     * and report action.
     */
    void loadFreshRank() {
        FreshListResponseListener freshListener = new FreshListResponseListener(this);

        FreshListErrorListener mErrorListener = new FreshListErrorListener(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());

        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/rank/fresh");
        JsonRequest req = new JsonRequest(0, url, requestParams, freshListener, mErrorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(req);

        if (!this.isHidden()) {
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Discovery_FreshEnter_Click, null);
        }
    }

    @SuppressWarnings("unused")
    private void loadCustomRank() {
        CustomListResponseListener customListener = new CustomListResponseListener(this);

        CustomListErrorListener mErrorListener = new CustomListErrorListener(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        ApiConfig.getInstance();
        String url = ApiConfig.getUrl("/rank/custom");
        JsonRequest req = new JsonRequest(0, url, requestParams, customListener, mErrorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(req);
    }

    /**
     * Only result_code 0 with at least one user replaces the adapter data. An empty list clears
     * mUserList and notifies the adapter. The first user is inserted again at the front, so 3
     * users give 4 rows, with rows 0 and 1 holding the same entry. The adapter receives this same
     * list object, not a copy. Any exception, including a missing adapter, is only logged.
     */
    void applyMemberResponse(JSONObject resBody, int rankindex) {

        try {
            int resultcode = resBody.optInt("result_code");
            String resutdesc = resBody.optString("result_desc");
            if (resultcode == 0) {

                // A missing or malformed users field gives an empty list, which takes the branch
                // that only notifies the adapter.
                ArrayList<UserInfo> users = parseUserList(resBody.optString("users"));

                mUserList.clear();
                if (users != null && users.size() > 0) {
                    mUserList.add(0, users.get(0));
                    mUserList.addAll(users);

                    if (!mUserList.isEmpty()) {
                        mAdapter.userList = mUserList;
                        mAdapter.currentRank = rankindex;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                Logger.info("WW", "load member failed due to " + resutdesc);
                ApiErrorHandler.getInstance().showError(getActivity(), resultcode, null);
            }

        } catch (Exception e) {
            Logger.error("WW", "LoadMember in ranklist responsebody json unmarshall exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the users parsed before the first bad entry: if element 2 of 5 is not an object, the
     * list holds elements 0 and 1. A string that is not an array gives an empty list rather than
     * null.
     */
    private static ArrayList<UserInfo> parseUserList(String userArrayStr) {
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

        try {
            JSONArray userArray = new JSONArray(userArrayStr);

            for (int i = 0; i < userArray.length(); ++i) {

                JSONObject userJsObj = userArray.getJSONObject(i);
                userList.add(new UserInfo(userJsObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userList;
    }

    /**
     * Does nothing when userinfo is null. The user is passed to the detail fragment as a JSON
     * string argument. The first call adds that fragment to full_fragment_container under the tag
     * UserDetailFragment, and later calls only hide this fragment and show it. The back stack
     * entry lets Back undo the swap, which shows this fragment again and so runs
     * onHiddenChanged(false) and a reload.
     */
    void showUserDetail(UserInfo userinfo) {
        if (userinfo != null) {

            if (mUserInfoFragment == null) {
                mUserInfoFragment = new UserDetailFragment();
            }

            // 传递数据给新的fragment
            Bundle args = new Bundle();
            args.putString("userinfo", userinfo.toJsonString());
            mUserInfoFragment.setArguments(args);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (mUserInfoFragment.isAdded()) {
                transaction.hide(this).show(mUserInfoFragment);
            } else {
                transaction.add(R.id.full_fragment_container, mUserInfoFragment, "UserDetailFragment").hide(this).show(mUserInfoFragment);
            }

            transaction.addToBackStack(null).commit();
        }
    }

}
