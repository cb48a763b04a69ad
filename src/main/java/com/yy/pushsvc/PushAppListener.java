/*
 * Callback interface with five no-argument methods for push messages and app registration results.
 */
package com.yy.pushsvc;

public interface PushAppListener {
	
	public void onRecvPushMessage9();
	public void onRecvPushMessage14();
	public void onUnregPushAppRes();
	public void onRegPushAppRes();
	public void onRecvPushMessage();
	

}
