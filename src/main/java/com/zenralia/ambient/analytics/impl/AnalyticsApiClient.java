/*
 * Sends analytics events to a remote service and tags each one with an identifier for this
 * install. The inherited ServiceApi base binds through getServiceIntent and wraps the binder with
 * asService. sendEvent queues a SendEventTask, which calls back into getInstallId when it runs.
 * getInstallId caches its result in installId once it has one. It reads the id from a private file
 * as a UUID; if the file is absent, system apps get a hashed device id and other apps get a new
 * random UUID, which is then stored in that file.
 */
package com.zenralia.ambient.analytics.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.zenralia.ambient.analytics.AnalyticsApi;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.analytics.IAnalyticsService;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.internal.ApiResult;
import com.zenralia.ambient.common.api.internal.ServiceApi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The analytics api implementation
 */
public final class AnalyticsApiClient
        extends ServiceApi<IAnalyticsService, AnalyticsApi.Options>
        implements AnalyticsApi {
    /**
     * Null until getInstallId succeeds; it stays null after an I/O failure, so the next call tries
     * again.
     */
    private String installId = null;

    @Override
    public final Set<String> getDescriptor() {
        return Collections.singleton("AnalyticsApi");
    }

    @Override
    protected final IAnalyticsService asService(IBinder service) {
        // Standard AIDL conversion that gives an IAnalyticsService for the bound binder, either a
        // cross-process proxy or the local object.
        return IAnalyticsService.Stub.asInterface(service);
    }

    @Override
    protected final Intent getServiceIntent() {
        // Explicit intent naming one service component by package and class, so only that
        // component is bound.
        return new Intent().setClassName("com.zenralia.ambient.core",
                "com.zenralia.ambient.core.analytics.AnalyticsServiceV2");
    }

    @Override
    public final PendingResult<Result> sendEvent(AmbientApiClient ambientApiClient, Event event) {
        // ambientApiClient goes in twice: once as the client the base call is built with, and once
        // as the client whose token and app context the task reads when it runs.
        return enqueue(new SendEventTask(this, ambientApiClient, new ApiResult(), ambientApiClient, event));
    }

    /**
     * The same package on the same device always yields the same id, because the id depends only
     * on the package name and ANDROID_ID.
     */
    private static final class DeviceIdHasher {

        /**
         * Created once when the class loads; if MD5 is unavailable, class initialization fails
         * with a RuntimeException.
         */
        private static final MessageDigest md5Digest;
        static {
            try {
                md5Digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("Missing MD5");
            }
        }

        public static String computeId(Context context) {
            // Prefixing the package name gives different apps on one device different ids; a null
            // ANDROID_ID would be appended as the text "null".
            String idtext = context.getPackageName()
                    + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            byte[] idbyte = idtext.getBytes();
            byte[] digest = md5Digest.digest(idbyte);
            // The 16-byte digest becomes 22 characters: Base64 of 16 bytes is 24 characters
            // including two padding characters, which NO_PADDING drops.
            return Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
    }

    @Override
    public final synchronized String getInstallId(Context context)
    {
        if (installId ==  null) {
            // The file lives in the app's private files directory and holds exactly two longs (16
            // bytes): the high then the low half of a UUID.
            File outFile = context.getFileStreamPath("ambient_analytics_installid");

            try {
                try (DataInputStream idFile = new DataInputStream(new FileInputStream(outFile))) {
                    // A file shorter than 16 bytes makes readLong throw EOFException, an
                    // IOException, which the outer handler catches before deleting the file.
                    long high = idFile.readLong();
                    long low = idFile.readLong();
                    installId = new UUID(high, low).toString();
                } catch (FileNotFoundException e) {
                    // Nothing is written for system apps, so the file stays absent and each new
                    // instance hashes the device id again.
                    if (isSystemApp(context)) {
                        // if it's a system app we can use the device id
                        installId = DeviceIdHasher.computeId(context);
                    } else {
                        // otherwise generate a new id and store it for next time
                        UUID id = UUID.randomUUID();
                        // false truncates any existing content before the new UUID is written.
                        try (DataOutputStream idFile = new DataOutputStream(new FileOutputStream(outFile, false))) {
                            idFile.writeLong(id.getMostSignificantBits());
                            idFile.writeLong(id.getLeastSignificantBits());
                            // installId is set only after both longs are written, so a failed
                            // write leaves it null.
                            installId = id.toString();
                        }
                    }
                }
            } catch (IOException e) {
                // Deleting the file on any read or write failure keeps a short or partial file
                // from being read next time; the method then returns null.
                Log.e("AmbientSDK.Analytics", "Failed to load or generate install id", e);
                if (!outFile.delete()) {
                    Log.e("AmbientSDK.Analytics", "Also failed to clean up install id file");
                }
            }
        }
        return installId;
    }

    /**
     * True only when the package manager reports FLAG_SYSTEM for this app's own package; a failed
     * lookup counts as not a system app.
     */
    private static boolean isSystemApp(Context context){
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
