/*
 * Defines a Binder contract for sending analytics events and requesting a flush, with a Stub that
 * a service extends and a Proxy that clients use. A client passes a binder to asInterface and gets
 * the local object when the service is in its own process, or otherwise a Proxy that writes
 * arguments into a Parcel and calls transact. On the service side, onTransact reads them back in
 * the same order and dispatches to the abstract methods. sendEvent waits for an int reply, while
 * requestFlush is one-way.
 */
package com.zenralia.ambient.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * API which allows an Android client to send analytics events.
 */
public interface IAnalyticsService extends IInterface {

    /**
     *  Implementation of {@link IAnalyticsService} which includes the generated `onTransact`
     *  definition for the service call receiver implementation.
     */
    abstract class Stub extends Binder implements IAnalyticsService {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object, so
            // same-process callers skip marshaling.
            attachInterface(this, "com.zenralia.ambient.analytics.IAnalyticsService");
        }

        public static IAnalyticsService asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            }

            IInterface localInterface = remote.queryLocalInterface("com.zenralia.ambient.analytics.IAnalyticsService");
            // A remote binder answers queryLocalInterface with null, so it gets wrapped in a
            // Proxy.
            return localInterface != null && localInterface instanceof IAnalyticsService ? (IAnalyticsService)localInterface : new Proxy(remote);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch(code) {
                // Answers descriptor queries sent by the Binder framework.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.zenralia.ambient.analytics.IAnalyticsService");
                    return true;
                }
                case TRANSACTION_requestFlush: {
                    // Rejects parcels whose leading token differs from the one the Proxy writes
                    // first.
                    data.enforceInterface("com.zenralia.ambient.analytics.IAnalyticsService");
                    // The call is one-way, so nothing is written to reply.
                    this.requestFlush(data.readStrongBinder());
                    return true;
                }
                case TRANSACTION_sendEvent: {
                    data.enforceInterface("com.zenralia.ambient.analytics.IAnalyticsService");
                    // Java evaluates arguments left to right, so the binder, the presence flag
                    // (nonzero means an Event follows) and the package name are read in the order
                    // the Proxy wrote them.
                    int result = this.sendEvent(data.readStrongBinder(), data.readInt() != 0 ? Event.CREATOR.createFromParcel(data) : null, data.readString());
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default: {
                    // Unknown codes fall back to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static final class Proxy implements IAnalyticsService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int sendEvent(IBinder cb, Event event, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.analytics.IAnalyticsService");
                    data.writeStrongBinder(cb);
                    // The 1 or 0 flag lets a null event cross the process boundary.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(packageName);
                    this.remote.transact(TRANSACTION_sendEvent, data, reply, 0);
                    // Rethrows an exception the service reported before the result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void requestFlush(IBinder cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.analytics.IAnalyticsService");
                    data.writeStrongBinder(cb);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so no
                    // reply parcel is obtained.
                    this.remote.transact(TRANSACTION_requestFlush, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Both sides must agree on these codes, which start at FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_sendEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestFlush = IBinder.FIRST_CALL_TRANSACTION + 1;
    }

    int sendEvent(IBinder cb, Event event, String packageName) throws RemoteException;

    void requestFlush(IBinder cb) throws RemoteException;
}
