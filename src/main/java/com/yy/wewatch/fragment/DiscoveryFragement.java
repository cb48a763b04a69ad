/*
 * Drives the discovery feed screen: it fetches three kinds of feed data (homepage sessions,
 * activities and adverts) from the server, stores them in DataManager lists and redraws one
 * XListView through a shared FeedAdapter. Each fetch answer is parsed by an on-get method that
 * rebuilds its DataManager lists, records which sessions still count as live, and finishes with
 * refreshListView. The live sessions are kept in two sid-keyed maps with matching comma-separated
 * sid strings, which refreshLiveSession uses and onRefreshLiveSession updates, dropping sessions
 * once they have ended. Lifecycle callbacks start and stop a prediction checker and post delayed
 * refresh tasks through mHandler, and a failure counter raises a toast after repeated refresh
 * errors.
 */
package com.yy.wewatch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.adapter.FeedAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wewatch.custom.view.ItemActionListener;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.ActivityInfo;
import com.yy.wewatch.data.AdvertiseInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.LocationInfo;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.PredictionCheckUtils;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.d.NetworkStatusListener;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.request.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for network status changes through NetworkMonitor; the listener is added in
 * onActivityCreated and removed in onDestroy.
 */
public class DiscoveryFragement extends Fragment implements NetworkStatusListener{

	XListView mXListView = null;
	private RelativeLayout mLoadingLayout = null;
	private FeedAdapter mAdapter = null;
	UserDetailFragment mUserInfoFragment = null;
	private TextView mTitleView = null;

	//添加新的浮窗
	RelativeLayout mFloatTitle = null;
	ImageView mGoToTop = null;
	TextView mGroupInfo;
	View mGroupInfoImg;
	ImageView mTitlebarMore = null;
	ImageView mSearchImg = null;
	String current_sid_str = "";
	/**
	 * Homepage sessions still tracked as live, keyed by sid; current_sid_str lists the same sids
	 * joined by commas, and both are rebuilt on each successful homepage answer.
	 */
	private HashMap<Long, LiveSessionInfo> current_live_session = new HashMap<Long, LiveSessionInfo>();

	/**
	 * Same pair as the homepage one, but filled from activity sessions; onRefreshLiveSession
	 * prunes both pairs in the same way.
	 */
	String current_act_sid_str = "";
	private HashMap<Long, LiveSessionInfo> current_act_live_session = new HashMap<Long, LiveSessionInfo>();
	/**
	 * Created in onActivityCreated, after the first refreshListView; its public running flag
	 * records whether checking should resume in onResume.
	 */
	PredictionCheckUtils mPredictionCheckUtils = null;

	/**
	 * Counts down on each failed session refresh and resets to 3 on success; see
	 * handleRefreshError.
	 */
	private int mRefreshErrorCount = 3;
	/**
	 * All of these listeners are built during construction and hold this fragment, so they can
	 * call back into its package-level methods.
	 */
	private ItemActionListener mXListViewListener = new WonderfulEnterListener(DiscoveryFragement.this);

	private PlayerUiCallback mLoginListener = new PredictionListener(DiscoveryFragement.this);

	private View.OnClickListener mOnClickListener = new DiscoveryClickListener(DiscoveryFragement.this);

	private AdapterView.OnItemClickListener mOnItemClickListener = new DiscoveryItemClickListener(DiscoveryFragement.this);

