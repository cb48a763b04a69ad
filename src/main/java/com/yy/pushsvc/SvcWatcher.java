package com.yy.pushsvc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface the push service calls on its watcher. Stub and proxy codes follow
 * SvcWatcherStub's constant order, not the order declared here.
 */
public interface SvcWatcher extends IInterface {

    void markServiceReady() throws RemoteException;

    void stopWatcher() throws RemoteException;

    void bindPushService(String topic) throws RemoteException;

    void setPushServiceToken(String token) throws RemoteException;

    void setPushServicePackageName(String tag) throws RemoteException;

    void setPushAppInfo(byte[] notification) throws RemoteException;

    void accountBind(byte[] Extra) throws RemoteException;

    void setPushServiceAppKey(int errcode) throws RemoteException;

    void accountUnbind(int errorno, String errdesc) throws RemoteException;

    void appUnregistered(int state) throws RemoteException;

    void doNotRestartPushService() throws RemoteException;

    void sendPushAppManager(byte[] data) throws RemoteException;

    void appRegistered(byte[] data) throws RemoteException;

    /**
     * The only callback that returns data; the watcher replies with a byte array, which may be
     * null.
     */
    byte[] getPushAppInfos() throws RemoteException;
}
