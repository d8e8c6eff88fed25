/*
 * Binder interface for a single call, getToken, between a client and the host. Stub is the
 * receiving side: onTransact unpacks a getToken transaction and calls the subclass's getToken.
 * Proxy is the sending side and packs the same arguments into a Parcel. Both sides share
 * DESCRIPTOR, the transaction code and writeBundle's flag-then-bundle encoding, so any change must
 * be made on both sides in the same order.
 */
package com.zenralia.ambient.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * API which allows an Android client to get auth tokens from the host.
 */
public interface IAuthenticationProvider extends IInterface {

    abstract class Stub extends Binder implements IAuthenticationProvider {
        private static final String DESCRIPTOR = "com.zenralia.ambient.auth.IAuthenticationProvider";
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object so that queryLocalInterface with DESCRIPTOR returns it, which
            // lets asInterface skip the proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthenticationProvider asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            }
            IInterface localInterface = remote.queryLocalInterface(DESCRIPTOR);
            // A local stub is called directly, without parceling; any other binder, such as one
            // from another process, is wrapped in a Proxy.
            return localInterface instanceof IAuthenticationProvider ? (IAuthenticationProvider) localInterface : new Proxy(remote);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getToken: {
                    // Rejects the parcel unless it starts with the interface token that the proxy
                    // wrote.
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the proxy's write order: token, account, scope, flag, extras.
                    Bundle result = this.getToken(data.readStrongBinder(), data.readString(), data.readString(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    // Must come before the result, because the proxy calls readException before it
                    // reads the bundle.
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Writes 1 and then the bundle, or only 0 for null. Readers check that int before calling
         * createFromParcel, as onTransact and Proxy.getToken do.
         */
        static void writeBundle(Parcel dst, Bundle bundle) {
            if (bundle != null) {
                dst.writeInt(1);
                bundle.writeToParcel(dst, 0);
            } else {
                dst.writeInt(0);
            }
        }

        private static final class Proxy implements IAuthenticationProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getToken(IBinder clientToken, String accountName, String scope, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(clientToken);
                    data.writeString(accountName);
                    data.writeString(scope);
                    writeBundle(data, extras);
                    // Flags of 0 make a blocking two-way call that returns once the stub has
                    // written the reply.
                    remote.transact(TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle getToken(IBinder clientToken, String accountName, String scope, Bundle extras) throws RemoteException;
}
