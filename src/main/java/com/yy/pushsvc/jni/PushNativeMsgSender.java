package com.yy.pushsvc.jni;

import com.yy.pushsvc.HJPushService;

public class PushNativeMsgSender {
	public HJPushService mContext = null;
	public PushNativeMsgSender(HJPushService context){
		mContext = context;
	}
	
	public void InitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer){
		new PushNativeMsgSender$PushInitEnv(token, devId, devMode, cliVer);
	}
	
	
}
