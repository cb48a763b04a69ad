/*
 * Callbacks SubtitleModel sends when its user list, count or online total change.
 */
package com.yy.wewatch.custom.state;

public interface SubtitleListener {
	public void onTotalChanged(int total);
	public void onCountChanged(int count);
	public void onItemsReplaced(int startIndex, int size);
	public void onItemAdded(int index);
	public void onItemRemoved(int index);
}
