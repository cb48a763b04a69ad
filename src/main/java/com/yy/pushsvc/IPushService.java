/*
 * Declares the remote interface of the push service. It extends IInterface, so each call goes
 * through a Binder and can fail with RemoteException when the other process dies. Clients use it
 * to register and deregister apps, bind and unbind aliases, report message state, replace the app
 * list, and read ids and the token.
 */
package com.yy.pushsvc;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface {
	int getVersion() throws RemoteException;
	
	String getDeviceId() throws RemoteException;
	
	void appRegister(int appKey, byte[] ticket) throws RemoteException;
	
	void appDeregister(int appKey) throws RemoteException;
	
	void msgReceived(long msgId) throws RemoteException;
	
	void msgOpened(long msgId) throws RemoteException;
	
	void appBind(int appKey, String alias, byte[] data) throws RemoteException;
	
	void appUnbind(int appKey, String alias, byte[] data) throws RemoteException;
	
	/**
	 * In the stub, an app that is already enabled is only acknowledged with the ticket. Any other
	 * app is built from these arguments, stored, and then registered.
	 */
	void doAppAuthentication(int appKey, byte[] regTicket, String packageName, int pushType, boolean flag, byte[] networkAccess, String extraStr12, String extraStr13, String extraStr14) throws RemoteException;
	
	void setAppMgr(byte[] data) throws RemoteException;
	
	String getClientId() throws RemoteException;
	
	void stopService(int appKey) throws RemoteException;
	
	void triggerTestCrash() throws RemoteException;
	
	String getToken() throws RemoteException;

	void checkRegistration(int appKey) throws RemoteException;
}
