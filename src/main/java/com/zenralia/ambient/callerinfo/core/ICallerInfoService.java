/*
 * Defines a Binder IPC contract through which a client asks a caller-info service to set up or
 * check authentication, check or mark a number as spam, and look up a number. Callers get an
 * implementation from Stub.asInterface. In the service's own process this is the object itself.
 * Otherwise it is a proxy that writes the arguments into a Parcel and calls transact with a
 * numeric code. Stub.onTransact switches on that code, reads the arguments in the order the proxy
 * wrote them, calls the abstract method and writes the result back. Proxy and stub must agree on
 * codes 1–6 and on the order of fields for each call.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.extension.LookupRequest;

public interface ICallerInfoService extends IInterface {
    /**
     * Every method takes an IBinder first, which the proxy sends with writeStrongBinder so the
     * service receives a live reference back to the caller; methods returning a result may return
     * null, sent as a 0 marker.
     */
    PluginStatusResult.PluginBooleanResult isAuthenticated(IBinder binder) throws RemoteException;

    PluginStatusResult.PluginBooleanResult isSpam(IBinder binder, String number) throws RemoteException;

    PluginStatusResult.PluginCallerInfoResult lookupByNumber(IBinder binder, LookupRequest request) throws RemoteException;

    PluginStatusResult markAsSpam(IBinder binder, String number) throws RemoteException;

    /**
     * Sent one-way, so the caller does not wait and no result or remote exception comes back.
     */
    void setupAuthentication(IBinder binder) throws RemoteException;

    PluginStatusResult unMarkAsSpam(IBinder binder, String number) throws RemoteException;

    abstract class Stub extends Binder implements ICallerInfoService {

        /**
         * Client-side half: holds the remote IBinder and turns each call into a transact whose
         * code matches a case in onTransact.
         */
        private static final class CallerInfoServiceProxy implements ICallerInfoService {
            private IBinder remote;

            CallerInfoServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void setupAuthentication(IBinder callback) throws RemoteException {
                // Pooled parcels are recycled in finally so they go back to the pool even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    // The descriptor token is checked by enforceInterface on the receiving side,
                    // which rejects a parcel written for another interface.
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    // Code 1 uses FLAG_ONEWAY with a null reply parcel: transact returns once the
                    // call is queued.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public final PluginStatusResult.PluginCallerInfoResult lookupByNumber(IBinder callback, LookupRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    // A nullable Parcelable is sent as a marker int, 1 followed by the object or 0
                    // alone; case 2 in onTransact reads the same marker before calling
                    // LookupRequest.CREATOR.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    // readException must run before the result is read, because the reply starts
                    // with the exception header; it rethrows an exception the service wrote in
                    // place of a result.
                    reply.readException();
                    // Reads the marker written by onTransact: 0 yields null, anything else
                    // rebuilds the result from the rest of the reply.
                    return reply.readInt() != 0 ? PluginStatusResult.PluginCallerInfoResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final PluginStatusResult markAsSpam(IBinder callback, String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    // The number follows the callback binder; case 3 reads them in this order, so
                    // swapping either side breaks decoding.
                    data.writeString(number);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Decoded with the base PluginStatusResult.CREATOR, so only the status code is
                    // read back.
                    return reply.readInt() != 0 ? PluginStatusResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final PluginStatusResult unMarkAsSpam(IBinder callback, String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    data.writeString(number);
                    // Code 4 carries the same fields as markAsSpam; only the code tells the two
                    // calls apart.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? PluginStatusResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final PluginStatusResult.PluginBooleanResult isSpam(IBinder callback, String number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    data.writeString(number);
                    // Code 5 reply is decoded as a PluginBooleanResult, which reads a status code
                    // and then a payload value.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? PluginStatusResult.PluginBooleanResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final PluginStatusResult.PluginBooleanResult isAuthenticated(IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    data.writeStrongBinder(callback);
                    // Code 6 carries only the callback binder, with no number.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? PluginStatusResult.PluginBooleanResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under the descriptor, so queryLocalInterface in
         * the same process returns it and calls skip parceling.
         */
        public Stub() {
            attachInterface(this, "com.zenralia.ambient.callerinfo.core.ICallerInfoService");
        }

        public static ICallerInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
            // A null binder gives null; a local object of this interface is returned as is; any
            // other binder, such as one from another process, is wrapped in a proxy.
            return (localInterface == null || !(localInterface instanceof ICallerInfoService)) ? new CallerInfoServiceProxy(binder) : (ICallerInfoService) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Service-side dispatch: each case checks the token, reads arguments in proxy order, calls
         * the implementation, then writes the exception header and a nullable result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            LookupRequest lookupRequest;
            PluginStatusResult.PluginBooleanResult isAuthenticated;
            PluginStatusResult.PluginBooleanResult isSpam;
            PluginStatusResult unMarkAsSpam;
            PluginStatusResult markAsSpam;
            PluginStatusResult.PluginCallerInfoResult lookupByNumber;
            switch (code) {
                case 1:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    // One-way call, so nothing is written to reply.
                    setupAuthentication(data.readStrongBinder());
                    return true;
                case 2:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    IBinder binder = data.readStrongBinder();
                    // Matches the marker the proxy wrote before the LookupRequest.
                    if (data.readInt() != 0) {
                        lookupRequest = LookupRequest.CREATOR.createFromParcel(data);
                    } else {
                        lookupRequest = null;
                    }
                    lookupByNumber = lookupByNumber(binder, lookupRequest);
                    // The header goes before the marker so the proxy's readException consumes it
                    // first.
                    reply.writeNoException();
                    if (lookupByNumber != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a method's return
                        // value while it is written.
                        lookupByNumber.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    markAsSpam = markAsSpam(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    if (markAsSpam != null) {
                        reply.writeInt(1);
                        markAsSpam.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 4:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    unMarkAsSpam = unMarkAsSpam(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    if (unMarkAsSpam != null) {
                        reply.writeInt(1);
                        unMarkAsSpam.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    isSpam = isSpam(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    if (isSpam != null) {
                        reply.writeInt(1);
                        isSpam.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 6:
                    data.enforceInterface("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    isAuthenticated = isAuthenticated(data.readStrongBinder());
                    reply.writeNoException();
                    if (isAuthenticated != null) {
                        reply.writeInt(1);
                        isAuthenticated.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case INTERFACE_TRANSACTION:
                    // Binder INTERFACE_TRANSACTION: report the interface descriptor
                    reply.writeString("com.zenralia.ambient.callerinfo.core.ICallerInfoService");
                    return true;
                default:
                    // Codes not listed here fall to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