	private AbsListView.OnScrollListener mOnScrollListener= new DiscoveryScrollListener(DiscoveryFragement.this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.layout_activitypage, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle bundle) {

		super.onActivityCreated(bundle);

		registerPushReceiver();
		NetworkMonitor.getInstance().addListener(this);
		initPredctionInfo();

		mLoadingLayout = (RelativeLayout)getView().findViewById(R.id.activity_loading_layout);

		mXListView = (XListView) getView().findViewById(R.id.activity_xlistview);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(mXListViewListener);
		mXListView.setOnItemClickListener(mOnItemClickListener);
		mXListView.setOnScrollListener(mOnScrollListener);

		WeWatchApplication.getInstance().addLoginListener(mLoginListener);
		//for the title menu,两个按钮放在这里实例化
		mSearchImg = (ImageView) getActivity().findViewById(R.id.title_btn_search);
		mSearchImg.setVisibility(View.VISIBLE);
		mSearchImg.setOnClickListener(mOnClickListener);

		mTitlebarMore = (ImageView)getActivity().findViewById(R.id.titlebar_more);
		mTitlebarMore.setVisibility(View.VISIBLE);
		mTitlebarMore.setOnClickListener(mOnClickListener);

		mFloatTitle = (RelativeLayout)getActivity().findViewById(R.id.layout_float_title);
		mFloatTitle.setOnClickListener(mOnClickListener);

		mGoToTop = (ImageView)getActivity().findViewById(R.id.img_gototop);
		mGoToTop.setVisibility(View.VISIBLE);
		mGoToTop.setOnClickListener(mOnClickListener);

		mGroupInfo = (TextView)getActivity().findViewById(R.id.txt_groupinfo);
		mGroupInfoImg = getActivity().findViewById(R.id.group_info);

		// The first call creates the adapter and swaps the loading layout for the list.
		refreshListView();

		mPredictionCheckUtils = new PredictionCheckUtils();

		// When already logged in, a full refresh task runs 500 ms later on mHandler instead of
		// inline.
		if(WeWatchApplication.getInstance().getLogin()){
			mHandler.postDelayed(new DiscoveryRefreshTask(DiscoveryFragement.this), 500);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPredictionCheckUtils.stop();
		if(mAdapter != null) {
			mAdapter.destroyAdBars();
			mAdapter.notifyDataSetChanged();
		}

		if(WeWatchApplication.getInstance().getLogin()){
			if(mPredictionCheckUtils.running){
				mPredictionCheckUtils.start(mHandler);

			}
			mHandler.postDelayed(new RefreshRunnable(DiscoveryFragement.this), 500);
		}
		// The page index holds the last seen notice version and the total count the newest known
		// one, so once the seen version reaches the newest, the popup's new-prediction flag is
		// cleared.
		if(DataManager.getInstance().getPageIndex() >= DataManager.getInstance().getTotalCount()){
			((MainActivity) getActivity()).getPopupWindow().setHasNewPrection(false);
		}
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Discovery_WonderfulEnter_Click, null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mPredictionCheckUtils.stop();
		if (mAdapter != null) {
			mAdapter.destroyAdBars();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPushReceiver();
		NetworkMonitor.getInstance().removeListener(this);
		WeWatchApplication.getInstance().removeLoginListener(mLoginListener);
	}

	@Override
	public void onNetworkStatusChange(int netStatusLast, int netStatusCurrent) {
		Logger.dumpStackTraceWithTag("wewatch", "onNetworkStatusChange lastNetType "+netStatusLast+" curNetType "+netStatusCurrent);
		boolean lostNet = false;
		boolean reGetNet = false;

		if (netStatusLast == 0
				|| netStatusLast == 1) {
			lostNet = true;
		}

		if (netStatusCurrent == 0
				|| netStatusCurrent == 1) {
			reGetNet = true;
		}

		if (lostNet==false && reGetNet) {
			MainActivity activity = (MainActivity)getActivity();
			if(activity!=null){
				activity.loginWithStoredTicket();
			}
		}
	}

	//包含一个同时控制小标题显示的方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On showing, rebuilds the shared title bar for this page: the float menu replaces the
		// title text only when logged in and the title state layout is hidden, and it is hidden
		// when logged out.
		if (!hidden) {
			mTitleView = (TextView)getActivity().findViewById(R.id.title_text);
			if (WeWatchApplication.getInstance().getLogin()) {
				if (getActivity().findViewById(R.id.layout_title_state).getVisibility() != View.VISIBLE) {
					getActivity().findViewById(R.id.title_text).setVisibility(View.GONE);
					getActivity().findViewById(R.id.layout_title_float_menu).setVisibility(View.VISIBLE);
				}
			} else {
				getActivity().findViewById(R.id.layout_title_float_menu).setVisibility(View.GONE);
			}

			ImageView userImageView = (ImageView)getActivity().findViewById(R.id.title_user);
			userImageView.setVisibility(View.GONE);

			LinearLayout titleSearchLayout = (LinearLayout)getActivity().findViewById(R.id.title_btn_search_layout);
			titleSearchLayout.setVisibility(View.VISIBLE);

			getActivity().findViewById(R.id.titlebar_more_layout).setVisibility(View.VISIBLE);

			mSearchImg.setVisibility(View.VISIBLE);
			mSearchImg.setImageResource(R.drawable.icon_title_search);
			mSearchImg.setOnClickListener(mOnClickListener);

			mTitlebarMore.setVisibility(View.VISIBLE);
			mTitlebarMore.setOnClickListener(mOnClickListener);
			// Setting running here is what lets onResume restart the checker later; the hiding
			// branch clears it.
			if (WeWatchApplication.getInstance().getLogin()) {
				mPredictionCheckUtils.start(mHandler);
				mPredictionCheckUtils.running = true;
			}

			if(getActivity()!=null){
				getActivity().findViewById(R.id.tab).setVisibility(View.VISIBLE);
			}
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Discovery_WonderfulEnter_Click, null);

		}else{//发现页离开
			// Leaving the page stops checking and clears the running flag, so onResume will not
			// restart it until the page is shown again.
			if (mPredictionCheckUtils != null) {
				mPredictionCheckUtils.stop();
				mPredictionCheckUtils.running = false;
			}

			if(mAdapter != null) {
				mAdapter.destroyAdBars();
			}
		}
	}

