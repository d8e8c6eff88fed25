/*
 * Stand-in for the SDK host's client service (component
 * com.zenralia.ambient.core/com.zenralia.ambient.core.AmbientClientService), the binder a test hands
 * out for it. The host is an OS-side program and is not rebuilt: this one only hands each caller a
 * fresh token and remembers which package it was made for.
 */
package com.zenralia.ambient.core;

import android.os.Binder;
import android.os.IBinder;

import com.zenralia.ambient.IAmbientClientService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each createToken caller a new Binder and records it in tokens with its package name;
 * destroyToken does nothing.
 */
public class AmbientClientService extends IAmbientClientService.Stub {

    /** Every token handed out, with the package name it was made for. */
    public final Map<IBinder, String> tokens = new ConcurrentHashMap<IBinder, String>();

    @Override
    public IBinder createToken(int sdkVersion, String packageName, String[] apiNames,
            IBinder processBinder) {
        IBinder token = new Binder();
        tokens.put(token, packageName);
        return token;
    }

    @Override
    public void destroyToken(String apiToken, IBinder listenerBinder) {
        // The SDK never sends this call.
    }
}
