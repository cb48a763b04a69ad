/*
 * Shows the user's followers as a selectable list grouped under letter headers, with the uids
 * passed in under "uidArray" preselected, and returns the checked uids under the same key when OK
 * is pressed. onCreate reads the incoming uids, binds the views and requests the first page of
 * followers, 100 at a time. handleMembersResponse parses a page body, appends it to members and
 * calls loadMembers again while has_next is nonzero. After the last page, members is rearranged in
 * place into header and user rows, letterIndex records each header's position, and the index bar
 * and adapter are built. The click listener, the adapter and getSelectedUids all read that same
 * members list.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.adapter.SelectableListAdapter;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.StringUtils;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员
 */
public class WhiteListActivity extends BaseActivity {
	
	TextView confirmButton = null;
	TextView cancelButton = null;
	ListView listView = null;
	/**
	 * Rows shown by the list. Before grouping it holds only user items; afterwards header rows are
	 * interleaved, so its indices match ListView positions.
	 */
	ArrayList<WhiteListItem> members = new ArrayList<WhiteListItem>();
	SelectableListAdapter adapter = null;
	RelativeLayout loadingView = null;
	private LinearLayout indexBar = null;
	TextView emptyView = null;
	TextView letterHintText = null;
	
	//记录已经选中uid数组
	private ArrayList<Long> selectedUids = new ArrayList<Long>();
	
	//索引表
	LinkedHashMap<String, Integer> letterIndex = new LinkedHashMap<String, Integer>();
	
	/* 列表项点击事件监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The position can index members directly because every adapter is built over this
			// same list. Header rows have no selection and are ignored.
			WhiteListItem item = members.get(position);
			if (item.type == WhiteListItem.TYPE_ITEM) {
				if (item.selected) {
					item.selected = false;
				} else {
					item.selected = true;
				}
				// A new adapter is set rather than notifying the old one. The selected flag lives
				// on the item itself, so the new adapter picks it up.
				refreshAdapter();
			}

		}

	};
	
	
	/* 按钮点击事件监听器 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ok:
				// Uids are gathered from the current rows, so only followers that have been loaded
				// can be returned.
				long[] uids = getSelectedUids();
				Intent intent = new Intent();  
		        // 把返回数据存入Intent
		        intent.putExtra("uidArray",uids);  
		        // 设置返回数据
		        setResult(RESULT_OK, intent);
				finish();
				break;	
			case R.id.cancel:
				finish();
				break;
			} 
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_white_list);
		
		parseUidArray();
		
		initViews();
		
		loadMembers();
	}
	
	/**
	 * Must run before loadMembers, because parseMembers checks selectedUids to mark each user as
	 * preselected.
	 */
	private void parseUidArray() {
	    Intent intent = getIntent();
	    if(intent != null) {
	        long[] uids = intent.getExtras().getLongArray("uidArray");
	        if(uids != null) {
	            for(long u : uids) {
	                selectedUids.add(u);
	            }
	        }
	    }
	}
	
