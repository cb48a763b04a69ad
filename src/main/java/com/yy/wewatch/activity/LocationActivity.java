/*
 * Lets the user choose which location to share, from a list built out of intent extras. Row 0 is
 * always "no location". Row 1 is the current location from "baiduLocation", added only if it is
 * non-empty. Saved addresses from "locationArray" follow. The row whose position equals the
 * "shareLocation" index starts selected. Clicks are handled by LocationClickListener and
 * LocationItemClickListener, which both receive this activity. The package-visible items, adapter
 * and index fields are shared with them. A broadcast receiver for "com.wewatch.push.close.loc" is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.yy.wewatch.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.location.LocationService;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity {
	
	/**
	 * shareType of the single "no location" row.
	 */
	public static final int ITEM_TYPE_NO_LOCATION = 11;
	/**
	 * shareType of every address row, whether current or from history.
	 */
	public static final int ITEM_TYPE_ADDRESS = 12;
	
	LocationService      locationHelper  = null;
	TextView             cancelButton    = null;
	TextView             confirmButton   = null;
	
	private ListView locationList = null;
	
	/**
	 * Position in items that starts selected; 0 means the "no location" row.
	 */
	int shareLocationIndex = 0;
	ArrayList<LocationItem> items = new ArrayList<LocationItem>();
	LocationListAdapter adapter = null;
	
	private String baiduLocation = "";
	private View.OnClickListener             clickListener    = new LocationClickListener(this);
	private AdapterView.OnItemClickListener     itemClickListener = new LocationItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		bindViews();
		populateList();
		
		registerCloseReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCloseReceiver();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }

	private void bindViews() {
		cancelButton = (TextView) findViewById(R.id.location_cancel);
		cancelButton.setOnClickListener(clickListener);
		
		confirmButton = (TextView) findViewById(R.id.location_confirm);
		confirmButton.setOnClickListener(clickListener);
		
		locationList = (ListView) findViewById(R.id.location_list);
		locationList.setOnItemClickListener(itemClickListener);
	}

	private void populateList() {
		String[] historyLocationArray = new String[0];
		Intent intent = getIntent();
		if (intent != null) {
			shareLocationIndex = intent.getIntExtra("shareLocation", 0);
			baiduLocation = intent.getStringExtra("baiduLocation");
			historyLocationArray = intent.getExtras().getStringArray("locationArray");
		}

		items.clear();
		LocationItem item = new LocationItem(this, (byte) 0);
		item.address = getString(R.string.no_location);
		item.shareType = ITEM_TYPE_NO_LOCATION;
		item.selected = false;
		if (shareLocationIndex == 0) {
			item.selected = true;
		}
		items.add(item);

		item = new LocationItem(this, (byte) 0);
		item.address = baiduLocation;
		item.shareType = ITEM_TYPE_ADDRESS;
		item.selected = false;
		// The current-location row is flagged for index 1 before deciding whether to add it. If
		// baiduLocation is empty, the row is dropped, history rows start at position 1, and index
		// 1 then selects the first history address instead.
		if (shareLocationIndex == 1) {
			item.selected = true;
		}
		if (!TextUtils.isEmpty(item.address)) {
			items.add(item);
		}

		// Each history row is selected when the list size before adding it equals the index. With
		// a current location present, positions are 0 none, 1 current, 2 first history, 3 second
		// history, so index 3 selects the second history address.
		for (String address : historyLocationArray) {
			item = new LocationItem(this, (byte) 0);
			item.address = address;
			item.shareType = ITEM_TYPE_ADDRESS;
			if (items.size() == shareLocationIndex) {
				item.selected = true;
			}
			items.add(item);
		}

		// The first call creates the adapter and shows the list; a later call only invalidates the
		// existing adapter.
		if (adapter == null) {
			adapter = new LocationListAdapter(this, (byte) 0);
			locationList.setAdapter(adapter);
			locationList.setVisibility(View.VISIBLE);
		} else {
			adapter.notifyDataSetInvalidated();
		}
		Logger.info("WW", "robin test mList size " + items.size());
	}

	// broad cast receiver
	private BroadcastReceiver closeReceiver  = new LocationCloseReceiver(this);
	private void registerCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.wewatch.push.close.loc");
		registerReceiver(closeReceiver, intentFilter);
	}
	/**
	 * Called once from onDestroy to match the single registration in onCreate. Unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	private void unregisterCloseReceiver() {
		unregisterReceiver(closeReceiver);
	}

}
