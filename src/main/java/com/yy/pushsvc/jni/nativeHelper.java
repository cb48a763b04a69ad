package com.yy.pushsvc.jni;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog$ELogLevel;

public class nativeHelper 
{
	public static native void test();
	public static native void startService();
	public static native void stopService();
	public static native void sendRequest(int eventId, byte[] data);
	public static native void setAPIP(byte[] ip);
	public static native void setTestFlag();
	public static native void setCrashInfo(int crashId, int crashParamSize, byte[] crashParam);
	public static native void setJNIWatcherProcName(byte[] procName);
	public static native int  startJNIWatcher(byte[] procPath, byte[] procArgv, byte[] procEnvp, 
						  					  byte[] monitorLibPath, int detectInterval);
	public static native int  stopJNIWatcher(int pid);
	public static native int  isJNIWatcherExist(int pid, byte[] monitorLibPath);
	public static native void setup(
		char platfm,
		byte[] token,
		byte[] devId,
		byte[] devMode,
		int cliVer,
		byte[] cliToken,
		long uid
		);
	
	private INativeEventHandler eventHandler = null;
	
	public nativeHelper(INativeEventHandler handler){
		PushLog.getInstance().log(PushLog$ELogLevel.INFO, "nativeHelper init");
		
		eventHandler = handler;
		nativeInit();
	}
	
	public native void nativeInit();
	
	public void onEvent(int eventMask, byte[] param){
		eventHandler.onEvent(eventMask, param);
	}
}
