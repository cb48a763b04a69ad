package com.yy.pushsvc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface the push service calls on its watcher. Stub and proxy codes follow
 * SvcWatcherStub's constant order, not the order declared here.
 */
public interface SvcWatcher extends IInterface {

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onTopic(String topic) throws RemoteException;

    void onAlias(String alias) throws RemoteException;

    void onTag(String tag) throws RemoteException;

    void onNotification(byte[] notification) throws RemoteException;

    void onExtra(byte[] Extra) throws RemoteException;

    void onCode(int errcode) throws RemoteException;

    void onError(int errorno, String errdesc) throws RemoteException;

    void onStatusChanged(int state) throws RemoteException;

    void onPause() throws RemoteException;

    void onPushData(byte[] data) throws RemoteException;

    void onMessage(byte[] data) throws RemoteException;

    /**
     * The only callback that returns data; the watcher replies with a byte array, which may be
     * null.
     */
    byte[] getExtra() throws RemoteException;
}
