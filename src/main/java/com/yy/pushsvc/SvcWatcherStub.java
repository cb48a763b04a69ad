/*
 * Server side of SvcWatcher. onTransact checks the ISvcWatcher token, reads each code's arguments
 * in the proxy's order, calls the matching SvcWatcher method, and writes the no-exception header
 * plus any result. The TRANSACTION_ names do not match the methods they call. For example,
 * TRANSACTION_onPushData runs sendPushAppManager, so the number alone ties a case to
 * SvcWatcherProxy. asInterface returns the local object in the same process, and otherwise wraps
 * the binder in SvcWatcherProxy.
 */
package com.yy.pushsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SvcWatcherStub extends Binder implements SvcWatcher {
    /**
     * Codes run from 1 to 14 and must stay equal to the numbers SvcWatcherProxy hard-codes.
     * Renaming a constant is harmless, but renumbering one breaks the pairing.
     */
    static final int TRANSACTION_onPushData = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onNotification = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onCode = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onAlias = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onTopic = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onStop = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onTag = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onExtra = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getExtra = (IBinder.FIRST_CALL_TRANSACTION + 13);
    /**
     * This descriptor differs from the push service's, so enforceInterface rejects a Parcel built
     * for IPushSvc.
     */
    private static final String DESCRIPTOR = "com.yy.pushsvc.ISvcWatcher";

    public SvcWatcherStub() {
        // Registers this object so queryLocalInterface in asInterface finds it for callers in the
        // same process.
        this.attachInterface(this, this.DESCRIPTOR);
    }

    public static SvcWatcher asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(
                    DESCRIPTOR);
            // A local object that is not a SvcWatcher falls back to a proxy instead of failing on
            // the cast.
            if (iin != null && iin instanceof SvcWatcher) {
                return (SvcWatcher) iin;
            } else {
                return new SvcWatcherProxy(obj);
            }
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The cases have no braces and share one scope, so each local needs its own name, such as
        // _arg0_1 and _arg0_2.
        switch (code) {
            case INTERFACE_TRANSACTION:
                // Answers the framework's descriptor query without checking a token.
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onPushData:
                // Throws SecurityException when the caller's token is not the ISvcWatcher
                // descriptor, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                _arg0 = data.createByteArray();
                this.sendPushAppManager(_arg0);
                reply.writeNoException();
                return true;
            case TRANSACTION_onStatusChanged:
                data.enforceInterface(DESCRIPTOR);
                int _arg0_1;
                _arg0_1 = data.readInt();
                this.appUnregistered(_arg0_1);
                reply.writeNoException();
                return true;
            case TRANSACTION_onMessage:
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0_2;
                _arg0_2 = data.createByteArray();
                this.appRegistered(_arg0_2);
                reply.writeNoException();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);
                int _arg0_3;
                _arg0_3 = data.readInt();
                String _arg1_3;
                // The int is read before the string, the order accountUnbind in the proxy writes
                // them.
                _arg1_3 = data.readString();
                this.accountUnbind(_arg0_3, _arg1_3);
                reply.writeNoException();
                return true;
            case TRANSACTION_onNotification:
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0_4;
                _arg0_4 = data.createByteArray();
                this.setPushAppInfo(_arg0_4);
                reply.writeNoException();
                return true;
            case TRANSACTION_onCode:
                data.enforceInterface(DESCRIPTOR);
                int _arg0_5;
                _arg0_5 = data.readInt();
                this.setPushServiceAppKey(_arg0_5);
                reply.writeNoException();
                return true;
            case TRANSACTION_onAlias:
                data.enforceInterface(DESCRIPTOR);
                String _arg0_6;
                _arg0_6 = data.readString();
                this.setPushServiceToken(_arg0_6);
                reply.writeNoException();
                return true;
            case TRANSACTION_onTopic:
                data.enforceInterface(DESCRIPTOR);
                String _arg0_7;
                _arg0_7 = data.readString();
                this.bindPushService(_arg0_7);
                reply.writeNoException();
                return true;
            case TRANSACTION_onStart:
                data.enforceInterface(DESCRIPTOR);
                this.markServiceReady();
                reply.writeNoException();
                return true;
            case TRANSACTION_onStop:
                data.enforceInterface(DESCRIPTOR);
                this.stopWatcher();
                reply.writeNoException();
                return true;
            case TRANSACTION_onPause:
                data.enforceInterface(DESCRIPTOR);
                this.doNotRestartPushService();
                reply.writeNoException();
                return true;
            case TRANSACTION_onTag:
                data.enforceInterface(DESCRIPTOR);
                String _arg0_8;
                _arg0_8 = data.readString();
                this.setPushServicePackageName(_arg0_8);
                reply.writeNoException();
                return true;
            case TRANSACTION_onExtra:
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0_9;
                _arg0_9 = data.createByteArray();
                this.accountBind(_arg0_9);
                reply.writeNoException();
                return true;
            case TRANSACTION_getExtra:
                data.enforceInterface(DESCRIPTOR);
                byte[] _result = this.getPushAppInfos();
                reply.writeNoException();
                // The array goes after the header, which the proxy reads first. A null result is
                // written as a null array.
                reply.writeByteArray(_result);
                return true;
            default:
                // Unknown codes are left to Binder.onTransact.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
