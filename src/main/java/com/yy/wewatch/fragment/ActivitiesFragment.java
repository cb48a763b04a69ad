/*
 * Lists the live sessions of one activity in a pull-to-refresh list. The activity arrives as a
 * JSON string argument; loadActivities posts to /activity/session, and handleGetActivities merges
 * the reply into mSessionList, which backs mAdapter, so the list shows changes only after
 * notifyDataSetChanged. Refresh replaces the sessions and load-more appends to them, paging by the
 * current list size. The host activity's title bar is rewritten each time the fragment attaches or
 * is shown again. Tapping a user opens a reused UserDetailFragment on the back stack.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.LiveListAdapter;
import com.yy.wewatch.adapter.OnItemSelectedListener;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.ActivityInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivitiesFragment extends Fragment {
	
	public static final int REFRESH = 0;
	public static final int LOAD_MORE = 1;
	
	XListView mXListView = null;
	LiveListAdapter mAdapter = null;
	/**
	 * Shared by reference with mAdapter, so it is changed in place rather than reassigned.
	 */
	ArrayList<LiveSessionInfo> mSessionList = new ArrayList<LiveSessionInfo>();
	
	private ActivityInfo mActivityInfo = null;
	private ImageView mBackBtn = null;
	
	RelativeLayout mLoadingLayout = null;
	
	/**
	 * Created on first use and reused for every user tapped.
	 */
	UserDetailFragment mUserInfoFragment = null;

	private OnItemSelectedListener mListener = new ActivitiesAdapterListener(this);
	
	private ItemActionListener	mXListViewListener = new ActivitiesLoadListener(this);
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new ActivityItemClickListener(this);
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activities, container, false);
        return root;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// getArguments() must be non-null here; a missing or empty activityInfo string leaves
    	// mActivityInfo null, which gives an empty title and aid -1.
    	String activityJsonStr = getArguments().getString("activityInfo", "");
    	if(!TextUtils.isEmpty(activityJsonStr)) {
    		mActivityInfo = new ActivityInfo(activityJsonStr);
    	}
    	
    	setupTitleBar();
    	
    	mAdapter = new LiveListAdapter(getActivity(), mSessionList);
    	mAdapter.setListener(mListener);
    	
		mLoadingLayout = (RelativeLayout)getView().findViewById(R.id.loading_layout);
		mXListView = (XListView)getView().findViewById(R.id.list_view);
		// Both pulls start enabled; handleGetActivities later sets load-more from has_next.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(mXListViewListener);
		mXListView.setOnItemClickListener(mOnItemClickListener);
		mXListView.setAdapter(mAdapter);
		
		loadActivities(REFRESH);
    }
    
    @Override
    public void onHiddenChanged(boolean isHidden) {
    	super.onHiddenChanged(isHidden);
    	if(!isHidden) {
    		setupTitleBar();
    	}
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// onAttach runs before onActivityCreated, so on a first attach mActivityInfo is still null
    	// and the title stays empty until onActivityCreated calls this again.
    	setupTitleBar();
    }
    
    /**
     * Works on views owned by the host activity, not this fragment's layout, so the activity must
     * contain every id looked up here. It shows the title, a back button and the menu area, and
     * hides the channel buttons, menu icon, back-menu image and tips.
     */
    private void setupTitleBar() {
    	String title = (mActivityInfo != null) ? mActivityInfo.title : "";
    	getActivity().findViewById(R.id.channel_btn_layout).setVisibility(View.GONE);
    	TextView titleView = (TextView)getActivity().findViewById(R.id.title_text);
    	titleView.setVisibility(View.VISIBLE);
    	titleView.setText(title);
    	
    	mBackBtn = (ImageView)getActivity().findViewById(R.id.back_button);
    	mBackBtn.setVisibility(View.VISIBLE);
    	mBackBtn.setImageResource(R.drawable.icon_fanhui);
    	mBackBtn.setOnClickListener(new ActivitiesBackClickListener(this));
    	
    	getActivity().findViewById(R.id.open_memu_view).setVisibility(View.VISIBLE);
    	ImageView menuIcon = (ImageView)getActivity().findViewById(R.id.menu_img_view);
    	menuIcon.setVisibility(View.GONE);
    	
    	((ImageView)getActivity().findViewById(R.id.memu_back_img)).setVisibility(View.GONE);
    	((LinearLayout)getActivity().findViewById(R.id.recommend_tips_layout)).setVisibility(View.GONE);
    	getActivity().findViewById(R.id.loading_tips_layout).setVisibility(View.GONE);
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	// Clearing on detach means a reattached instance starts empty until the next load.
    	mSessionList.clear();
    	if(mAdapter != null)
    		mAdapter.notifyDataSetChanged();
    }
    
    /**
     * userInfo must be non-null. The detail fragment goes into the activities_fragment container
     * the first time and is only shown after that; the back-stack entry lets Back hide it and show
     * this list again.
     */
    void showUserDetail(UserInfo userInfo) {
    	if(mUserInfoFragment == null) {
    		mUserInfoFragment = new UserDetailFragment();
    	}
    	Bundle args = new Bundle();
    	args.putString("userinfo", userInfo.toJsonString());
    	mUserInfoFragment.setArguments(args);
    	
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(mUserInfoFragment.isAdded()) {
            transaction.hide(ActivitiesFragment.this).show(mUserInfoFragment);
        } else {
           transaction.add(R.id.activities_fragment, mUserInfoFragment, "UserDetailFragment").hide(ActivitiesFragment.this).show(mUserInfoFragment);
        }
        transaction.addToBackStack(null).commit();
    }
    
	void loadActivities(final int loadType) {
		long aid = (mActivityInfo != null) ? mActivityInfo.aid : -1;
    	
    	ActivitiesResponseListener responseListener = new ActivitiesResponseListener(this, loadType);
		ActivitiesErrorListener errorListener = new ActivitiesErrorListener(this);
		
		RequestParams params = new RequestParams();
		
		params.put("ticket", DataManager.getInstance().getCachedAccount());
		params.put("aid", aid + "");
		// Load-more continues after the sessions already shown.
		params.put("offset", (loadType == REFRESH ? 0 : mSessionList.size()) + "");
		// Pages hold 20 sessions: with 40 shown, load-more sends offset 40 and count 20, while
		// refresh always sends offset 0.
		params.put("count", "20");
		ApiConfig.load();
        String requestPath = ApiConfig.buildUrl("/activity/session");
        
        // method 1 is POST
        JsonRequest jsonRequest = new JsonRequest(1, requestPath, params, responseListener, errorListener);
        WeWatchApplication.getInstance().gRequestQueue.add(jsonRequest);
	}
	
	void handleGetActivities(JSONObject jsonObj, final int loadType) {
		try {
			// Both indicators stop first, whatever the result, so a failed or unparsable reply
			// still ends the spinner.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			
			int resultCode = jsonObj.optInt("result_code");
			String resultMsg = jsonObj.optString("result_desc");
			// optInt returns 0 when result_code is absent, so a reply without it counts as
			// success.
			if(resultCode == 0) {
				Logger.info("WW", "get live activities success");
				
				// Old sessions are dropped only once a successful refresh arrives, so a failed
				// refresh keeps what is shown.
				if(loadType == REFRESH) {
					mSessionList.clear();
				}
				
				String activityContent = jsonObj.optString("activity_content");
				ActivityInfo activityInfo = new ActivityInfo(activityContent);
				ArrayList<LiveSessionInfo> sessionList = activityInfo.sessions;
				
				mLoadingLayout.setVisibility(View.GONE);
				mXListView.setVisibility(View.VISIBLE);
				
				mSessionList.addAll(sessionList);
				int hasNext = jsonObj.optInt("has_next");
		    	// Only has_next equal to 1 keeps load-more on; any other value or a missing key
		    	// turns it off.
		    	if(hasNext == 1) {
		    		mXListView.setPullLoadEnable(true);
		    	} else {
		    		mXListView.setPullLoadEnable(false);
		    	}
		    	mAdapter.notifyDataSetChanged();
			} else {
				Logger.info("WW", "get live activities failed due to " + resultMsg);
				// The server code goes to the shared error handler; the list and loading layout
				// stay as they were.
				ApiErrorHandler.getInstance().showError(getActivity(), resultCode, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
			Logger.error("WW", "handleGetActivities responsebody json unmarshall exception " + e.toString());
		}
	}
	
	/**
	 * LOAD_MORE enables the pull-to-load footer; any other type disables it.
	 */
	private void updatePullLoadEnable(int loadType) {
		if(loadType == LOAD_MORE) {
			mXListView.setPullLoadEnable(true);
		} else {
			mXListView.setPullLoadEnable(false);
		}
	}
}
