package com.zenralia.ambient.analytics.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.zenralia.ambient.analytics.AnalyticsApi;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.analytics.IAnalyticsService;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.internal.BaseResult;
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
 * Implementation of the analytics API. Forwards calls to the
 * AnalyticsServiceV2 service.
 */
public class AnalyticsApiImpl extends ServiceApi<IAnalyticsService, AnalyticsApi.Options> implements AnalyticsApi {

    /** The cached install id (if already loaded or generated) */
    private String mInstallId;

    @Override
    public PendingResult<Result> sendEvent(AmbientApiClient client, Event event) {
        return execute(new ServiceCall<BaseResult>(client, new BaseResult()) {
            @Override
            protected void run(IAnalyticsService iface, BaseResult blankResult)
                    throws RemoteException, AmbientException {
                // A non-zero return from the service is an error code and becomes an
                // AmbientException carrying its status string. The install id may be null here if
                // it could not be loaded or generated, and it is passed on as is.
                int er = iface.sendEvent(client.getToken(), event, getInstallId(client.getAppContext()));
                if (er != 0) {
                    throw new AmbientException(StatusCodes.getStatusCodeString(er), er);
                }
            }
        });
    }

    /**
     * Gets the install id, creating it if it does not yet exist.
     * @return the install id, or null, if it could not be generated
     */
    public synchronized String getInstallId(Context ctx) {
        // Only a non-null id is cached, so after a failure the next call tries to load or generate
        // it again.
        if (mInstallId != null) {
            return mInstallId;
        }

        // The file holds exactly two longs (16 bytes), most significant bits first, and is read
        // back as a UUID.
        final File idFile = ctx.getFileStreamPath("ambient_analytics_installid");
        DataInputStream dis = null;
        try {
            try {
                try {
                    dis = new DataInputStream(new FileInputStream(idFile));
                    // A file shorter than 16 bytes makes readLong throw an IOException, which
                    // leads to the delete below so that a later call regenerates the id.
                    mInstallId = new UUID(dis.readLong(), dis.readLong()).toString();
                } catch (FileNotFoundException fnf) {
                    // Packages in the system image derive the id from the package name and
                    // ANDROID_ID and write no file, so it is recomputed in each process.
                    if (checkSystemPackage(ctx)) {
                        mInstallId = SystemIdGenerator.calcId(ctx);
                    } else {
                        UUID u = UUID.randomUUID();
                        // false truncates any existing file rather than appending to it.
                        DataOutputStream dos = new DataOutputStream(new FileOutputStream(idFile, false));
                        try {
                            dos.writeLong(u.getMostSignificantBits());
                            dos.writeLong(u.getLeastSignificantBits());
                            mInstallId = u.toString();
                        } finally {
                            dos.close();
                        }
                    }
                }
            } finally {
                if (dis != null) {
                    dis.close();
                }
            }
        } catch (IOException ioe) {
            Log.e("SDK.Analytics", "Failed to load or generate install id", ioe);
            // Removing a partial or unreadable file sends the next call down the
            // FileNotFoundException path, which writes a fresh id.
            if (!idFile.delete()) {
                Log.e("SDK.Analytics", "Also failed to clean up install id file");
            }
        }

        return mInstallId;
    }

    @Override
    protected IAnalyticsService getInterface(IBinder service) {
        return IAnalyticsService.Stub.asInterface(service);
    }

    @Override
    protected Intent getServiceIntent() {
        return new Intent().setClassName("com.zenralia.ambient.core",
                "com.zenralia.ambient.core.analytics.AnalyticsServiceV2");
    }

    @Override
    public Set<String> getDescriptor() {
        return Collections.singleton("AnalyticsApi");
    }

    /**
     * Checks whether the caller is running as part of the system image.
     * @param ctx the context
     * @return true if the caller is running in the system image, false otherwise
     */
    private static boolean checkSystemPackage(Context ctx) {
        ApplicationInfo ai = null;
        try {
            ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            //wtf, we can't look up our own package?
        }

        // A failed lookup leaves ai null and counts as not system.
        return ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }

    private static class SystemIdGenerator {
        private static final MessageDigest MD5;
        static {
            try {
                MD5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException nse) {
                // This surfaces as an error on first use of SystemIdGenerator, not at API
                // construction.
                throw new RuntimeException("Missing MD5");
            }
        }

        /**
         * Calculate an id based on hashing the name of the package and the android id.
         * @param ctx the context of this package
         * @return the id generated from this information
         */
        public static String calcId(Context ctx) {
            // No separator between the two parts. If ANDROID_ID is null, string concatenation
            // appends the text "null".
            byte[] data = (ctx.getPackageName() +
                    Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes();
            byte[] digest = MD5.digest(data);
            // The 16-byte MD5 digest gives 22 URL-safe characters, with no '=' padding and no line
            // break.
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}
