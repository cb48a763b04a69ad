/*
 * Hosts the app's main screen: three bottom-tab fragments that stay added in one container and are
 * switched by hide and show, a two-button title toggle, a connection status line, and the dispatch
 * of notification intents. onCreate builds the views and turns the launching intent into
 * pendingNotify. It then either logs in again with the stored ticket or, when already logged in,
 * starts the upgrade check. handlePendingNotify acts only once the application reports a login, so
 * a notification that arrives early waits until handleReloginResponse or onVisibilityChanged(true)
 * runs it again. Back-key handling, results from the live screens and hiding the keyboard on
 * outside touches also go through here.
 */
package com.yy.wewatch.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.listener.VisibilityListener;
import com.yy.wewatch.custom.live.AccountManager;
import com.yy.wewatch.custom.live.LiveSessionManager;
import com.yy.wewatch.custom.view.GuideView;
import com.yy.wewatch.custom.view.PopupItemClickListener;
import com.yy.wewatch.custom.view.TitlebarPopupWindow;
import com.yy.wewatch.custom.view.UpdateDialog;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.fragment.DiscoveryFragement;
import com.yy.wewatch.fragment.HotWordsFragment;
import com.yy.wewatch.fragment.MeFragment;
import com.yy.wewatch.fragment.RankListFragment;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.share.ShareHelper;
import com.yy.wewatch.signal.yclogin.YcLoginImpl;
import com.yy.wewatch.upgrade.UpgradeCallback;
import com.yy.wewatch.upgrade.UpgradeModule;
import com.yy.wwbase.config.AppConfig;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements VisibilityListener {
	/**
	 * Request codes matched in onActivityResult. The intent data returned for REQUEST_CODE_LIVE is
	 * handed to the rejoin dialog.
	 */
	public static final int REQUEST_CODE_PUBLISH = 1;
	public static final int REQUEST_CODE_LIVE = 2;
	
	/**
	 * Title-toggle states for selectTab, stored in currentTab. They are separate from the
	 * bottom-tab indices 0 to 2 held in selectedTab.
	 */
	private static final int TAB_FIRST = 1;
	private static final int TAB_SECOND = 2;
	
	private TextView discoveryTitle = null;
	private TextView connectionStatus = null;
	
	UpdateDialog updateDialog = null;
	RelativeLayout discoveryTab = null;
	private ImageView discoveryIcon = null;
	private TextView discoveryTabText = null;
	private TextView rankTabText = null;
	RelativeLayout meTab = null;
	RelativeLayout rankTab = null;
	private ImageView meIcon = null;
	private TextView meTabText = null;
	private ImageView rankIcon = null;
	private Fragment discoveryFragment = null;
	private Fragment meFragment = null;
	private Fragment rankFragment = null;
	/**
	 * Holds only two entries, discovery and me. switchTab maps bottom-tab index 2 onto entry 0, so
	 * the rank tab highlights the discovery icon and text.
	 */
	private ImageView[] tabIcons = null;
	private TextView[] tabTexts = null;
	
	/**
	 * Indexed by selectedTab in the order initViews builds it: 0 discovery, 1 me, 2 rank.
	 */
	private Fragment[] tabFragments = null;
	private LinearLayout connectLayout = null;
	
	Button firstTabButton = null;
	Button secondTabButton = null;
	
	/**
	 * currentTab tracks the title toggle. selectedTab is the bottom tab whose fragment is shown;
	 * it starts at 0 to match the discovery fragment that initViews shows.
	 */
	int currentTab = TAB_FIRST;
	int selectedTab = 0;
	
	/**
	 * Stays null unless AppConfig.ycEnabled; handleReloginResponse and onDestroy both check for
	 * that before using it.
	 */
	YcLoginImpl ycLogin = null;
	
	TitlebarPopupWindow titlebarPopup = null;
	
	private View.OnClickListener clickListener = new MainClickListener(this);
	
	//pending notification target from the launching intent
	//notify id: 1 uid, 2/4 sid, 3/5 pid, 7 ranking id
    private MainState pendingNotify = null;
	
    /**
     * Registered with the UpgradeModule singleton each time an upgrade check starts, and removed
     * again in onDestroy.
     */
    UpgradeCallback upgradeCallback = new MainUpdateCallback(this);

    /**
     * Created on the first search and reused for every later one.
     */
    private HotWordsFragment hotWordsFragment = null;
    
	private PopupItemClickListener popupItemListener = new MainBarClickListener(this);

	public MainActivity() {
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_main);

    	// The guide overlay covers the whole main layout on the first start. The flag is cleared
    	// at once, so the overlay appears only on that start even if the user leaves early.
    	if (AppPreferences.isFirstStartup(this)) {
	    	GuideView guideView = new GuideView(this);
	    	int[] resIds = new int[] {R.drawable.cover_one, R.drawable.cover_two, R.drawable.cover_three};
	    	guideView.setGuideResIds(resIds);
	    	RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainlayout);
	    	mainLayout.addView(guideView,  RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    	AppPreferences.setNotFirstStartup(this);
    	}

    	if (AppConfig.ycEnabled) {
	    	ycLogin = new YcLoginImpl();
	    	ycLogin.setListener(this);
    	}
		
    	// initViews runs first: handlePendingNotify may switch tabs when already logged in.
    	initViews();
    	handleIntent(getIntent());

    	// Without a login the stored ticket is tried, and the upgrade check waits for that result.
    	// With a login the upgrade check starts at once.
    	if (!WeWatchApplication.getInstance().getLogin()) {
    		loginWithStoredTicket();
    	} else {
    		UpgradeModule.getInstance().setCallback(upgradeCallback);
    		UpgradeModule.getInstance().checkUpgrade(0);
    	}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Page resume and pause reports are paired across onResume and onPause. The tracker
    	// records this activity as current each time it comes back to the front.
    	HiidoReporter.onPageResume(this);
    	CurrentActivityTracker.currentActivity = this;
    }
   
    @Override
   	protected void onPause() {
   		super.onPause();
   		HiidoReporter.onPagePause(this);
   	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callback stops the UpgradeModule singleton from calling into this destroyed
		// activity.
		UpgradeModule.getInstance().setCallback(null);
		
		if (ycLogin != null) {
			ycLogin.deInit();
			ycLogin = null;
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A notification tapped while this activity already exists arrives here and replaces
		// pendingNotify in the same way as the launching intent.
		handleIntent(intent);
    }

    /**
     * Looks up the tab views, sends all click handling to one MainClickListener, adds the three
     * tab fragments and puts the title area into its starting state.
     */
    private void initViews() {
    	discoveryIcon = (ImageView)findViewById(R.id.discovery_icon_image);
    	meIcon = (ImageView)findViewById(R.id.me_icon_image);
    	discoveryTab = (RelativeLayout)findViewById(R.id.discovery_tab);
    	meTab = (RelativeLayout)findViewById(R.id.me_tab);
    	rankTab = (RelativeLayout)findViewById(R.id.rank_tab);
        
    	discoveryTab.setOnClickListener(clickListener);
    	meTab.setOnClickListener(clickListener);
    	rankTab.setOnClickListener(clickListener);

        tabIcons = new ImageView[] { discoveryIcon, meIcon};
        discoveryTabText = (TextView)findViewById(R.id.discovery_tab_text);
        meTabText = (TextView)findViewById(R.id.me_tab_text);
        tabTexts = new TextView[] {discoveryTabText, meTabText};
        rankTabText = (TextView)findViewById(R.id.rank_tab_text);
        rankIcon = (ImageView)findViewById(R.id.ranking_icon);
        
        discoveryFragment = new DiscoveryFragement();
        meFragment = new MeFragment();
        rankFragment = new RankListFragment();
        tabFragments = new Fragment[] {discoveryFragment, meFragment, rankFragment};
        
        //add all fragments for reuse
		getFragmentManager().beginTransaction()
			.add(R.id.content_frame,discoveryFragment)
			.add(R.id.content_frame, meFragment)
			.add(R.id.content_frame, rankFragment)
			.show(discoveryFragment)
			.hide(meFragment)
			.hide(rankFragment)
			.commit();

        // Only the discovery tab starts selected, matching the fragment shown above and
        // selectedTab 0.
        discoveryTab.setSelected(true);
        
        discoveryTitle = (TextView)findViewById(R.id.titleText);
        // The title text is set once and stays hidden until showConnectionState shows it.
        discoveryTitle.setText("发现");
        discoveryTitle.setVisibility(View.GONE);
        connectionStatus = (TextView)findViewById(R.id.connection_status_text);
        
        ImageView titleImageView = (ImageView)findViewById(R.id.discover_title_image);
        titleImageView.setVisibility(View.GONE);
        
        titleImageView = (ImageView)findViewById(R.id.me_title_image);
        titleImageView.setVisibility(View.GONE);
        
        connectLayout = (LinearLayout)findViewById(R.id.connect_layout);
        connectLayout.setVisibility(View.VISIBLE);
        
        firstTabButton = (Button)findViewById(R.id.connect_tab_button);
        firstTabButton.setOnClickListener(clickListener);
        secondTabButton = (Button)findViewById(R.id.find_tab_button);
        secondTabButton.setOnClickListener(clickListener);
        
        // Sets the toggle colours and currentTab to the first state before any notification can
        // change them.
        selectTab(TAB_FIRST);
    }

    /**
     * Recolours the two title buttons: the pressed one gets text colour 0xFF48A3C2 and a press
     * background, the other gets white text and a normal background. For example,
     * selectTab(TAB_SECOND) presses the right-hand button. An index other than 1 or 2 changes no
     * colours but is still stored in currentTab.
     */
    void selectTab(int index) {
    	discoveryTitle.setVisibility(View.GONE);
    	// The toggle is shown again only when the status line is hidden, so a connecting or
    	// failure message keeps the toggle out of view.
    	if (connectionStatus.getVisibility() != View.VISIBLE) {
    		connectLayout.setVisibility(View.VISIBLE);
    	}
    	switch (index) {
    	case TAB_FIRST:
    		firstTabButton.setTextColor(0xFF48A3C2);
    		firstTabButton.setBackgroundResource(R.drawable.title_tab_left_press);
    		secondTabButton.setTextColor(0xFFFFFFFF);
    		secondTabButton.setBackgroundResource(R.drawable.title_tab_right_normal);
    		break;
    	case TAB_SECOND:
    		firstTabButton.setTextColor(0xFFFFFFFF);
    		firstTabButton.setBackgroundResource(R.drawable.title_tab_left_normal);
    		secondTabButton.setTextColor(0xFF48A3C2);
    		secondTabButton.setBackgroundResource(R.drawable.title_tab_right_press);
    		break;
    	}
    	
    	currentTab = index; 
    }
    
	/**
	 * handle hardware back key.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager manager = getFragmentManager();
		int count = manager.getBackStackEntryCount();
		
		SoftInputHelper.hideKeyboard(this);
		
		// With entries on the back stack, the top one is popped. With none, the task goes to the
		// background and the activity is not finished.
		if (count > 0) {
			manager.popBackStack();
		} else { 
			//back to home if back on root fragment.
			moveTaskToBack(true);
		}
		
		// popBackStack only queues the pop, so the checks below still see the fragment that was on
		// screen when back was pressed.
		if (manager.findFragmentByTag("notificationFragment") != null &&
				manager.findFragmentByTag("notificationFragment").isVisible()) {
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_BackBtn_Click, null);
		}
		
		if (manager.findFragmentByTag("feedbackFragment") != null &&
				manager.findFragmentByTag("feedbackFragment").isVisible()) {
			HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_BackBtn_Click, null);
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// state is intentionally not saved
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The keyboard is hidden after any screen returns, before either dialog appears.
		SoftInputHelper.hideKeyboard(this);
		
		// Only an OK result shows a dialog. After publishing, it reports that the live has ended;
		// after a live screen, it offers to rejoin using the returned data.
		if (requestCode == REQUEST_CODE_PUBLISH) {
			if (RESULT_OK == resultCode) {
				new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(getResources().getString(R.string.live_end))
					.setPositiveButton("确认", new MainDialogNoOpListener(this))
					.create()
					.show();
			}
		} else if (requestCode == REQUEST_CODE_LIVE) {
			if (RESULT_OK == resultCode) {
				new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(getResources().getString(R.string.live_rejoin))
					.setPositiveButton("确认", new MainJoinLiveDialogListener(this, data))
					.setNegativeButton("取消", new MainDialogIgnoreListener(this))
					.create().show();
			}
		}

		// Every result, whatever its request code, is also passed to ShareHelper for authorisation
		// handling.
		ShareHelper.onAuthorizeResult(requestCode, resultCode, data);
	}

    /**
     * Moves the bottom-tab highlight and shows tabFragments[index] in place of
     * tabFragments[selectedTab]. Because tabIcons and tabTexts hold two entries, index 2 uses
     * entry 0. For example, going from selectedTab 0 to index 2 clears the discovery icon and then
     * sets it again, hides the discovery fragment and shows the rank fragment.
     */
    void switchTab(int index) {
    	if(selectedTab==2)
    	{
    	   tabIcons[0].setSelected(false);
    	   tabTexts[0].setSelected(false);
    	}else
    	{
    		tabIcons[selectedTab].setSelected(false);
     	    tabTexts[selectedTab].setSelected(false);
    	}
    	
    	if(index==2)
    	{
    	   tabIcons[0].setSelected(true);
    	   tabTexts[0].setSelected(true);
    	}else
    	{
    		tabIcons[index].setSelected(true);
     	    tabTexts[index].setSelected(true);
    	}
	
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Pops only the top entry, synchronously, so a pushed page does not stay over the new tab
        // once the hide and show transaction commits.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
        	fm.popBackStackImmediate();
        } 

        //use hide/show instead of replace for fragment reuse.
        ft.hide(tabFragments[selectedTab]).show(tabFragments[index]).commit();

    	// Stored last, because the hide above needs the previous index.
    	selectedTab = index;
    }
    
    /**
     * Makes the same view changes as the start of loginWithStoredTicket. It hides the toggle and
     * title, shows "连接中...." and turns off pull-to-refresh on the discovery list until
     * showConnectionState turns it back on.
     */
    void showConnecting() {
    	connectLayout.setVisibility(View.GONE);
    	discoveryTitle.setVisibility(View.GONE);
    	
        connectionStatus.setVisibility(View.VISIBLE);
        connectionStatus.setText("连接中....");
        
        if (discoveryFragment != null) {
        	((DiscoveryFragement)discoveryFragment).setPullRefreshEnable(false);
        }
    }
    
    /**
     * On success the status line hides. The title text shows when a page is on the back stack or
     * the me tab is visible; otherwise the toggle returns. On failure the status line shows "连接失败"
     * and the toggle is not restored. Pull-to-refresh is turned back on in both cases.
     */
    private void showConnectionState(boolean success) {
        if (success) {
            connectionStatus.setVisibility(View.GONE);
            
            if(getFragmentManager().getBackStackEntryCount() > 0) {
            	discoveryTitle.setVisibility(View.VISIBLE);
            } else  {
            	if(meFragment.isVisible()) {
                	discoveryTitle.setVisibility(View.VISIBLE);
            	} else {
                	connectLayout.setVisibility(View.VISIBLE);
				}
            }
            
        } else {
            connectionStatus.setVisibility(View.VISIBLE);
            connectionStatus.setText("连接失败");
        }
        
        if (discoveryFragment != null) {
        	((DiscoveryFragement)discoveryFragment).setPullRefreshEnable(true);
        }
    }

	/**
	 * Puts the screen into the connecting state and reloads the user from the stored ticket.
	 * MainReloginCallback receives the response.
	 */
	public final void loginWithStoredTicket() {
    	connectLayout.setVisibility(View.GONE);
    	discoveryTitle.setVisibility(View.GONE);
        connectionStatus.setVisibility(View.VISIBLE);
        connectionStatus.setText("连接中....");
   
        if (discoveryFragment != null) {
        	((DiscoveryFragement)discoveryFragment).setPullRefreshEnable(false);
        }
        
        String ticket = AppPreferences.getTicket(this);
        // The ticket is cached even when empty. fetchPendingSession later sends this cached value.
        DataManager.getInstance().setCachedAccount(ticket);
        
		// An empty or null ticket ends this screen: a toast says the login credential has expired,
		// and the splash activity starts in its place.
		if (!TextUtils.isEmpty(ticket)) {
			ServerApi.getUserInfo(-1L, new MainReloginCallback(this));
		} else {
			Toast.makeText(this, "登陆凭证已失效，请重新登录", Toast.LENGTH_SHORT).show();
        	startActivity(new Intent(this, SplashActivity.class));
        	finish();
		}

	}
    
	/**
	 * handle relogin response: on success store the user and continue the login,
	 * otherwise show the connection failure and the server error.
	 * @param resp
	 */
    void handleReloginResponse(String resp) {
    	try {
    		JSONObject json = new JSONObject(resp);
    		// A response without "result_code" reads as 0 here, because optInt defaults to 0, so
    		// it takes the success path.
    		int resultCode = json.optInt("result_code");
    		String resultDesc = json.optString("result_desc");
    		if (resultCode == 0) {
    			String user = json.optString("user");
                DataManager.getInstance().setUser(user);
                
                // The config and push-ticket requests are made only for a non-anonymous user. The
                // login flag and blacklist words follow on every successful relogin.
                if (!WeWatchApplication.getInstance().getAnonymous()) {
                	AccountManager.fetchConfig();
                	AccountManager.requestPushTicket();
    			}
                
                WeWatchApplication.getInstance().setLogin(true);
                
                AccountManager.initBlackListWords();
                
                // With yc enabled, the upgrade check and the pending notification are not started
                // here; onVisibilityChanged(true) starts them. Without yc they start right after
                // the connected state shows.
                if (AppConfig.ycEnabled) {
                	showConnectionState(true);
                	if (ycLogin != null) {
                		ycLogin.login(DataManager.getInstance().getUserId());
                	}
                } else {
                	showConnectionState(true);
                    UpgradeModule.getInstance().setCallback(upgradeCallback);
        		    UpgradeModule.getInstance().checkUpgrade(0);
        		    handlePendingNotify();
                }
    		} else {
    			Logger.info("WW", "relogin failed:" + resultDesc);
    			showConnectionState(false);
    			// The server's result code decides which error ApiErrorHandler shows.
    			ApiErrorHandler.getInstance().showError(this, resultCode, null);
    		}
		} catch (Exception e) {
			// Any exception, whether from parsing or from the calls above, leaves the screen in
			// the failure state.
			showConnectionState(false);
			
			e.printStackTrace();
			Logger.error("WW", "relogin, responsebody json unmarshall exception "
					+ e.toString());
		}
    }
    
    /**
     * Both fields are cleared before the request is sent, so a second call does not fetch the same
     * session again. sid holds the sid from the intent, for example 1234, which is sent as
     * "1234". If the intent had no sid, sid is -1 and "-1" is sent.
     */
    private void fetchPendingSession() {	
		// A notify id of 2 always fetches, even when sid is -1.
		if(pendingNotify.notifyId == 2 || pendingNotify.sid > 0) {
			int roomSid = pendingNotify.sid;
			pendingNotify.sid = -1;
			pendingNotify.notifyId = -1; //reset
			
			MainUserInfoCallback getSession = new MainUserInfoCallback(this);
			RequestParams params = new RequestParams();
			params.put("ticket",DataManager.getInstance().getCachedAccount());
			params.put("sid", "" + (long) roomSid);
			// ApiConfig is initialised before the "/live/session/info" URL is built. The GET
			// carries the cached ticket and the sid, and MainUserInfoCallback receives the answer.
			ApiConfig.init();
			String url = ApiConfig.buildUrl("/live/session/info");
			ServerApi.get(url, params, getSession);
		}
    }
    
    void handleLiveSessionResponse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			int resultCode;
			// A missing result_code reads as -1 here, so only an explicit 0 opens the live screen.
			// Any other code shows the server error.
			resultCode = json.optInt("result_code", -1);
			if (resultCode == 0) {
				// Open live screens are told to close before NewLiveActivity starts with the new
				// session JSON.
				LiveSessionManager.getInstance().notifyStatusChanged();
				
				String jsonString = json.optString("session");				
				Intent intent = new Intent(MainActivity.this, NewLiveActivity.class);
				intent.putExtra("jsonString", jsonString);
				// Started with REQUEST_CODE_LIVE so that its OK result brings up the rejoin dialog
				// in onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_LIVE); 
			} else {
				ApiErrorHandler.getInstance().showError(this, resultCode, null);
			}
		} catch (JSONException e) {
			// A malformed response is only logged, and nothing changes on screen.
			e.printStackTrace();
			Logger.error("WW",
					"mainactivity getlivesession json unmarshall exception "
							+ e.toString());
		}
    }
	
	/**
	 * The back key is taken here first. When none of the nine tagged fragments is visible, the
	 * application exits through ExitAPP and the key is consumed. When any of them is visible, the
	 * default handling runs instead. Other keys go to the default handling unchanged.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	            if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
	    			boolean shouldExit = false;
	    			FragmentManager manager = getFragmentManager();
	    			if ((manager.findFragmentByTag("SearchFragment") ==  null ||
	    					!manager.findFragmentByTag("SearchFragment").isVisible()) && 
	    					(manager.findFragmentByTag("settingFragment") ==  null ||
	    					!manager.findFragmentByTag("settingFragment").isVisible()) &&
	    					(manager.findFragmentByTag("historyFragment") ==  null ||
	    					!manager.findFragmentByTag("historyFragment").isVisible()) &&
	    					(manager.findFragmentByTag("notificationFragment") ==  null ||
	    					!manager.findFragmentByTag("notificationFragment").isVisible()) &&
	    					(manager.findFragmentByTag("feedbackFragment") ==  null ||
	    					!manager.findFragmentByTag("feedbackFragment").isVisible()) &&
	    					(manager.findFragmentByTag("UserDetailFragment") ==  null ||
	    					!manager.findFragmentByTag("UserDetailFragment").isVisible()) &&
	    					(manager.findFragmentByTag("ActivitiesFragment") ==  null ||
	    					!manager.findFragmentByTag("ActivitiesFragment").isVisible()) &&
	    					(manager.findFragmentByTag("HotWordsFragment") ==  null ||
	    					!manager.findFragmentByTag("HotWordsFragment").isVisible()) &&
	    					(manager.findFragmentByTag("ThreeListFragment") ==  null ||
	    					!manager.findFragmentByTag("ThreeListFragment").isVisible())) {
	    				shouldExit = true;
	    			}
	            	if(shouldExit) {
						WeWatchApplication.getInstance().ExitAPP(getApplicationContext());
	    			} else {
				      return super.onKeyDown(keyCode, event);
	    			}
			    return true;  
				}
				return super.onKeyDown(keyCode, event);  
	}
	/**
	 * Returns true when none of the nine tagged fragments that onKeyDown checks is visible. A tag
	 * with no fragment behind it counts as not visible.
	 */
	private boolean noFragmentVisible()
	{
		FragmentManager manager = getFragmentManager();
		      if ((manager.findFragmentByTag("SearchFragment") ==  null ||
	    					!manager.findFragmentByTag("SearchFragment").isVisible()) && 
	    					(manager.findFragmentByTag("settingFragment") ==  null ||
	    					!manager.findFragmentByTag("settingFragment").isVisible()) &&
	    					(manager.findFragmentByTag("historyFragment") ==  null ||
	    					!manager.findFragmentByTag("historyFragment").isVisible()) &&
	    					(manager.findFragmentByTag("notificationFragment") ==  null ||
	    					!manager.findFragmentByTag("notificationFragment").isVisible()) &&
	    					(manager.findFragmentByTag("feedbackFragment") ==  null ||
	    					!manager.findFragmentByTag("feedbackFragment").isVisible()) &&
	    					(manager.findFragmentByTag("UserDetailFragment") ==  null ||
	    					!manager.findFragmentByTag("UserDetailFragment").isVisible()) &&
	    					(manager.findFragmentByTag("ActivitiesFragment") ==  null ||
	    					!manager.findFragmentByTag("ActivitiesFragment").isVisible()) &&
	    					(manager.findFragmentByTag("HotWordsFragment") ==  null ||
	    					!manager.findFragmentByTag("HotWordsFragment").isVisible()) &&
	    					(manager.findFragmentByTag("ThreeListFragment") ==  null ||
	    					!manager.findFragmentByTag("ThreeListFragment").isVisible())) {
	    				return true;
	    			}
			return false;
	}
	
	/**
	 * Every intent, including one with no "notify_id", replaces pendingNotify. The default
	 * notifyId of -1 means nothing is dispatched.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			pendingNotify = new MainState(this, (byte) 0);
			pendingNotify.notifyId = intent.getIntExtra("notify_id", -1);
			switch (pendingNotify.notifyId) {
			case 1:
				// The uid extra is read as a long and narrowed to int, so only its low 32 bits are
				// kept.
				pendingNotify.uid = (int) intent.getLongExtra("uid", -1);
				break;
			case 3:
				pendingNotify.pid = intent.getIntExtra("pid", -1);
				break;
			case 5:
				pendingNotify.pid = intent.getIntExtra("pid", -1);
				break;
			case 2:
			case 4:
				// Ids 2 and 4 both carry a sid, which fetchPendingSession sends later. Id 6 and
				// unknown ids read no extra.
				pendingNotify.sid = intent.getIntExtra("sid", -1);
				break;
			case 7:
				pendingNotify.rankingId = intent.getIntExtra("ranking_id", -1);
				break;
			}

			// Dispatches at once when already logged in; otherwise the notification waits as
			// handlePendingNotify describes.
			handlePendingNotify();
		}
	}

	/**
	 * If the user is not logged in yet, this returns without clearing notifyId, so the
	 * notification is kept. It runs again after a successful relogin or onVisibilityChanged(true).
	 * notifyId is reset to -1 only after a dispatch, so each notification is handled once.
	 */
	final void handlePendingNotify() {
		if (pendingNotify.notifyId > 0) {
			if(WeWatchApplication.getInstance().getLogin() == false)
					return;
			
			switch (pendingNotify.notifyId) {
			// Id 1 opens the me tab and passes 2 to MeFragment.jumpFragment. Id 5 does the same
			// with 6.
			case 1:
				switchTab(1);
				((MeFragment) meFragment).jumpFragment(2);
				break;
			case 2:
				// For ids 2 and 4, the session fetch clears notifyId itself before the reset
				// below. Ids 3, 4 and 5 also send a push-click report, each with its own label.
				fetchPendingSession();
				break;
			case 3:
				startActivity(new Intent(this, AdvanceNoticeActivity.class));
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushClick_Count,
						ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_NEW_PREDICTION);
				break;
			case 4:
				fetchPendingSession();
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushClick_Count,
						ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PREDICTION_LIVE);
				break;
			case 5:
				switchTab(1);
				((MeFragment) meFragment).jumpFragment(6);
				HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushClick_Count,
						ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PREDICTION_NEED_START);
				break;
			case 6:
				Logger.info("WW", "NOTIFY_ID_APPROVED");
				break;
			case 7:
				// Id 7 sets the title toggle to its second state. When the rank tab is not already
				// shown, it passes the ranking id to RankListFragment and then switches to that
				// tab; when it is shown, only the toggle changes.
				selectTab(TAB_SECOND);
				if (selectedTab != 2) {
					((RankListFragment) rankFragment).goToRank(pendingNotify.rankingId);
					switchTab(2);
				}
				break;
			default:
				break;
			}
			
			pendingNotify.notifyId = -1;
		}
	}
	
	/**
	 * 点空白隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only a press is checked, not moves or releases. The event always goes on to normal
		// dispatch, so hiding the keyboard never swallows the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				SoftInputHelper.hideKeyboard(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * True only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For an EditText at (100, 200) that is 300 by 50, a touch at x 150, y 220 is
	 * inside and returns false. A touch at x 100 returns true, because the edges themselves count
	 * as outside. A null focus or any other view type returns false.
	 */
	private static boolean isTouchOutsideEditText(View v, MotionEvent ev) {
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {	
		// The connected state is shown whether visible is true or false.
		showConnectionState(true);
		
		// Visible resumes the upgrade check and any waiting notification. Not visible clears the
		// login flag and, for a non-anonymous user, logs out.
		if (visible) {
	    	UpgradeModule.getInstance().setCallback(upgradeCallback);
		    UpgradeModule.getInstance().checkUpgrade(0);
		    handlePendingNotify();
		} else {
			WeWatchApplication.getInstance().setLogin(false);
			if (!WeWatchApplication.getInstance().getAnonymous()) {
				WeWatchApplication.getInstance().doLogout(true);
			}
		}
	}
	
	/**
	 * Covers the current page with the shared HotWordsFragment under the tag "HotWordsFragment",
	 * which onKeyDown checks. fromFragment is hidden in the same transaction, and any top
	 * back-stack entry is popped first. The new page goes on the back stack, so back reverses the
	 * whole transaction and shows fromFragment again.
	 */
	public final void showSearchFragment(Fragment fromFragment) {
		
		if (hotWordsFragment == null) {
			hotWordsFragment = new HotWordsFragment();
		}
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fromFragment);
	    if (getFragmentManager().getBackStackEntryCount() > 0) {
        	fm.popBackStackImmediate();
        } 
		ft.add(R.id.content_frame, hotWordsFragment, "HotWordsFragment")
		.show(hotWordsFragment).addToBackStack(null).commit();
		
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_TitleBar_SearchBtn_Click, null);
	}
	
	/**
	 * Builds the popup once with popupItemListener and reuses it after that. getPopupWindow builds
	 * it the same way, so either method may run first. The popup is made focusable before it is
	 * shown under the given view and then updated.
	 */
	public void showPopupWindow(View view) {
		if (titlebarPopup == null) {
			titlebarPopup = new TitlebarPopupWindow(this);
			titlebarPopup.setOnPopupWindowItemClickListener(popupItemListener);
		}

		titlebarPopup.setFocusable(true);
		titlebarPopup.showAsDropDown(view);
		titlebarPopup.update();
		
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_TitleBar_MoreBtn_Click, null);
	}
	
	/**
	 * Returns the same popup that showPopupWindow uses, building it if needed, without showing it
	 * or sending a report.
	 */
	public final TitlebarPopupWindow getPopupWindow() {		
		if (titlebarPopup == null) {
			titlebarPopup = new TitlebarPopupWindow(this);
			titlebarPopup.setOnPopupWindowItemClickListener(popupItemListener);
		}
		return titlebarPopup;
	}
}
