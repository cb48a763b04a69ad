/*
 * Holds a session segment parsed from JSON, or null after a null input, beside an index that
 * starts at -1, a text, a user list and a count.
 */
package com.yy.wewatch.custom.state;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.data.UserInfo;

import java.util.ArrayList;

public final class SubtitleState {
	private int index = -1;
	private String text = new String("");
	private LiveSessionInfo segment = null;
	private ArrayList<UserInfo> entries = new ArrayList<UserInfo>();
	private int count = 0;
	
	private void setSegmentFromText(String json) {
		if (json != null) {
			segment = new LiveSessionInfo(json);
		} else {
			segment = null;
		}
	}
	private LiveSessionInfo getSegment() {
		return segment;
	}
}
