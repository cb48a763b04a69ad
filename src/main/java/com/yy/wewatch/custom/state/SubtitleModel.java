/*
 * Holds live-session state: the parsed current LiveSessionInfo, the users in the session, a count,
 * a token, nearby places and a location. setCurrent parses JSON, raises count to favoriteCount
 * when that is larger, and reports onlineCount. applyEntry moves a user on join and leave events
 * and keeps onlineCount in step. insertItems replaces the tail of the user list or the whole list.
 * Each change goes out to the registered SubtitleListeners in the order they were added.
 */
package com.yy.wewatch.custom.state;

import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.LocationInfo;
import com.yy.wewatch.data.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class SubtitleModel {
	
	public String token = "";
	public LiveSessionInfo current = null;
	public ArrayList<UserInfo> items = new ArrayList<UserInfo>();
	private ArrayList<SubtitleListener> listeners = new ArrayList<SubtitleListener>();
	public ArrayList<String> nearbyPlaces = new ArrayList<String>();
	public LocationInfo location = null;
	public int count = 0;
	public int index = 0;
	/**
	 * Reports to listeners even when add is zero or negative.
	 */
	public final void addCount(int add) {
		count += add;
		Iterator<SubtitleListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().onCountChanged(count);
		}
	}
	private void updateCount(int max) {
		// Count only rises; a max of 40 over 25 sets 40 and notifies, while 20 changes nothing and
		// sends no callback.
		if (max > count) {
			count = max;
			Iterator<SubtitleListener> it = listeners.iterator();
			while (it.hasNext()) {
				it.next().onCountChanged(count);
			}
		}
	}
	private int getCount() {
		return count;
	}
	
	public final void setCurrent(String json) {
		if (json != null) {
			current = new LiveSessionInfo(json);
			int fav = current.favoriteCount;
			// Same only-rise rule as updateCount, applied to the session's favorite count.
			if (fav > count) {
				count = fav;
				Iterator<SubtitleListener> it = listeners.iterator();
				while (it.hasNext()) {
					it.next().onCountChanged(count);
				}
			}
		} else {
			current = null;
		}
		// A null json clears current and sends no callbacks.
		if (listeners != null && current != null) {
			Iterator<SubtitleListener> it = listeners.iterator();
			while (it.hasNext()) {
				it.next().onTotalChanged(current.onlineCount);
			}
		}
	}
	private LiveSessionInfo getCurrent() {
		return current;
	}
	
	public final boolean hasCurrent () {
		// Needs both a parsed session and a nonzero sid.
		return current != null && current.sid != 0;
	}
	private void setToken(String pref) {
		token = pref;
	}
	private String getToken() {
		return token;
	}
	private void setNearbyPlaces(ArrayList<String> newPlaces) {
		// The old list is emptied before being replaced, which also empties it for anyone still
		// holding it.
		nearbyPlaces.clear();
		nearbyPlaces = newPlaces;
	}
	private ArrayList<String> getNearbyPlaces() {
		return nearbyPlaces;
	}
	private void setLocation(LocationInfo info) {
		location = info;
	}
	private LocationInfo getLocation() {
		return location;
	}
	private void setIndex(int idx) {
		index = idx;
	}
	private int getIndex() {
		return index;
	}
	public final void insertItems(ArrayList<UserInfo> newItems, int pos) {
		if (newItems != null) {
			// Keeps the first pos users, drops the rest and inserts newItems at pos; 8 users with
			// pos 3 keep 3 and then take the new ones. With fewer than pos users, i stays below
			// pos and nothing is added, but listeners are still told.
			if (pos > 0) {
				synchronized (items) {
					Iterator<UserInfo> it = items.iterator();
					int i = 0;// 保留前pos项，移除其余项
					while (it.hasNext()) {
						it.next();
						if (i >= pos) {
							it.remove();
						} else {
							i++;
						}
					}
					if (i >= pos) {
						items.addAll(pos, newItems);
					}
				}
				Iterator<SubtitleListener> it = listeners.iterator();
				while (it.hasNext()) {
					it.next().onItemsReplaced(pos, items.size());
				}
			}
			else {// 替换整个列表
				items.clear();
				items.addAll(newItems);
				Iterator<SubtitleListener> it = listeners.iterator();
				while (it.hasNext()) {
					it.next().onItemsReplaced(0, items.size());
				}
			}
		}
	}
	private ArrayList<UserInfo> getItems() {
		return items;
	}
	public final void applyEntry(CommentInfo entry) {
		int i = 0;
		while (i < items.size()) {
			UserInfo item = items.get(i);
			if (entry.uid == item.uid) {
				break;
			}
			i++;
		}
		// i equals the size only when the uid was not found; an existing entry is removed first,
		// so a rejoin moves the user to the end instead of duplicating them.
		if (i != items.size()) {
			items.remove(i);
			// The online count is only kept while a current session exists.
			if (current != null) {
				current.onlineCount--;
			}
			if (listeners != null) {
				Iterator<SubtitleListener> it = listeners.iterator();
				while (it.hasNext()) {
					SubtitleListener l = it.next();
					l.onItemRemoved(i);
					if (current != null) {
						l.onTotalChanged(current.onlineCount);
					}
				}
			}
		}
		// A join appends the user; onItemAdded receives the new size, so going from 3 users to 4
		// reports 4.
		if (entry.joinSession) {
			UserInfo item = new UserInfo(entry.uid);
			items.add(item);
			if (current != null) {
				current.onlineCount++;
			}
			
			if (listeners != null) {
				Iterator<SubtitleListener> it = listeners.iterator();
				while (it.hasNext()) {
					SubtitleListener l = it.next();
					l.onItemAdded(items.size());
					if (current != null) {
						l.onTotalChanged(current.onlineCount);
					}
				}
			}
		}
	}
	public final void addListener(SubtitleListener listener) {
		if (listener != null && listeners != null) {
			// A listener already in the list is not added a second time.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	private void removeListener(SubtitleListener listener) {
		if (listener != null && listeners != null) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
}