	private void initViews() {
		emptyView = (TextView)findViewById(R.id.emptyView);
		indexBar = (LinearLayout)findViewById(R.id.index_bar);
		letterHintText = (TextView)findViewById(R.id.letter_hint);
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		confirmButton = (TextView)findViewById(R.id.ok);
		confirmButton.setOnClickListener(clickListener);
		cancelButton = (TextView)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 加载成员
	 */
	final void loadMembers() {
		// The offset is the number of users fetched so far, for example 200 after two full pages.
		// This only holds before grouping adds header rows to members.
		ServerApi.getFollowers(members.size(), 100, new WhiteListCallback(this));
	}
	
	final void handleMembersResponse(String body) {
		try {
			JSONObject root = new JSONObject(body);
			int result = root.optInt("result_code");
			String description = root.optString("result_desc");
			// On a nonzero result an error is shown and the loading view stays visible. No further
			// pages are requested.
			if (result == 0) {
				Logger.info("WW", "search all successfully!");
				String users = root.optString("users");
				int has_next = root.optInt("has_next");
				ArrayList<WhiteListItem> newly_fetched_members = parseMembers(users);
				// parseMembers returns an empty list rather than null when the users string fails
				// to parse.
				if (newly_fetched_members != null &&newly_fetched_members.size()>0) {
					members.addAll(newly_fetched_members);
				}
				// has_next of 0 marks the last page. Grouping, the index bar and the adapter are
				// then set up exactly once. Otherwise the next page is requested with the new
				// offset.
				if (has_next == 0) {
					loadingView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					groupByInitial();
					addIndexBar();
					adapter = new SelectableListAdapter(WhiteListActivity.this, members);
					listView.setAdapter(adapter);
				} else {
					loadMembers();
				}
			} else {
				Logger.info("WW", "load member failed due to " + description);
				ApiErrorHandler.getInstance().showError(WhiteListActivity.this, result, null);
			}
		} catch (JSONException e) {
			Logger.error("WW", "LoadMember in liveroom responsebody json unmarshall exception " + e.toString());
			e.printStackTrace();
		}
	}
	
	final ArrayList<WhiteListItem> parseMembers(String users) {
		ArrayList<WhiteListItem> user_list = new ArrayList<WhiteListItem>();
		try {
			JSONArray array = new JSONArray(users);
			for (int i = 0; i < array.length(); i++) {
				UserInfo user_data = new UserInfo(array.getJSONObject(i));
				WhiteListItem item = new WhiteListItem();
				item.userInfo = user_data;
				item.type = WhiteListItem.TYPE_ITEM;
				// Preselects users whose uid was passed in by the caller, so earlier choices
				// survive reopening the screen.
				if(selectedUids.contains(user_data.uid))
				    item.selected = true;
				user_list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user_list;
	}
	
	/**
	 * 分组
	 */
	private void buildSections() {
		// Performs the same grouping as groupByInitial, and in addition shows the list, builds the
		// index bar and sets the adapter.
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
		String[] initials = new String[] { "#", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
		List<String> sectionTitles = Arrays.asList(initials);
		HashMap<String, ArrayList<WhiteListItem>> categories = new HashMap<String, ArrayList<WhiteListItem>>();
		for (WhiteListItem item : members) {
			String initial = "";
			if (!TextUtils.isEmpty(item.userInfo.nickname)) {
				initial = StringUtils.getPinyinAbbreviation(item.userInfo.nickname).substring(0,1);
			} else {
				initial = StringUtils.getPinyinAbbreviation(item.userInfo.username).substring(0,1);
			}
			// Any initial that is not exactly one of the listed titles, such as "7", falls into
			// the "#" section.
			if (!sectionTitles.contains(initial)) {
				initial = "#";
			}
			if (categories.containsKey(initial)) {
				ArrayList<WhiteListItem> sectionList = categories.get(initial);
				sectionList.add(item);
			} else {
				ArrayList<WhiteListItem> sectionList = new ArrayList<WhiteListItem>();
				sectionList.add(item);
				categories.put(initial, sectionList);
			}
		}
		// Rebuilds members with headers in the fixed order #, A to Z. For example, two users under
		// "#" and one under "B" give [#, u1, u2, B, u3] and letterIndex {#:0, B:3}.
		members.clear();
		for (String section : sectionTitles) {
			if (categories.containsKey(section)) {
				letterIndex.put(section, members.size());
				WhiteListItem sectionItem = new WhiteListItem();
				sectionItem.name = section;
				sectionItem.type = WhiteListItem.TYPE_HEADER;
				members.add(sectionItem);
				ArrayList<WhiteListItem> sectionList = categories.get(section);
				members.addAll(sectionList);
			}
		}
		
		addIndexBar();
		
		adapter = new SelectableListAdapter(WhiteListActivity.this, members);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 往indexBar中添加索引View
	 */
	final void addIndexBar() {
		// Adds one label per key of letterIndex. Because it is a LinkedHashMap, the labels keep
		// the header order. Touches on the bar are handled by WhiteListIndexTouchListener, which
		// receives this activity.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (final String letter : letterIndex.keySet()) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setText(letter);
			textView.setTextColor(Color.DKGRAY);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 10, 0, 10);
			indexBar.addView(textView);
		}
		indexBar.setOnTouchListener(new WhiteListIndexTouchListener(this));
	}
	
	/**
	 * 分组
	 */
	final void groupByInitial() {
		// Same bucketing as buildSections, but it only rewrites members and letterIndex. The
		// caller must set up the views and the adapter afterwards.
		String[] initials = new String[] { "#","A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
		List<String> sectionTitles = Arrays.asList(initials);
		HashMap<String, ArrayList<WhiteListItem>> categories = new HashMap<String, ArrayList<WhiteListItem>>();
		for (WhiteListItem item : members) {
			String initial = "";
			if (!TextUtils.isEmpty(item.userInfo.nickname)) {
				initial = StringUtils.getPinyinAbbreviation(item.userInfo.nickname).substring(0,1);
			} else {
				initial = StringUtils.getPinyinAbbreviation(item.userInfo.username).substring(0,1);
			}
			if (!sectionTitles.contains(initial)) {
				initial = "#";
			}
			if (categories.containsKey(initial)) {
				ArrayList<WhiteListItem> sectionList = categories.get(initial);
				sectionList.add(item);
			} else {
				ArrayList<WhiteListItem> sectionList = new ArrayList<WhiteListItem>();
				sectionList.add(item);
				categories.put(initial, sectionList);
			}
		}
		members.clear();
		for (String section : sectionTitles) {
			if (categories.containsKey(section)) {
				// Stores the header's position before the header is added. That position is where
				// the index bar should scroll to for this letter.
				letterIndex.put(section, members.size());
				WhiteListItem sectionItem = new WhiteListItem();
				sectionItem.name = section;
				sectionItem.type = WhiteListItem.TYPE_HEADER;
				members.add(sectionItem);
				// Users keep their fetch order within each section, because each bucket is filled
				// in the order members was iterated.
				Collection<WhiteListItem> sectionList = categories.get(section);
				members.addAll(sectionList);
			}
		}
	}
	
	private void refreshAdapter() {
		adapter = new SelectableListAdapter(WhiteListActivity.this, members);
		listView.setAdapter(adapter);
	}
	
    /**
     * The type check skips header rows, which carry a name but no userInfo. The boxed list is then
     * copied into the primitive array that the result intent expects.
     */
    final long[] getSelectedUids() {
        ArrayList<Long> uidList = new ArrayList<Long>();
        for (WhiteListItem item : members) {
            if(item.type == WhiteListItem.TYPE_ITEM && item.selected) {
                uidList.add(item.userInfo.uid);
            }
        }
        Long[] uids = uidList.toArray(new Long[0]);
        long[] results = new long[uids.length];
        for(int i=0; i < uids.length; i++) {
            results[i] = uids[i];
        }
        return results;
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		HiidoReporter.onPageResume(this);
        // Set on resume and cleared on pause, so the tracker only refers to this activity while it
        // is in the foreground.
        CurrentActivityTracker.currentActivity = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
	}

}
