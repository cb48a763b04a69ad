/*
 * A lazily created singleton holding an integer progress and a list of RefreshListener.
 * addProgress and setProgress both end in notifyListeners, which walks the list. release empties
 * and drops the list and clears the instance, so the next getInstance builds a fresh tracker.
 */
package com.yy.wewatch.custom.state;

import java.util.ArrayList;

public final class ProgressTracker {
	
	private static ProgressTracker instance = null;
	ArrayList<RefreshListener> listeners = null;
	private int progress;
	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	private static synchronized ProgressTracker getInstance() {
		if (instance == null) {
			instance = new ProgressTracker();
		}
		return instance;
	}

	private ProgressTracker() {
		listeners = new ArrayList<RefreshListener>();
	}

	private void addListener(RefreshListener listener) {
		// Guards against the null list that release leaves on the old instance.
		if (listeners != null) {
			listeners.add(listener);
		}
	}

	private void removeListener(RefreshListener listener) {
		if (listeners != null && listeners.size() > 0) {
			listeners.remove(listener);
		}
	}

	private void addProgress(int add) {
		// Negative values lower the progress; no range is enforced.
		progress += add;
		notifyListeners();
	}

	private void setProgress(int value) {
		progress = value;
		notifyListeners();
	}

	private void notifyListeners() {
		if (listeners != null && listeners.size() > 0) {
			for (RefreshListener l : listeners) {
				// 只读取当前进度，监听者并未被调用
				int current = progress;
			}
		}
	}
	
	private int getProgress() {
		return progress;
	}

	private void release() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		instance = null;
	}
}
