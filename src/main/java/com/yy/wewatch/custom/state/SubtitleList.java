/*
 * Keeps PredictionInfo items ordered by showAt and tells SizeChangeListener listeners when the
 * list changes. insertItem places an item by time. updateItem swaps an item with the same pid and
 * re-inserts it. removeItemById drops an item by pid. replaceItems truncates to an index and
 * appends. All four report through notifyChanged (onSizeReset).
 */
package com.yy.wewatch.custom.state;

import com.yy.wewatch.listener.SizeChangeListener;
import com.yy.wewatch.data.PredictionInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class SubtitleList {
	
	public ArrayList<PredictionInfo> items = null;
	public ArrayList<SizeChangeListener> listeners = null;
	public boolean notifyEnabled = false;
	
	public SubtitleList() {
		items = new ArrayList<PredictionInfo>();
		listeners = new ArrayList<SizeChangeListener>();
	}
	
	private ArrayList<PredictionInfo> getItems() {
		return items;
	}
	
	public final void replaceItems(int adjustedIndex, ArrayList<PredictionInfo> models) {
		items.iterator();
		
		// With 10 items and adjustedIndex 6, four are removed from the end before models is
		// appended. A shorter list keeps all its items and gets models after them.
		if (items.size() > adjustedIndex) {// 去除多余项
			while (items.size() != adjustedIndex) {
				items.remove(items.size()-1);
			}
		}
		items.addAll(models);
		notifyChanged();
	}
	
	public final void updateItem(PredictionInfo item) {
		int idx = -1;
		int i = 0;
		while (i < items.size()) {
			if (items.get(i).pid == item.pid) {
				idx = i;
				break;
			}
			i++;
		}
		// An unknown pid changes nothing and sends no notice; a match notifies once, through
		// insertItem.
		if (idx != -1) {// 找到pid相等的项
			items.remove(idx);
			insertItem(item);// 重新插入按时间排序
		}
	}
	
	public final void removeItemById(int id) {
		int idx = -1;
		int i = 0;
		while (i < items.size()) {
			if (items.get(i).pid == id) {
				idx = i;
				break;
			}
			i++;
		}
		if (idx != -1) {
			items.remove(idx);
			notifyChanged();
		}
	}
	public final void insertItem(PredictionInfo item) {
		// 按开始时间showAt的顺序 逐一在现有列表中找到第一个比其大的位置
		int idx = -1;
		int i = 0;
		while (i < items.size()) {
			// Strict > puts a new item after existing ones with the same showAt; showAt 5 into [3,
			// 5, 8] lands at index 2.
			if (items.get(i).showAt > item.showAt) {
				idx = i;
				break;
			}
			i++;
		}
		if (idx != -1) {
			items.add(idx, item);
		} else {
			items.add(item);// 排在最后
		}
		notifyChanged();
	}
	
	private boolean isEnabled() {
		return notifyEnabled;
	}
	private void setEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}
	
	private void addListener(SizeChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	private void removeListener(SizeChangeListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	/**
	 * Does not consult notifyEnabled.
	 */
	public final void notifyChanged() {
		Iterator<SizeChangeListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().onSizeReset();
		}
	}
	public final void notifyRangeChanged(int startIndex, int range) {
		Iterator<SizeChangeListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().onSizeChanged(startIndex, range);
		}
	}
}