	/**
	 * Sends three independent requests; each answer handler ends with refreshListView, so the list
	 * may redraw up to three times.
	 */
	void refreshAll() {
		updateHomePage();
		updateAdvertise();
		updateActivity();
	}

	/**
	 * When logged out no request is made; a stored-ticket login is started instead. Otherwise the
	 * cached account goes as the ticket parameter, and the answer is delivered to the success or
	 * error listener built here.
	 */
	public void updateHomePage() {
		if ( !WeWatchApplication.getInstance().getLogin()) {
			MainActivity activity = (MainActivity)getActivity();
			if(activity!=null){
				activity.loginWithStoredTicket();
			}
		} else {
			HomePageResponseListener successListener = new HomePageResponseListener(DiscoveryFragement.this);
			HomePageErrorListener errorListener = new HomePageErrorListener(DiscoveryFragement.this);
			RequestParams requestParams = new RequestParams();
			requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
			
			ApiConfig.init();
			String url = ApiConfig.buildUrl("/live/session/homepage");
			JsonRequest request = new JsonRequest(0, url, requestParams, successListener, errorListener);
			WeWatchApplication.getInstance().gRequestQueue.add(request);
		}
	}

	/**
	 * Only a result code of 0 rebuilds state; any other code shows an error through
	 * ApiErrorHandler and keeps the old lists and sid maps. The list is redrawn in both cases and
	 * the code is returned.
	 */
	public int onGetHomePageInfo(JSONObject response) {
		int result_code = response.optInt("result_code");
		String result_desc = response.optString("result_desc");

		if (result_code == 0) {
			// The tracked map and sid string are reset only on success, so each successful answer
			// fully replaces the live set.
			current_live_session.clear();
			current_sid_str = "";
			try {

				// A DataManager list is cleared only when its key is present in the response, so a
				// missing section leaves the previous list in place.
				if (response.has("online_sessions")) {
					JSONArray online_len = response.getJSONArray("online_sessions");
					if (online_len != null) {
						int len = online_len.length();
						Logger.debug("WW", "onGetHomePageInfo online_len count=" + len);

						DataManager.getInstance().followedSessions.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)online_len.get(i);
							LiveSessionInfo liveSessionInfo = new LiveSessionInfo(jsonObject);
							// Sessions whose owner relation has bit 8 set are skipped entirely:
							// not stored, not tracked and not labelled.
							if ((liveSessionInfo.owner.relation & 8) == 8) {
								continue;
							}
							DataManager.getInstance().followedSessions.add(liveSessionInfo);

							// The condition reduces to endedAt being 0 or videoState being 0; such
							// sessions are tracked for later refresh. For sids 5 and 9 the string
							// grows to "5,9," and the trailing comma is trimmed after all three
							// sections.
							if (liveSessionInfo.endedAt == 0
									||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
								current_live_session.put(liveSessionInfo.sid, liveSessionInfo);
								current_sid_str += liveSessionInfo.sid + ",";
							}
							// Tags each kept session with a fixed label string for its section;
							// the other two sections use their own labels.
							liveSessionInfo.extra = "正在直播";
						}
					}
				}

				if (response.has("latest_sessions")) {
					JSONArray latest_len = response.getJSONArray("latest_sessions");
					if (latest_len != null) {
						int len = latest_len.length();
						Logger.debug("WW", "onGetHomePageInfo latest_len count=" + len);

						DataManager.getInstance().fansSessions.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)latest_len.get(i);
							LiveSessionInfo liveSessionInfo = new LiveSessionInfo(jsonObject);

							if ((liveSessionInfo.owner.relation & 8) == 8) {
								continue;
							}
							DataManager.getInstance().fansSessions.add(liveSessionInfo);

							if (liveSessionInfo.endedAt == 0
									||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
								// A sid present in more than one section overwrites its map entry
								// but is appended to the string again; removeSid later removes
								// every copy.
								current_live_session.put(liveSessionInfo.sid, liveSessionInfo);
								current_sid_str += liveSessionInfo.sid + ",";
							}
							liveSessionInfo.extra = "好友动态";
						}
					}
				}

				if (response.has("wanderful_sessions")) {
					JSONArray wanderful_len = response.getJSONArray("wanderful_sessions");
					if (wanderful_len != null) {
						int len = wanderful_len.length();
						Logger.debug("WW", "onGetHomePageInfo wanderful_len count=" + len);

						DataManager.getInstance().recommendSessions.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)wanderful_len.get(i);
							LiveSessionInfo liveSessionInfo = new LiveSessionInfo(jsonObject);

							if ((liveSessionInfo.owner.relation & 8) == 8) {
								continue;
							}
							DataManager.getInstance().recommendSessions.add(liveSessionInfo);

							if (liveSessionInfo.endedAt == 0
									||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
								current_live_session.put(liveSessionInfo.sid, liveSessionInfo);
								current_sid_str += liveSessionInfo.sid + ",";
							}
							liveSessionInfo.extra = "精彩回放";
						}
					}
				}

				// Trims the single trailing comma left by the loops; an empty string is left as it
				// is.
				if (current_sid_str.length() > 0) {
					current_sid_str = current_sid_str.substring(0, current_sid_str.length() - 1);
				}

				String tipwords = response.optString("coins_tips");
				Logger.info(this, "discovery k tips = " + tipwords);
				// The tip is shown only when non-empty and the current user's type is not 1.
				if (!TextUtils.isEmpty(tipwords) && DataManager.getInstance().getUser().type != 1) {
					ShareHelper.showTip(tipwords);
				}
			} catch (Exception e) {
			}
		}
		else {
			ApiErrorHandler.getInstance().showError(getActivity(), result_code, null);
		}

		refreshListView();
		
		return result_code;
	}

	/**
	 * Same login check and request pattern as updateHomePage, against the activity info endpoint.
	 */
	public void updateActivity() {

		if ( !WeWatchApplication.getInstance().getLogin() ) {
			MainActivity activity = (MainActivity)getActivity();
			if(activity!=null){
				activity.loginWithStoredTicket();
			}
		} else {
			ActivityInfoResponseListener successListener = new ActivityInfoResponseListener(DiscoveryFragement.this);
			ActivityInfoErrorListener errorListener = new ActivityInfoErrorListener(DiscoveryFragement.this);
			RequestParams requestParams = new RequestParams();
			requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
			
			ApiConfig.init();
			String url = ApiConfig.buildUrl("/activity/info");
			JsonRequest request = new JsonRequest(0, url, requestParams, successListener, errorListener);
			WeWatchApplication.getInstance().gRequestQueue.add(request);
		}
	}

	/**
	 * Mirrors onGetHomePageInfo for three activity sections, filling the activity sid map and
	 * string instead of the homepage pair.
	 */
	public int onGetActivityInfo(JSONObject response){

		int result_code = response.optInt("result_code");
		String result_desc = response.optString("result_desc");

		if (result_code == 0) {
			current_act_live_session.clear();
			current_act_sid_str = "";
			try {
				if (response.has("activities_online")) {
					JSONArray activities_online = response.getJSONArray("activities_online");
					if (activities_online != null) {	
						int len = activities_online.length();
						Logger.debug("WW", "onGetActivityInfo activities_online count=" + len);
						DataManager.getInstance().activities.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)activities_online.get(i);
							ActivityInfo activityInfo = new ActivityInfo(jsonObject);

							// An activity with no sessions at all is dropped before filtering; one
							// whose sessions are all filtered out is still kept, with an empty
							// list.
							if (activityInfo.sessions.isEmpty()) {
								continue;
							}
							// The activity is stored before its session list is replaced, so the
							// filtered list assigned below is what DataManager holders see.
							DataManager.getInstance().activities.add(activityInfo);							
							ArrayList<LiveSessionInfo> filterSessionList = new ArrayList<LiveSessionInfo>();
							for (LiveSessionInfo liveSessionInfo : activityInfo.sessions) {
								if ((liveSessionInfo.owner.relation & 8) == 8) {
									continue;
								}

								filterSessionList.add(liveSessionInfo);
								if (liveSessionInfo.endedAt == 0
										||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
									current_act_live_session.put(liveSessionInfo.sid, liveSessionInfo);
									current_act_sid_str += liveSessionInfo.sid + ",";
								}
								// Each kept session is labelled with its activity's title.
								liveSessionInfo.extra = activityInfo.title;
							}
							// Swaps in the filtered list, which holds only sessions without
							// relation bit 8.
							activityInfo.sessions.clear();
							activityInfo.sessions = filterSessionList;
						}
					}
				}

				if (response.has("activities_latest")) {
					JSONArray activities_latest = response.getJSONArray("activities_latest");
					if (activities_latest != null) {	
						int len = activities_latest.length();
						Logger.debug("WW", "onGetActivityInfo activities_latest count=" + len);
						DataManager.getInstance().pendingActivities.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)activities_latest.get(i);
							ActivityInfo activityInfo = new ActivityInfo(jsonObject);

							if (activityInfo.sessions.isEmpty()) {
								continue;
							}
							DataManager.getInstance().pendingActivities.add(activityInfo);
							ArrayList<LiveSessionInfo> filterSessionList = new ArrayList<LiveSessionInfo>();
							for (LiveSessionInfo liveSessionInfo : activityInfo.sessions) {
								if ((liveSessionInfo.owner.relation & 8) == 8) {
									continue;
								}

								filterSessionList.add(liveSessionInfo);
								if (liveSessionInfo.endedAt == 0
										||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
									current_act_live_session.put(liveSessionInfo.sid, liveSessionInfo);
									current_act_sid_str += liveSessionInfo.sid + ",";
								}
								liveSessionInfo.extra = activityInfo.title;
							}
							activityInfo.sessions.clear();
							activityInfo.sessions = filterSessionList;
						}
					}
				}

				if (response.has("activities_wander")) {
					JSONArray activities_wander = response.getJSONArray("activities_wander");
					if (activities_wander != null) {	
						int len = activities_wander.length();
						Logger.debug("WW", "onGetActivityInfo activities_wander count=" + len);
						DataManager.getInstance().historyActivities.clear();
						for (int i = 0; i < len; ++i) {
							JSONObject jsonObject = (JSONObject)activities_wander.get(i);
							ActivityInfo activityInfo = new ActivityInfo(jsonObject);

							if (activityInfo.sessions.isEmpty()) {
								continue;
							}
							DataManager.getInstance().historyActivities.add(activityInfo);
							ArrayList<LiveSessionInfo> filterSessionList = new ArrayList<LiveSessionInfo>();

							for (LiveSessionInfo liveSessionInfo : activityInfo.sessions) {
								if ((liveSessionInfo.owner.relation & 8) == 8) {
									continue;
								}

								filterSessionList.add(liveSessionInfo);
								if (liveSessionInfo.endedAt == 0
										||(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState == 0)) {
									current_act_live_session.put(liveSessionInfo.sid, liveSessionInfo);
									current_act_sid_str += liveSessionInfo.sid + ",";
								}
								liveSessionInfo.extra = activityInfo.title;
							}
							activityInfo.sessions.clear();
							activityInfo.sessions = filterSessionList;
						}
					}
				}
				// Drops the trailing comma, as in the homepage handler.
				if (current_act_sid_str.length() > 0) {
					current_act_sid_str = current_act_sid_str.substring(0, current_act_sid_str.length() - 1);
				}
			} catch (Exception e) {
			}
		}
		else {
			ApiErrorHandler.getInstance().showError(getActivity(), result_code, null);
		}

		refreshListView();
		
		return result_code;
	}

	/**
	 * Same login check and request pattern as the other updates, against the advertise endpoint.
	 */
	public void updateAdvertise() {

		if ( !WeWatchApplication.getInstance().getLogin() ) {
			MainActivity activity = (MainActivity)getActivity();
			if(activity!=null){
				activity.loginWithStoredTicket();
			}
		} else {
			AdvertiseResponseListener successListener = new AdvertiseResponseListener(DiscoveryFragement.this);
			AdvertiseErrorListener errorListener = new AdvertiseErrorListener(DiscoveryFragement.this);
			RequestParams requestParams = new RequestParams();
			requestParams.put("ticket", DataManager.getInstance().getCachedAccount());

			ApiConfig.init();
			String url = ApiConfig.buildUrl("/advertise/info");
			JsonRequest request = new JsonRequest(0, url, requestParams, successListener, errorListener);
			WeWatchApplication.getInstance().gRequestQueue.add(request);
		}
	}
	
	public int onGetAdvertiseInfo(JSONObject response){

		int result_code = response.optInt("result_code");
		String result_desc = response.optString("result_desc");

		if (result_code == 0) {
			try {
				// getJSONArray throws when "ads" is missing, so the catch is reached before the
				// clear and the old adverts stay.
				JSONArray ads = response.getJSONArray("ads");
				if (ads != null) {
					int len = ads.length();
					Logger.debug("WW", "onGetAdvertiseInfo ads count=" + len);

					DataManager.getInstance().adsByPosition.clear();
					for (int i = 0; i < len; ++i) {
						JSONObject jsonObject = (JSONObject)ads.get(i);
						AdvertiseInfo advertiseInfo = new AdvertiseInfo(jsonObject);

						// Positions in the answer start at 1 and keys here start at 0; adverts
						// sharing a position collect into one list under that key.
						int key = advertiseInfo.position - 1;
						if (!DataManager.getInstance().adsByPosition.containsKey(key)) {
							DataManager.getInstance().adsByPosition.put(key, new ArrayList<AdvertiseInfo>());
						}
						DataManager.getInstance().adsByPosition.get(key).add(advertiseInfo);
					}

					// Finds the largest key; starting from 0, keys below zero never raise it.
					int max_position = 0;
					for (int position : DataManager.getInstance().adsByPosition.keySet()) {
						max_position = position > max_position ? position : max_position;
					}

					// compact the position keys so they run 0, 1, 2, ... without gaps
					int spareNode = 0;
					// Example: positions 1, 3 and 4 give keys 0, 2 and 3 with max 3; key 0 stays,
					// key 2 moves to 1, key 3 moves to 2. Moving downward is safe because
					// spareNode never exceeds i, so no unvisited key is overwritten.
					for (int i = 0; i <= max_position; ++i) {
						if (DataManager.getInstance().adsByPosition.containsKey(i)) {
							if (spareNode != i) {
								ArrayList<AdvertiseInfo> tmpList = DataManager.getInstance().adsByPosition.get(i);
								DataManager.getInstance().adsByPosition.put(spareNode, tmpList);
								DataManager.getInstance().adsByPosition.remove(i);
							}
							spareNode++;
						}
					}

					if (DataManager.getInstance().adsByPosition.size() > 0) {
						// At most three positions get a chosen advert; ids holds one index per
						// position into that position's list.
						DataManager.getInstance().unreadCount = DataManager.getInstance().adsByPosition.size() > 3 ? 3 : DataManager.getInstance().adsByPosition.size();
						DataManager.getInstance().ids = new int[DataManager.getInstance().unreadCount];
						for (int i = 0; i < DataManager.getInstance().unreadCount; ++i) {
							int baseRand = 0;
							int range = DataManager.getInstance().adsByPosition.get(i).size();
							Random rand = new Random();
							// With baseRand 0, nextInt(range) is already below range + 1, so the
							// modulo leaves it unchanged; for a list of 4 adverts the index is 0
							// to 3.
							DataManager.getInstance().ids[i] = range > 0 ? baseRand + (rand.nextInt(range) % (range + 1 - baseRand)) : 0;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		else {
			ApiErrorHandler.getInstance().showError(getActivity(), result_code, null);
		}

		//拉完之后就刷新界面
		refreshListView();
		
		return result_code;
	}

	/**
	 * Asks the server for fresh data on the given comma-separated sids; the answer goes to the
	 * refresh listener pair built here.
	 */
	public void refreshLiveSession(String sids) {
		RefreshSessionResponseListener successListener = new RefreshSessionResponseListener(DiscoveryFragement.this);
		RefreshSessionErrorListener errorListener = new RefreshSessionErrorListener(DiscoveryFragement.this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
		requestParams.put("sids", sids);

		ApiConfig.init();
		String url = ApiConfig.buildUrl("/live/session/info/refresh");
		JsonRequest request = new JsonRequest(0, url, requestParams, successListener, errorListener);
		WeWatchApplication.getInstance().gRequestQueue.add(request);
	}

	public int onRefreshLiveSession(JSONObject response){
		// Stays -1 when there is no response; in that case the error counter is left untouched.
		int result_code = -1;

		if (response != null) {
			result_code = response.optInt("result_code");

			if(result_code == 0) {
				JSONArray live_sessions = response.optJSONArray("sessions");
				if (live_sessions != null) {
					for(int i = 0; i < live_sessions.length(); ++i){
						try {
							JSONObject jsonObject = live_sessions.getJSONObject(i);
							long sid = jsonObject.optLong("sid");

							// A sid is looked up in both maps independently, so one present in
							// both is updated in both.
							if(current_live_session.containsKey(sid)){
								LiveSessionInfo liveSessionInfo = current_live_session.get(sid);

								if(liveSessionInfo != null){
									// Overwrites the displayed fields from the answer; location is
									// replaced only when a non-empty value is sent, so an empty
									// one keeps the previous location.
									liveSessionInfo.endedAt = jsonObject.optInt("ended_at");
									liveSessionInfo.onlineCount = jsonObject.optInt("online_count");
		                            liveSessionInfo.favoriteCount = jsonObject.optInt("favorite_count");
		                            liveSessionInfo.addupCount= jsonObject.optInt("addup_count");
		                            liveSessionInfo.snapshot= jsonObject.optString("snapshot");
		                            liveSessionInfo.videoState= jsonObject.optInt("video_state");
		                            liveSessionInfo.video = jsonObject.optString("video");
                                    liveSessionInfo.chatsUrl= jsonObject.optString("chats_url");
									liveSessionInfo.title = jsonObject.optString("title");
									String location = jsonObject.optString("location");
									if(!TextUtils.isEmpty(location)) {
										liveSessionInfo.location = new LocationInfo(location);
									}

									// Redraws only the row for this session's rank instead of the
									// whole list.
									if(mAdapter != null) {
										mAdapter.refreshVisibleItem(mXListView, liveSessionInfo.rank);
									}
								}
								// The opposite of the tracking condition: once both endedAt and
								// videoState are non-zero, the session stops being tracked and its
								// sid is removed from the sid string.
								if(liveSessionInfo !=null&&(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState != 0)){
									current_live_session.remove(sid);

									current_sid_str = removeSid(current_sid_str, sid);
								}
							}


							if(current_act_live_session.containsKey(sid)){
								LiveSessionInfo liveSessionInfo = current_act_live_session.get(sid);

								if(liveSessionInfo != null){
									liveSessionInfo.endedAt = jsonObject.optInt("ended_at");
									liveSessionInfo.onlineCount = jsonObject.optInt("online_count");
		                            liveSessionInfo.favoriteCount = jsonObject.optInt("favorite_count");
		                            liveSessionInfo.addupCount= jsonObject.optInt("addup_count");
		                            liveSessionInfo.snapshot= jsonObject.optString("snapshot");
		                            liveSessionInfo.videoState= jsonObject.optInt("video_state");
		                            liveSessionInfo.video = jsonObject.optString("video");
                                    liveSessionInfo.chatsUrl= jsonObject.optString("chats_url");
									liveSessionInfo.title = jsonObject.optString("title");
									String location = jsonObject.optString("location");
									if(!TextUtils.isEmpty(location)) {
										liveSessionInfo.location = new LocationInfo(location);
									}
									if(mAdapter != null) {
										mAdapter.refreshVisibleItem(mXListView, liveSessionInfo.rank);
									}
								}
								if(liveSessionInfo !=null&&(liveSessionInfo.endedAt != 0 && liveSessionInfo.videoState != 0)){
									current_act_live_session.remove(sid);

									current_act_sid_str = removeSid(current_act_sid_str, sid);
								}
							}



						} catch (JSONException e) {	
						}
					}
				}		
				// Any answer with code 0 counts as success and resets the failure counter, even
				// when no sessions were matched.
				handleRefreshError(false);
			}
			else {
				Logger.error("WW", "onRefreshLiveSession failed errcode " + result_code);

				handleRefreshError(true);
			}
		}
		
		return result_code;
	}

	/**
	 * Loads the seen and newest notice versions saved in default shared preferences into
	 * DataManager's page index and total count; both stay 0 when there is no activity.
	 */
	private void initPredctionInfo(){
		int pageIndex = 0;
		int totalCount = 0;
		Activity activity = getActivity();
		if(activity != null){
			pageIndex = PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentAdvanceNoticeVersion", 0);
		}
		activity = getActivity();
		if(activity != null){
			totalCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("newestAdvanceNoticeVersion", 0);
		}
		DataManager.getInstance().setPageIndex(pageIndex);
		DataManager.getInstance().setTotalCount(totalCount);
		
	}


	/**
	 * Wrapping both strings in commas makes the token match whole sids only, so removing 3 from
	 * "13,3,31" leaves "13,31". The loop is needed for adjacent copies: ",34,34," becomes ",34,"
	 * after one replace, then ",", which returns "". An empty list gives ",," with no match and
	 * also returns "".
	 */
	private static String removeSid(String sids, long sid) {
		String token = "," + sid + ",";
		String s = "," + sids + ",";
		while (s.contains(token)) {
			s = s.replace(token, ",");
		}
		return s.length() > 1 ? s.substring(1, s.length() - 1) : "";
	}

	/**
	 * Requests the count of new predictions since the seen version stored as the page index; the
	 * answer is handled by handlePredictionResponse through the listener.
	 */
	public void checkNewPredictions(){
		ServerApi.getPredictionNewsCount(DataManager.getInstance().getPageIndex(),new StringLogListener(DiscoveryFragement.this));
	}
	/**
	 * On code 0 the newest version stamp becomes the total count and is saved to preferences, and
	 * the popup's new-prediction flag follows whether the count is above 0; a parse failure
	 * changes nothing.
	 */
	void handlePredictionResponse(String response){
		try{
			JSONObject jsonObject = new JSONObject(response);
			int result_code = jsonObject.optInt("result_code",-1);


		if(result_code == 0){


			int currentTotalVersion = DataManager.getInstance().getPageIndex();

			int totalCount = jsonObject.optInt("version_stamp",0);


			DataManager.getInstance().setTotalCount(totalCount);

			AppPreferences.saveNewestAdvanceNoticeVersion(getActivity(),totalCount);

			if (jsonObject.optInt("count", 0) > 0) {
				((MainActivity) getActivity()).getPopupWindow().setHasNewPrection(true);
			}
			else{
				((MainActivity) getActivity()).getPopupWindow().setHasNewPrection(false);
			}
		}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the list; later calls only notify it.
	 * While the list is not yet visible it is shown and the loading layout hidden; after that,
	 * each call ends any pull-refresh or load-more animation in progress.
	 */
	final void refreshListView() {	
		if (mAdapter == null) {
			mAdapter = new FeedAdapter(getActivity());
			mAdapter.setItemActionListener(new ItemClickListener(DiscoveryFragement.this));
			mXListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
		if (mXListView.getVisibility() != View.VISIBLE) {
			mXListView.setPullRefreshEnable(true);
			mXListView.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
		} else {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}
	
	/**
	 * One detail fragment is reused: the user is passed as a JSON string under "userinfo", and the
	 * fragment is added to the main parent view only on first use, then shown while this one is
	 * hidden.
	 */
	void showUserDetail(UserInfo userInfo) {
		if (mUserInfoFragment == null) {
			mUserInfoFragment = new UserDetailFragment();
		}		

		Bundle args = new Bundle();
		args.putString("userinfo", userInfo.toJsonString());
		mUserInfoFragment.setArguments(args);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (mUserInfoFragment.isAdded()) {
			ft.hide(DiscoveryFragement.this).show(mUserInfoFragment);
		} else {
			ft.add(R.id.main_parent_view, mUserInfoFragment, "UserDetailFragment")
			.hide(DiscoveryFragement.this).show(mUserInfoFragment);
		}
		// Adding to the back stack lets back navigation undo the hide and show, returning to this
		// page.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	private void registerPushReceiver() {
		// Registered against the host activity, so getActivity must be non-null; it is paired with
		// unregisterPushReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter("com.wewatch.push.refresh");
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	private void unregisterPushReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	


	/**
	 * Guarded because it can be called before onActivityCreated has set up the list.
	 */
	public void setPullRefreshEnable(boolean enable){
		if(mXListView!=null) {
			mXListView.setPullRefreshEnable(enable);
		}
	}

	public void clickGoToTop(){
		mFloatTitle.setVisibility(View.GONE);
		// A zero-distance smooth scroll stops any fling still in progress, so the following
		// setSelection(0) is not overridden by it.
		mXListView.smoothScrollBy(0,0);
		mXListView.setSelection(0);
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DiscoveryTitle_DClick, null);
	}

	/**
	 * Shared with the prediction checker and used for the delayed refresh tasks posted in
	 * onActivityCreated and onResume.
	 */
	Handler mHandler = new RefreshHandler(DiscoveryFragement.this);

	private BroadcastReceiver mBroadcastReceiver = new PushRefreshReceiver(DiscoveryFragement.this);

	/**
	 * Example: three failures in a row take the count from 3 to 2, 1 and 0, and the toast shows
	 * once at 0; further failures go below 0 without another toast until a success resets it to 3.
	 */
	void handleRefreshError(boolean bError){
		if(bError){
			mRefreshErrorCount--;
		}else{
			mRefreshErrorCount = 3;
		}
		if(mRefreshErrorCount == 0){
			Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
		}
	}


}
