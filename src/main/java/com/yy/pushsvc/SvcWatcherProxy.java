/*
 * Client side of SvcWatcher, sending each method as a blocking Binder transaction with a code from
 * 1 to 14. The stub's constants for these codes carry names such as onPushData that differ from
 * the method names. Only the number links a proxy method to the stub case that calls the same
 * method. Each method writes the ISvcWatcher token and then its argument, calls readException,
 * reads any result, and recycles both Parcels in finally.
 */
package com.yy.pushsvc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SvcWatcherProxy implements SvcWatcher {
    private IBinder remote;

    SvcWatcherProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    private static String getDescriptor() {
        return "com.yy.pushsvc.ISvcWatcher";
    }

    @Override
    public final void sendPushAppManager(byte[] data) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeByteArray(data);
            // Code 1 equals TRANSACTION_onPushData, which the stub routes back to
            // sendPushAppManager.
            this.remote.transact(1, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appUnregistered(int result) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeInt(result);
            this.remote.transact(2, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appRegistered(byte[] data) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeByteArray(data);
            // Code 3 equals TRANSACTION_onMessage, dispatched to appRegistered.
            this.remote.transact(3, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void accountUnbind(int appKey, String account) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeInt(appKey);
            ddata.writeString(account);
            // Code 4 equals TRANSACTION_onError. appKey goes before account, matching the stub's
            // read order.
            this.remote.transact(4, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void setPushAppInfo(byte[] notification) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeByteArray(notification);
            // Code 5 equals TRANSACTION_onNotification, dispatched to setPushAppInfo.
            this.remote.transact(5, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void setPushServiceAppKey(int appKey) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeInt(appKey);
            // Code 6 equals TRANSACTION_onCode, dispatched to setPushServiceAppKey.
            this.remote.transact(6, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void setPushServiceToken(String token) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeString(token);
            // Code 7 equals TRANSACTION_onAlias, dispatched to setPushServiceToken.
            this.remote.transact(7, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void bindPushService(String topic) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeString(topic);
            // Code 8 equals TRANSACTION_onTopic, dispatched to bindPushService with this string as
            // its only argument.
            this.remote.transact(8, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void markServiceReady() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            // Code 9 equals TRANSACTION_onStart, dispatched to markServiceReady. Only the
            // interface token is sent.
            this.remote.transact(9, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void stopWatcher() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            // Code 10 equals TRANSACTION_onStop, dispatched to stopWatcher.
            this.remote.transact(10, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void doNotRestartPushService() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            // Code 11 equals TRANSACTION_onPause, dispatched to doNotRestartPushService.
            this.remote.transact(11, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void setPushServicePackageName(String tag) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeString(tag);
            // Code 12 equals TRANSACTION_onTag, dispatched to setPushServicePackageName.
            this.remote.transact(12, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void accountBind(byte[] extra) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            ddata.writeByteArray(extra);
            // Code 13 equals TRANSACTION_onExtra, dispatched to accountBind.
            this.remote.transact(13, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final byte[] getPushAppInfos() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.ISvcWatcher");
            // Code 14 equals TRANSACTION_getExtra, dispatched to getPushAppInfos.
            this.remote.transact(14, ddata, rdata, 0);
            rdata.readException();
            // The array is read after readException, because the stub writes it after the header.
            // A null written by the stub comes back as null.
            byte[] _result = rdata.createByteArray();
            return _result;
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }
}
