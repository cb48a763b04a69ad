/*
 * Client side of IPushService for a service reached through an IBinder. Each method takes two
 * pooled Parcels, writes the interface token and then its arguments, and makes a blocking transact
 * with a fixed code from 1 to 15. It then calls readException so that an exception from the
 * service is rethrown here, reads any result, and recycles both Parcels in finally. The codes and
 * the write order must equal PushSvcStub's TRANSACTION_ constants and read order. Otherwise the
 * stub runs the wrong method or reads shifted fields.
 */
package com.yy.pushsvc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PushSvcProxy implements IPushService {
    /**
     * Binder of the push service, usually in another process; when the service is in the same
     * process, PushSvcStub.asInterface returns it directly instead of this proxy.
     */
    private IBinder remote;

    PushSvcProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    private static String getDescriptor() {
        return "com.yy.pushsvc.IPushSvc";
    }

    @Override
    public final int getVersion() throws RemoteException {
        // Parcels come from a shared pool. The finally block returns both even when transact
        // throws, for example a DeadObjectException after the service process dies.
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            // Code 1 equals TRANSACTION_getVersion. Flags 0 make the call wait for the reply.
            this.remote.transact(1, ddata, rdata, 0);
            // The reply begins with the header the stub writes with writeNoException. This call
            // must come before readInt, or the int would be read from that header.
            rdata.readException();
            int _result = rdata.readInt();
            return _result;
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final String getToken() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            this.remote.transact(2, ddata, rdata, 0);
            rdata.readException();
            // The string may be null if the service returned null; readString passes that through.
            String _result = rdata.readString();
            return _result;
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final String getClientId() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            // Code 3 equals TRANSACTION_getClientId.
            this.remote.transact(3, ddata, rdata, 0);
            rdata.readException();
            String _result = rdata.readString();
            return _result;
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void doAppAuthentication(int appKey, byte[] regTicket, String packageName, int pushType, boolean flag, byte[] networkAccess, String extraStr12, String extraStr13, String extraStr14) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            // A null ticket is allowed; the stub sees it as null through createByteArray.
            ddata.writeByteArray(regTicket);
            ddata.writeString(packageName);
            ddata.writeInt(pushType);
            // The boolean travels as an int, 1 or 0. The stub treats any nonzero value as true.
            ddata.writeInt(((flag) ? 1 : 0));
            ddata.writeByteArray(networkAccess);
            ddata.writeString(extraStr12);
            ddata.writeString(extraStr13);
            ddata.writeString(extraStr14);
            // Code 4 equals TRANSACTION_doAppAuthentication. The nine fields were written in the
            // order the stub reads them.
            this.remote.transact(4, ddata, rdata, 0);
            // There is no result, but readException is still needed so a failure inside the
            // service surfaces as an exception here.
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void setAppMgr(byte[] payload) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeByteArray(payload);
            // Code 5 equals TRANSACTION_setAppMgr.
            this.remote.transact(5, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appRegister(int id, byte[] msg) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(id);
            ddata.writeByteArray(msg);
            // Code 6 equals TRANSACTION_appRegister. The int goes before the byte array.
            this.remote.transact(6, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appDeregister(int appKey) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            // Code 7 equals TRANSACTION_appDeregister.
            this.remote.transact(7, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void msgReceived(long msgId) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            // Written as a full 64-bit long, so message ids above the int range keep their value.
            ddata.writeLong(msgId);
            // Code 8 equals TRANSACTION_msgReceived.
            this.remote.transact(8, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void msgOpened(long msgId) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeLong(msgId);
            // Code 9 equals TRANSACTION_msgOpened, with the same layout as msgReceived.
            this.remote.transact(9, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appBind(int appKey, String alias, byte[] data) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            ddata.writeString(alias);
            ddata.writeByteArray(data);
            // Code 10 equals TRANSACTION_appBind. alias goes before data, matching the stub's
            // read order.
            this.remote.transact(10, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void appUnbind(int appKey, String alias, byte[] data) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            ddata.writeString(alias);
            ddata.writeByteArray(data);
            // Code 11 equals TRANSACTION_appUnbind. Its layout is the same as appBind's, so only
            // the code tells the two apart.
            this.remote.transact(11, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void stopService(int appKey) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            // Code 12 equals TRANSACTION_stopService.
            this.remote.transact(12, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void triggerTestCrash() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            // Code 13 equals TRANSACTION_triggerTestCrash. Only the interface token is sent.
            this.remote.transact(13, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final String getDeviceId() throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            // Code 14 equals TRANSACTION_getDeviceId. checkRegistration, 15, comes after it.
            this.remote.transact(14, ddata, rdata, 0);
            rdata.readException();
            String _result = rdata.readString();
            return _result;
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }

    @Override
    public final void checkRegistration(int appKey) throws RemoteException {
        Parcel ddata = Parcel.obtain();
        Parcel rdata = Parcel.obtain();
        try {
            ddata.writeInterfaceToken("com.yy.pushsvc.IPushSvc");
            ddata.writeInt(appKey);
            // Code 15 equals TRANSACTION_checkRegistration, the last code the stub handles.
            this.remote.transact(15, ddata, rdata, 0);
            rdata.readException();
        } finally {
            rdata.recycle();
            ddata.recycle();
        }
    }
}
