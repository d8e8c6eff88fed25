/*
 * Defines a two-call binder interface for getting and releasing a token from a service, with a
 * Stub that unpacks incoming transactions and a Proxy that packs outgoing ones. Callers get an
 * instance through Stub.asInterface, which returns the local object in the same process and
 * otherwise wraps the binder in a Proxy. Both sides must use the same descriptor string, the same
 * argument order, and codes 1 for createToken and 2 for destroyToken.
 */
package com.zenralia.ambient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAmbientClientService extends IInterface {
    IBinder createToken(final int sdkVersion, final String packageName, final String[] apiNames,
            final IBinder listenerBinder) throws RemoteException;

    void destroyToken(final String apiToken, final IBinder listenerBinder) throws RemoteException;

    static abstract class Stub extends Binder implements IAmbientClientService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is what asInterface checks.
            attachInterface(this, "com.zenralia.ambient.IAmbientClientService");
        }

        public static IAmbientClientService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("com.zenralia.ambient.IAmbientClientService");
            // A same-process binder yields the service itself, so calls skip parceling; a remote
            // binder is wrapped instead.
            return ((localInterface != null) && (localInterface instanceof IAmbientClientService)) ? (IAmbientClientService) localInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                // Answers with the descriptor so the caller can confirm which interface this
                // binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.zenralia.ambient.IAmbientClientService");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.zenralia.ambient.IAmbientClientService");
                    // Arguments are read in the exact order Proxy.createToken writes them: int,
                    // string, string array, binder.
                    final IBinder token = this.createToken(data.readInt(), data.readString(), data.createStringArray(), data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeStrongBinder(token);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zenralia.ambient.IAmbientClientService");
                    // No reply is written because the proxy sends this call one-way and passes no
                    // reply parcel.
                    this.destroyToken(data.readString(), data.readStrongBinder());
                    return true;
                }
            }
        }

        private static final class Proxy implements IAmbientClientService {
            private IBinder remote;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final IBinder createToken(final int sdkVersion, final String packageName, final String[] apiNames, final IBinder listenerBinder) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.IAmbientClientService");
                    data.writeInt(sdkVersion);
                    data.writeString(packageName);
                    data.writeStringArray(apiNames);
                    data.writeStrongBinder(listenerBinder);
                    // Code 1 must match the case in onTransact, and readException rethrows any
                    // exception the service reported before the token is read.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                }
                finally {
                    // Both parcels come from a pool and are returned in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void destroyToken(final String apiToken, final IBinder listenerBinder) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.IAmbientClientService");
                    data.writeString(apiToken);
                    data.writeStrongBinder(listenerBinder);
                    // FLAG_ONEWAY returns without waiting for the service, so exceptions raised by
                    // destroyToken on the service side are not seen here.
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }
}
