/*
 * Builds the setup record a client hands to the native side. PushInitEnv lays out a platform byte,
 * three byte arrays and the client version in a fixed order inside the Marshallable buffer.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.HJPushService;

public class PushNativeMsgSender {
	public HJPushService mContext = null;
	public PushNativeMsgSender(HJPushService context){
		mContext = context;
	}
	
	public void InitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer){
		new PushInitEnv(token, devId, devMode, cliVer);
	}
	
	
	public static class PushInitEnv extends com.yy.pushsvc.Marshallable
	{
	    public final byte PLATFM_ANDROID = 0;
	    public byte mOsPlatfm = PLATFM_ANDROID;
	    public byte[] mToken = null;
	    public byte[] mDevId = null;
	    public byte[] mDevMode = null;
	    public int mCliVer = 0;
    
	    public PushInitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer){
	      this.mToken = token;
	      this.mCliVer = cliVer;
	      this.mDevId = devId;
	      this.mDevMode = devMode;
	    }

	    @Override
	    public byte[] marshall() {
	      pushByte(mOsPlatfm);
	      pushBytes(mToken);
	      pushBytes(mDevId);
	      pushBytes(mDevMode);
	      pushInt(mCliVer);
	      return super.marshall();
	    }
	}
}
