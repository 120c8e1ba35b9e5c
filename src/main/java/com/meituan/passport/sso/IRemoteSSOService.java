/*
 * Defines the Binder contract for a single call, getSSOInfo, with Stub on the serving side and
 * Proxy for callers. The Proxy writes the interface token and transacts, then reads an exception
 * slot, a 0/1 presence flag and, when the flag is 1, the parceled SSOInfo. Stub.onTransact writes
 * exactly that sequence, so both ends must keep the same order.
 */
package com.meituan.passport.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface that RemoteSSOService offers to the maker's other apps (written as the AIDL tool
 * writes one): it answers the account that this app is signed in with.
 */
public interface IRemoteSSOService extends IInterface {
    SSOInfo getSSOInfo() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteSSOService {
        /**
         * The token a Proxy writes and the one Stub enforces; when they differ, enforceInterface
         * throws.
         */
        static final String DESCRIPTOR = "com.meituan.passport.sso.IRemoteSSOService";
        static final int TRANSACTION_getSSOInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteSSOService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, queryLocalInterface returns the Stub itself, so calls skip
            // marshalling; otherwise every call goes through a Proxy over the binder.
            return local instanceof IRemoteSSOService ? (IRemoteSSOService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getSSOInfo) {
                data.enforceInterface(DESCRIPTOR);
                SSOInfo info = getSSOInfo();
                reply.writeNoException();
                if (info == null) {
                    // A flag of 0 tells the Proxy there is no SSOInfo, so it returns null without
                    // reading further.
                    reply.writeInt(0);
                } else {
                    reply.writeInt(1);
                    info.writeToParcel(reply, 0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IRemoteSSOService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public SSOInfo getSSOInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSSOInfo, data, reply, 0);
                    reply.readException();
                    // Reads in the order onTransact wrote: the exception slot, the flag, then the
                    // SSOInfo.
                    return reply.readInt() != 0 ? SSOInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
