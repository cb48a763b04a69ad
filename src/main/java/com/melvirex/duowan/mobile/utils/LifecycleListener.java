/*
 * Three callbacks an implementer receives on pause, resume and destroy.
 */
package com.melvirex.duowan.mobile.utils;

public interface LifecycleListener {
	void onPause();

	void onResume();

	void onDestroy();
}
