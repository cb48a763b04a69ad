/*
 * Server side of IPushService. A subclass supplies the service methods, and onTransact turns each
 * incoming Parcel back into a call on them. For each code, onTransact checks the interface token,
 * reads the arguments in the order the proxy wrote them, and calls the method. It then writes a
 * no-exception header followed by any return value. asInterface gives callers an IPushService for
 * a binder. In the same process that is the stub object itself; across processes it is a
 * PushSvcProxy that speaks the same codes.
 */
package com.yy.pushsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder server side of IPushService. Each TRANSACTION_ code is FIRST_CALL_TRANSACTION (1) plus an
 * offset, so getVersion is 1 and getDeviceId is 14. PushSvcProxy hard-codes the same numbers, so
 * reordering or inserting a constant here breaks every client that still uses the old numbering.
 */
public abstract class PushSvcStub extends Binder implements IPushService {
    private static final String DESCRIPTOR = "com.yy.pushsvc.IPushSvc";
    static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getClientId = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_doAppAuthentication = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setAppMgr = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_appRegister = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_appDeregister = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_msgReceived = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_msgOpened = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_appBind = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_appUnbind = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_stopService = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_triggerTestCrash = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_checkRegistration = (IBinder.FIRST_CALL_TRANSACTION + 14);

    public PushSvcStub() {
        // Registers this object under the descriptor, so queryLocalInterface in asInterface finds
        // it for callers in the same process and no parceling happens.
        attachInterface(this, DESCRIPTOR);
    }

    public static IPushService asInterface(IBinder obj) {
        // A null binder, such as one from a service that is not connected, yields null rather than
        // a proxy.
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check makes a local interface of another type under the same
            // descriptor fall back to a proxy instead of failing on the cast.
            if (iin != null && iin instanceof IPushService) {
                return (IPushService) iin;
            } else {
                return new PushSvcProxy(obj);
            }
        }
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The framework's descriptor query is answered without enforceInterface, because the
            // caller sends no token for it.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getVersion: {
                // Reads the token the proxy wrote and throws SecurityException if it differs. A
                // Parcel built for another interface is therefore rejected before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getVersion();
                // The header must come before the result, because the proxy calls readException
                // before reading the value. If getVersion throws, this write is skipped and the
                // exception leaves onTransact.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getToken: {
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getToken();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_getClientId: {
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getClientId();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            // Arguments must be read in exactly the order PushSvcProxy.doAppAuthentication writes them. A
            // shifted read desynchronizes every later field.
            case TRANSACTION_doAppAuthentication: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                byte[] _arg1;
                // createByteArray returns null when the proxy wrote a null array, so the
                // implementation must accept a null ticket.
                _arg1 = data.createByteArray();
                String _arg2;
                _arg2 = data.readString();
                int _arg3;
                _arg3 = data.readInt();
                boolean _arg4;
                // Any nonzero int becomes true. The proxy only writes 1 or 0.
                _arg4 = (0 != data.readInt());
                byte[] _arg5;
                _arg5 = data.createByteArray();
                String _arg6;
                _arg6 = data.readString();
                String _arg7;
                _arg7 = data.readString();
                String _arg8;
                _arg8 = data.readString();
                // The nine values are passed by position, so their order here must match the
                // interface's parameter order as well as the Parcel order.
                this.doAppAuthentication(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setAppMgr: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                _arg0 = data.createByteArray();
                this.setAppMgr(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_appRegister: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                byte[] _arg1;
                _arg1 = data.createByteArray();
                this.appRegister(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_appDeregister: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.appDeregister(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_msgReceived: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                // Read as a long, matching the proxy's writeLong. Reading an int here would drop
                // the upper 32 bits and misalign nothing else only because it is the last field.
                _arg0 = data.readLong();
                this.msgReceived(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_msgOpened: {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                _arg0 = data.readLong();
                this.msgOpened(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_appBind: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                // The string is read before the array, in the same order appBind writes them.
                _arg1 = data.readString();
                byte[] _arg2;
                _arg2 = data.createByteArray();
                this.appBind(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_appUnbind: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                _arg1 = data.readString();
                byte[] _arg2;
                _arg2 = data.createByteArray();
                this.appUnbind(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopService: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.stopService(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_triggerTestCrash: {
                data.enforceInterface(DESCRIPTOR);
                this.triggerTestCrash();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDeviceId:{
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getDeviceId();
                reply.writeNoException();
                // The id is written after the header, even when it is null.
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_checkRegistration: {
                data.enforceInterface(DESCRIPTOR);
                // The appKey is read inline as the only argument.
                this.checkRegistration(data.readInt());
                reply.writeNoException();
                return true;
            }
        }
        // Codes not listed, including framework codes other than the descriptor query, are left to
        // Binder.onTransact.
        return super.onTransact(code, data, reply, flags);
    }

}
