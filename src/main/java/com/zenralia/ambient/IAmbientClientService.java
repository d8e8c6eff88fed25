package com.zenralia.ambient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAmbientClientService extends IInterface {
    IBinder createToken(final int apiId, final String apiTokenStr, final String[] grantedScopes,
            final IBinder listenerBinder) throws RemoteException;

    void destroyToken(final String apiToken, final IBinder listenerBinder) throws RemoteException;

    static abstract class Stub extends Binder implements IAmbientClientService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object in the same
            // process.
            attachInterface(this, "com.zenralia.ambient.IAmbientClientService");
        }

        public static IAmbientClientService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("com.zenralia.ambient.IAmbientClientService");
            // Same-process callers get the object directly. Others get a Proxy that marshals each
            // call into a Parcel.
            return ((localInterface != null) && (localInterface instanceof IAmbientClientService)) ? (IAmbientClientService) localInterface : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel parcel, final Parcel parcel2, final int n) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, parcel, parcel2, n);
                }
                // Answers the descriptor query by writing the interface name.
                case 1598968902: {
                    parcel2.writeString("com.zenralia.ambient.IAmbientClientService");
                    return true;
                }
                case 1: {
                    // Rejects parcels whose interface token is not this descriptor.
                    parcel.enforceInterface("com.zenralia.ambient.IAmbientClientService");
                    // Read order must match Proxy.createToken's write order: int, string, string
                    // array, binder.
                    final IBinder token = this.createToken(parcel.readInt(), parcel.readString(), parcel.createStringArray(), parcel.readStrongBinder());
                    parcel2.writeNoException();
                    parcel2.writeStrongBinder(token);
                    return true;
                }
                case 2: {
                    parcel.enforceInterface("com.zenralia.ambient.IAmbientClientService");
                    // No reply is written. The proxy sends this call with no reply parcel.
                    this.destroyToken(parcel.readString(), parcel.readStrongBinder());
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
            public final IBinder createToken(final int n, final String s, final String[] array, final IBinder binder) throws RemoteException {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zenralia.ambient.IAmbientClientService");
                    obtain.writeInt(n);
                    obtain.writeString(s);
                    obtain.writeStringArray(array);
                    obtain.writeStrongBinder(binder);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception raised on the remote side before the result is read.
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void destroyToken(final String s, final IBinder binder) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zenralia.ambient.IAmbientClientService");
                    obtain.writeString(s);
                    obtain.writeStrongBinder(binder);
                    // Flag 1 sends the call one-way, so it returns without waiting and remote
                    // exceptions are not seen here.
                    this.remote.transact(2, obtain, null, 1);
                }
                finally {
                    obtain.recycle();
                }
            }
        }
    }
}
