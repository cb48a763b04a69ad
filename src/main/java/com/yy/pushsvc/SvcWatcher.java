/*
 * Methods of the watcher service, callable in-process or across processes. Each declares
 * RemoteException because a caller may reach it through SvcWatcherProxy. SvcWatcherStub dispatches
 * incoming calls to an implementation. Their order here does not set transaction codes; the stub's
 * constants do. Only getPushAppInfos returns data; the rest return nothing.
 */
package com.yy.pushsvc;

import android.os.IInterface;
import android.os.RemoteException;

public interface SvcWatcher extends IInterface {

    void markServiceReady() throws RemoteException;

    void stopWatcher() throws RemoteException;

    void bindPushService(String packageName) throws RemoteException;

    void setPushServiceToken(String token) throws RemoteException;

    void setPushServicePackageName(String packageName) throws RemoteException;

    void setPushAppInfo(byte[] appInfo) throws RemoteException;

    void accountBind(byte[] appInfo) throws RemoteException;

    void setPushServiceAppKey(int appKey) throws RemoteException;

    void accountUnbind(int appKey, String account) throws RemoteException;

    void appUnregistered(int appKey) throws RemoteException;

    void doNotRestartPushService() throws RemoteException;

    void sendPushAppManager(byte[] data) throws RemoteException;

    void appRegistered(byte[] data) throws RemoteException;

    /**
     * Over Binder, the bytes are read with createByteArray, so null is a possible result.
     */
    byte[] getPushAppInfos() throws RemoteException;
}
