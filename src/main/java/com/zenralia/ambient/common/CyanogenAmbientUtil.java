package com.zenralia.ambient.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.zenralia.ambient.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Central manager for ambient service related utilities
 *
 */
public final class CyanogenAmbientUtil {

    /**
     * Success indicating that Cyanogen Ambient is on the device
     */
    public final static int SUCCESS = 0;
    /**
     * Failure indicating that Cyanogen Ambient is not installed on the device
     * or is not signed with a known key
     */
    public final static int MISSING = 1;
    /**
     * Failure indicating that Cyanogen Ambient needs to be updated
     */
    public final static int VERSION_UPDATE_REQUIRED = 2;
    /**
     * Account type of Cyanogen accounts.
     */
    public static final String CYANOGEN_ACCOUNT_TYPE = "com.zenralia";
    private static final String TAG = "CyanogenAmbientUtil";

    private CyanogenAmbientUtil() {
    }

    /**
     * Verifies that Cyanogen Ambient exists on the device, is recent enough
     * and is signed with a known key
     * @param context Context associated with the calling app
     * @return SUCCESS, MISSING or VERSION_UPDATE_REQUIRED
     */
    public static int isCyanogenAmbientAvailable(final Context context) {
        final Context appContext = context.getApplicationContext();
        final PackageManager packageManager = appContext.getPackageManager();
        final Resources resources = appContext.getResources();

        // Only probes that this library's resources were packaged. A failure is logged and the
        // checks continue.
        try {
            resources.getString(R.string.common_cyanogen_ambient_unknown_issue);
        } catch (Throwable t) {
            Log.e(TAG, "The Cyanogen Ambient SDK resources were not found. "
                    + "Check your project configuration to ensure that the resources are included.");
        }

        int ambientVersionVal;
        try {
            ambientVersionVal = packageManager.getPackageInfo(Constants.AMBIENT_PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Cyanogen Ambient is missing.");
            return MISSING;
        } catch (NullPointerException e) {
            Log.w(TAG, "Cyanogen Ambient is missing.");
            return MISSING;
        }

        // The minimum comes from the caller's resources, so each app build can require its own
        // version.
        int minVersion = context.getResources().getInteger(R.integer.min_ambientcore_version);
        if (minVersion > ambientVersionVal) {
            Log.w(TAG, "Cyanogen Ambient update required.");
            return VERSION_UPDATE_REQUIRED;
        }

        // Runs only after the package was found. If it disappears before this call,
        // getSignatureHash throws IllegalStateException.
        final String signature = getSignatureHash(Constants.AMBIENT_PACKAGE_NAME, packageManager);

        // known signing certificate hashes
        String[] arr = new String[]{
                "B571AB284896BCAC6DA797C7BFA5E2A1447242A",
                "91FFB14D67CCCB16EF98C64D2BBA35DD8A4ECB"
        };
        // One match among the listed hashes is enough for SUCCESS. A mismatch reports MISSING, not
        // a separate code.
        int matched = 0;
        for (String r : arr) {
            if (r.equals(signature)) {
                ++matched;
            }
        }

        if (matched > 0) {
            return SUCCESS;
        }
        return MISSING;
    }

    private static String getSignatureHash(String packageName, PackageManager pm) {
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Only the first signing certificate is hashed.
            md.update(info.signatures[0].toByteArray());

            byte[] digest = md.digest();
            String retVal = "";
            for (final byte aDigest : digest) {
                // Masking stops negative bytes from printing with a minus sign. Each byte is
                // written without zero padding, so 0x0a gives "a" and 0xff gives "ff". The known
                // hashes are compared in this form.
                retVal += Integer.toString(aDigest & 0xff, 16);
            }
            return retVal.toUpperCase();
        } catch (PackageManager.NameNotFoundException ne) {
            throw new IllegalStateException("Could not find package: " + packageName);
        } catch (NoSuchAlgorithmException nae) {
            throw new IllegalStateException("Unable to parse signature: " + packageName);
        }
    }
}
