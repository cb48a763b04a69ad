/*
 * Holds one session's channel ids, join state, online count, publisher uid and join context;
 * SessionImpl reads and updates these public fields directly.
 */
package com.yy.wewatch.signal.session;

public class ChannelInfo {
	public int mTopSid = 0;
	public int mSubSid = 0;
	public int mAsid = 0;
	public int mOnlineNum = 0;
	public boolean mJoinSucc = false;
	public long mPublisherUid = 0;
	public String mJoinContext = "";
	
	public void clear() {
		mTopSid = 0;
		mAsid = 0;
		mSubSid = 0;
	}
	
	public void resetChInfo() {
		mPublisherUid = 0;
	}
	
	public ChannelInfo() {
		clear();
		resetChInfo();
	}
}
