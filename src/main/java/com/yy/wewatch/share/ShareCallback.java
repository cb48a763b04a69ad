/*
 * Caller hook for a share: onResult(true) comes only with status 200, and false otherwise or when
 * ShareHelper.share throws.
 */
package com.yy.wewatch.share;

public interface ShareCallback {
	void onStart();
	void onResult(boolean success);
}
