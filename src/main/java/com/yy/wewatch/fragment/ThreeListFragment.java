/*
 * Shows one paged list of users, chosen by mode from followed users, followers or the blacklist,
 * inside a pull-to-refresh XListView. loadMembers requests up to 200 users from an offset, and
 * replies are applied by handleMemberResponse, which stops the list's loading indicators, replaces
 * mMemberList on a full refresh or appends to it on load-more, and marks the end when the server
 * reports no next page. The adapter wraps mMemberList directly, so each change to the list is
 * followed by notifyDataSetChanged. The activity title bar is reconfigured on attach and whenever
 * the fragment is shown again, and the detail and search screens are pushed on the back stack
 * while a fragment is hidden.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.adapter.FollowUserAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeListFragment extends Fragment{

	/**
	 * Mode values choose the request loadMembers sends and the title updateTitleBar shows; setMode
	 * uses the same numbering.
	 */
	public static final int FOCUS_MODE = 1;
	public static final int FANS_MODE = 2;
	public static final int BLACKLIST_MODE = 3;
	/**
	 * REFRESH_ALL restarts from offset 0 and replaces the list; any other value is treated as
	 * load-more, using the current list size as offset.
	 */
	public static final int REFRESH_ALL = 0;
	public static final int REFRESH_OFFSET = 1;

	/**
	 * Starts in FOCUS_MODE, so a fragment whose mode is never set loads the followed-user list.
	 */
	int mode = 1;//默认为关注列表
	ImageView mBackBtn = null;
	ImageView mActSearchImg = null;
	XListView mXListView = null;
	FollowUserAdapter mUserInfoAdapter = null;
	/**
	 * Owned by this fragment and shared with the adapter, which reads it directly; its size also
	 * supplies the load-more offset.
	 */
	ArrayList<UserInfo> mMemberList = new ArrayList<UserInfo>();
	UserDetailFragment mUserInfoFragment = null;
	private RelativeLayout mSearchBackgroundRelativeLayout = null;

	private View.OnClickListener mOnClickListener = new ThreeListClickListener(
			this);

	private SearchFragment mSearchFragment = null;

	/**
	 * Pull-down and pull-up gestures on the list arrive here; the listener is built with this
	 * fragment.
	 */
	private ItemActionListener mXListViewListener = new ThreeListRefreshListener(
			this);
	private AdapterView.OnItemClickListener mOnItemClickListener = new ThreeListItemClickListener(
			this);

	/**
	 * Passed to the detail screen in showUserDetail so that screen has a handler bound to this
	 * fragment.
	 */
	Handler mHandler = new UserInfoUpdateHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_focus_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list must be set up before the first load because handleMemberResponse uses
		// mXListView and mUserInfoAdapter.
		initListView();
		loadMembers(REFRESH_ALL);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Leaving this screen makes the activity title bar visible again.
		View rootLay = this.getActivity().findViewById(
				R.id.title_layout_id);
		rootLay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// topbar

		updateTitleBar();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			updateTitleBar();
		}
	}
	
	private void updateTitleBar() {
		// Without an attached activity there are no title bar views to change, so nothing happens.
		if (getActivity() != null) {
			View rootLay = this.getActivity().findViewById(
					R.id.title_layout_id);
			rootLay.setVisibility(View.VISIBLE);
	
			TextView txtView = (TextView) this.getActivity().findViewById(
					R.id.title_bar_text);
			
			// Titles exist for modes 1 to 3; any other mode leaves the previous title text in
			// place.
			if(mode == ThreeListFragment.FOCUS_MODE){
				txtView.setText("关注");
			}else if(mode == ThreeListFragment.FANS_MODE){
				txtView.setText("粉丝");
			}else if(mode == ThreeListFragment.BLACKLIST_MODE){
				txtView.setText("黑名单");
			}
			
			mBackBtn = (ImageView) this.getActivity().findViewById(
					R.id.bar_back_image);
			mBackBtn.setImageResource(R.drawable.ww_actionbar_back_icon);
			mBackBtn.setOnClickListener(mOnClickListener);
			// title bar end
	
			ImageView mScanQcodeImg = (ImageView) this.getActivity()
					.findViewById(R.id.main_download_img);
			mScanQcodeImg.setVisibility(View.GONE);
			mActSearchImg = (ImageView) this.getActivity().findViewById(
					R.id.title_bar_search_img);
			// This screen shows the search icon and routes its clicks through the shared click
			// listener.
			mActSearchImg.setVisibility(View.VISIBLE);
			mActSearchImg.setImageResource(R.drawable.ww_live_search_icon_normal);
			mActSearchImg.setOnClickListener(mOnClickListener);
	
			LinearLayout recontnerLayout = (LinearLayout) this.getActivity()
					.findViewById(R.id.title_operate_linearlayout);
			recontnerLayout.setVisibility(View.GONE);
	
			View logoView = this.getActivity()
					.findViewById(R.id.yy_logo_img);
			logoView.setVisibility(View.GONE);			
		}
	}

	/**
	 * The caller passes the fragment to hide, which need not be this one, and the search mode to
	 * apply.
	 */
	public void showSearchFragment(int mode, Fragment fragment) {
		if (mSearchFragment == null) {
			mSearchFragment = new SearchFragment();
		}
		FragmentManager fragmentMan = ThreeListFragment.this
				.getFragmentManager();
		FragmentTransaction fragmentTransition = fragmentMan
				.beginTransaction();
		// The mode is set before the commit, so a reused search screen also picks up the new mode.
		mSearchFragment.setSearchMode(mode);
		fragmentTransition.hide(fragment);

		// When the search screen is already added, it is shown again.
		if (!mSearchFragment.isAdded()) {
			// commitAllowingStateLoss lets the transaction proceed even after the activity has
			// saved its state, at the cost that it may be dropped if that state is restored.
			fragmentTransition
					.add(R.id.fragment_container, mSearchFragment,
							"SearchFragment").show(mSearchFragment)
					.addToBackStack(null).commitAllowingStateLoss();
		} else {
			fragmentTransition.show(mSearchFragment).addToBackStack(null)
					.commitAllowingStateLoss();
		}
	}

	private void initListView() {
		mSearchBackgroundRelativeLayout = (RelativeLayout) this.getView()
				.findViewById(R.id.search_on_focus_layout);
		mSearchBackgroundRelativeLayout.setVisibility(View.GONE);
		mXListView = (XListView) this.getView().findViewById(
				R.id.familyMemberListView);

		// Both gestures are enabled; the adapter is created here but attached to the list only
		// when the first non-empty page arrives.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(mXListViewListener);
		mXListView.setOnItemClickListener(mOnItemClickListener);

		mUserInfoAdapter = new FollowUserAdapter(this.getActivity(),
				mMemberList);
	}

	//外部指定显示这三个列表的哪个，1是关注用户；2是粉丝；3是黑名单
	public void setMode(int mode) {
		// Changing mode starts a full reload for the new list; the old entries stay until the
		// reply clears them.
		this.mode = mode;
		
		loadMembers(REFRESH_ALL);
	}
	
	/**
	 * Builds the same blacklist request as loadMembers does in BLACKLIST_MODE.
	 */
	private void loadBlacklist(final int refreshMode){
		int offset = 0;
		if(refreshMode == REFRESH_ALL){
			offset = 0;   //重新刷新
		}else {
			offset = mMemberList.size();  //加载更多
		}
		ThreeListPageListener listener = new ThreeListPageListener(this, refreshMode);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
		requestParams.put("offset", "" + offset);
		requestParams.put("count", "200");
		ApiConfig.getInstance();
		ServerApi.get(ApiConfig.getUrl("/user/blacklist"), requestParams, listener);		
	}
	
	/**
	 * Builds the same followers request as the FANS_MODE branch of loadMembers.
	 */
	private void loadFans(final int refreshMode){
		int offset = 0;
		if(refreshMode == REFRESH_ALL){
			offset = 0;   //重新刷新
		}else {
			offset = mMemberList.size();  //加载更多
		}
		ThreeListPageRetryListener listener = new ThreeListPageRetryListener(this, refreshMode);
		ServerApi.getFollowers(offset, 200, listener);
	}
	
	/**
	 * Builds the same friends request as the FOCUS_MODE branch of loadMembers.
	 */
	private void loadFriends(final int refreshMode){
		int offset = 0;
		if(refreshMode == REFRESH_ALL){
			offset = 0;   //重新刷新
		}else {
			offset = mMemberList.size();  //加载更多
		}
		ThreeListPageReloadListener listener = new ThreeListPageReloadListener(this, refreshMode);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
		requestParams.put("offset", "" + offset);
		requestParams.put("count", "200");
		ApiConfig.getInstance();
		ServerApi.get(ApiConfig.getUrl("/user/friends"), requestParams, listener);	
	}

	void handleMemberResponse(String responseBody,
			final int refreshMode) {
		try {
			// Indicators are stopped before parsing so they end even when the body is not valid
			// JSON.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();

			JSONObject jsonObj = new JSONObject(responseBody);

			// optInt returns 0 for a missing field, so a reply without result_code is handled as a
			// success.
			int resultCode = jsonObj.optInt("result_code");// 状态
			String resultDesc = jsonObj.optString("result_desc");
			if (resultCode == 0) {
				Logger.info("WW", "search all successfully!, refreshMode:" + refreshMode);

				// On a full refresh the old entries are removed and the adapter is told at once,
				// before the new page is added.
				if(refreshMode == REFRESH_ALL){
					mMemberList.clear();
					mUserInfoAdapter.notifyDataSetChanged();
				}
				
				String userString = jsonObj.optString("users");
				ArrayList<UserInfo> userList = parseUserList(userString);
				// An empty page adds nothing; only has_next decides whether paging ends.
				if (userList != null && userList.size() > 0) {
					mMemberList.addAll(userList);
					// The adapter is set with the first page only; setting it again would scroll
					// the list back to the top.
					if (mXListView.getAdapter() == null) {
						mXListView.setAdapter(mUserInfoAdapter);
					}
					mUserInfoAdapter.notifyDataSetChanged();
				} 

				// A missing has_next also reads as 0 and ends paging. Example: offset 0 returns
				// 200 users with has_next 1, so the next load-more asks from offset 200.
				int hasNextFlag = jsonObj.optInt("has_next");
				if (hasNextFlag == 0) {
					mXListView.allDataLoaded();
				}
			} else {
				Logger.info("WW", "load member failed due to " + resultDesc);
				// Non-zero codes go to the shared error handler; the list is left as it was.
				ApiErrorHandler
						.getInstance()
						.showError(this.getActivity(), resultCode, null);
			}
		} catch (JSONException e) {
			// A malformed body is only logged; the indicators were already stopped above.
			Logger.error("WW", "LoadMember in liveroom responsebody json unmarshall exception "
					+ e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Never returns null: on a JSON error it returns the users parsed before the failure, possibly
	 * none.
	 */
	private static ArrayList<UserInfo> parseUserList(String userString) {

		ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
		try {
			JSONArray jsonArray = new JSONArray(userString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjAnchor = jsonArray.getJSONObject(i);
				UserInfo userInfo = new UserInfo(jsonObjAnchor);

				userList.add(userInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userList;

	}

	void showUserDetail(UserInfo userInfo) {

		// A null user is ignored.
		if (userInfo != null) {
			// One detail fragment is created lazily and reused; each call gives it new arguments
			// holding the user as JSON under the key userinfo.
			if (mUserInfoFragment == null) {
				mUserInfoFragment = new UserDetailFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putString("userinfo", userInfo.toJsonString());
			mUserInfoFragment.setArguments(bundle);
			mUserInfoFragment.setHandler(mHandler);
			FragmentManager fragmentMan = ThreeListFragment.this
					.getFragmentManager();
			FragmentTransaction fragmentTransition = fragmentMan
					.beginTransaction();
			// An already added detail screen is just shown again; otherwise it is added under its
			// tag. Either way this list is hidden and the back stack entry lets back return to it.
			if (mUserInfoFragment.isAdded()) {
				fragmentTransition.hide(this).show(mUserInfoFragment);
			} else {
				fragmentTransition
						.add(R.id.fragment_container,
								mUserInfoFragment,
								"UserDetailFragment")
						.hide(this)
						.show(mUserInfoFragment);
			}
			fragmentTransition.addToBackStack(null).commit();
		}
	}
	
	final void loadMembers(final int refreshMode) {

		
		// Each branch computes the offset the same way, 0 for REFRESH_ALL and the current count
		// otherwise, and its listener carries refreshMode with the request. Followers go through
		// ServerApi.getFollowers; followed users and the blacklist are GET requests with the
		// cached account as ticket and a page size of 200.
		if (mode == FANS_MODE) {
			int offset = 0;
			if (refreshMode == REFRESH_ALL) {
				offset = 0; // 重新刷新
			} else {
				offset = mMemberList.size(); // 加载更多
			}
			ThreeListPageRetryListener listener = new ThreeListPageRetryListener(
					this, refreshMode);
			ServerApi.getFollowers(offset, 200, listener);
		}else if(mode == FOCUS_MODE){
			
			int offset = 0;
			if(refreshMode == REFRESH_ALL){
				offset = 0;   //重新刷新
			}else {
				offset = mMemberList.size();  //加载更多
			}
			ThreeListPageReloadListener listener = new ThreeListPageReloadListener(this, refreshMode);
			RequestParams requestParams = new RequestParams();
			requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
			requestParams.put("offset", "" + offset);
			requestParams.put("count", "200");
			ApiConfig.getInstance();
			ServerApi.get(ApiConfig.getUrl("/user/friends"), requestParams, listener);
			
		}else if(mode == BLACKLIST_MODE){
			
			int offset = 0;
			if(refreshMode == REFRESH_ALL){
				offset = 0;   //重新刷新
			}else {
				offset = mMemberList.size();  //加载更多
			}
			ThreeListPageListener listener = new ThreeListPageListener(this, refreshMode);
			RequestParams requestParams = new RequestParams();
			requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
			requestParams.put("offset", "" + offset);
			requestParams.put("count", "200");
			ApiConfig.getInstance();
			ServerApi.get(ApiConfig.getUrl("/user/blacklist"), requestParams, listener);	
		}

	}

}
