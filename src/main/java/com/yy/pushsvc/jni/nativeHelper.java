/*
 * Exposes the push channel's entry points as static calls and routes incoming channel events to an
 * INativeEventHandler. Start, stop, requests and test mode are forwarded to PushServer. The tuning
 * and crash calls do nothing, and the watcher calls return fixed values. An instance registers
 * itself with PushServer in its constructor, after which events reach the handler through onEvent.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import stubs.PushServer;

/**
 * The push channel of libhjpushsvc. The library can't be had: each native call hands on to the
 * push stand-in (stubs/stubs/PushServer), which raises the channel's events through onEvent.
 */
public class nativeHelper 
{
	// Calls that tune the library itself have nothing to act on without it.
	public static void test() {}
	public static void startService() { PushServer.startService(); }
	public static void stopService() { PushServer.stopService(); }
	public static void sendRequest(int eventId, byte[] data) { PushServer.request(eventId, data); }
	public static void setAPIP(byte[] ip) {}
	public static void setTestFlag() { PushServer.setTestMode(); }
	public static void setCrashInfo(int crashId, int crashParamSize, byte[] crashParam) {}
	public static void setJNIWatcherProcName(byte[] procName) {}
	// No watcher process is forked: there is no pid to give.
	public static int  startJNIWatcher(byte[] procPath, byte[] procArgv, byte[] procEnvp, 
						  					  byte[] monitorLibPath, int detectInterval) { return -1; }
	/**
	 * Always reports 0 whatever pid is passed; isJNIWatcherExist does the same.
	 */
	public static int  stopJNIWatcher(int pid) { return 0; }
	public static int  isJNIWatcherExist(int pid, byte[] monitorLibPath) { return 0; }
	public static void setup(
		char platfm,
		byte[] token,
		byte[] devId,
		byte[] devMode,
		int cliVer,
		byte[] cliToken,
		long uid
		) {}
	
	private INativeEventHandler eventHandler = null;
	
	public nativeHelper(INativeEventHandler handler){
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "nativeHelper init");
		
		// The handler is stored before nativeInit registers this instance, so any event delivered
		// once attached finds it set.
		eventHandler = handler;
		nativeInit();
	}
	
	public void nativeInit() { PushServer.attach(this); }
	
	/**
	 * Passes straight through with no null check, so a null handler given to the constructor makes
	 * this throw.
	 */
	public void onEvent(int eventMask, byte[] param){
		eventHandler.onEvent(eventMask, param);
	}
}
