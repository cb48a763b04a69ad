/*
 * Callback without arguments; ProgressTracker keeps a list of these.
 */
package com.yy.wewatch.custom.state;

public interface RefreshListener {
	public void onRefresh();
}
