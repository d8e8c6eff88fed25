package com.zenralia.ambient.callerinfo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.zenralia.ambient.R;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Service class to manage the Caller Info state on the device, including
 * the silence spam and active provider settings
 */
public class CallerInfoHelper {

    /**
     * Shared as the query template for provider services. Copy it before changing anything on it.
     */
    private static final Intent providerIntent
            = new Intent("cyanogen.service.CALLER_INFO_PROVIDER");

    /**
     * Set the given provider's component name as the Active Provider
     *
     * @param component The ComponentName of the desired provider
     * @return True if it was set successfully, false otherwise
     */
    public static boolean setActiveProvider(Context context, ComponentName component) {
        // A null component stores null, which clears the active provider, since
        // getActiveProviderPackage treats null or empty as unset.
        String flat;
        if (component != null) {
            flat = component.flattenToString();
        } else {
            flat = null;
        }
        return Settings.Secure.putString(context.getContentResolver(),
                "ambient_callerinfo_provider_name", flat);
    }

    /**
     * @return True if the provider name setting has been set to anything
     */

    public static boolean hasActiveProvider(Context context) {
        // Also false when the stored value cannot be unflattened into a ComponentName, not only
        // when nothing is stored.
        return getActiveProviderPackage(context) != null;
    }

    /**
     * Get ProviderInfo for the specified provider component.
     *
     * @param providerPackage The provider component
     * @return ProviderInfo Representation of info associated with provider
     */
    public static ProviderInfo getProviderInfo(Context context, ComponentName providerPackage) {
        if (providerPackage == null) {
            return null;
        }
        return loadProviderInfo(context, providerPackage);
    }

    /**
     * @return the Active Provider ProviderInfo object, or null if none is set or it cannot be loaded.
     */

    public static ProviderInfo getActiveProviderInfo(Context context) {
        return getProviderInfo(context, getActiveProviderPackage(context));
    }

    /**
     * parses the meta data for a given provider component
     *
     * @param context   Context of calling class
     * @param component Provider component to retrieve
     * @return The ProviderInfo for the given component, or null if it cannot be loaded
     */
    private static ProviderInfo loadProviderInfo(Context context, ComponentName component) {
        PackageManager pm = context.getPackageManager();
        try {
            ServiceInfo info = pm.getServiceInfo(component, PackageManager.GET_META_DATA);
            XmlResourceParser parser = info.loadXmlMetaData(pm,
                    "ambient_caller_info_provider");
            AttributeSet attr = Xml.asAttributeSet(parser);
            try {
                // go to the top <provider_info> tag
                int type;
                // Skips the prolog, comments and whitespace up to the first start tag. If none
                // exists, getName is null and the check below returns null.
                while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                        && type != XmlPullParser.START_TAG) {
                }

                if (!"provider_info".equals(parser.getName())) {
                    return null;
                }

                // Attributes must be resolved against the provider's own package resources, not
                // this library's.
                Resources resources = pm.getResourcesForApplication(component.getPackageName());

                // Map this library's attribute ids to the provider package's ids by entry name
                Resources sysResources = context.getResources();
                // This library's attribute ids differ from the provider's. Each id is matched by
                // entry name, keeping the same order so index i means the same attribute in both
                // arrays. An attribute the provider lacks maps to 0.
                int[] attrs = R.styleable.CallerInfoService;
                int[] transformedAttrs = new int[attrs.length];
                String packageName = component.getPackageName();
                for (int i = 0; i < attrs.length; i++) {
                    String attrName = sysResources.getResourceEntryName(attrs[i]);
                    transformedAttrs[i] = resources.getIdentifier(attrName, "attr", packageName);
                }

                // The attribute values are read from the provider's XML through the remapped ids.
                TypedArray typedArray = resources.obtainAttributes(attr,
                        transformedAttrs);
                // Package name, parse or read failures are logged and end in a null result, never
                // an exception.
                return new ProviderInfo(resources, typedArray, component.getPackageName());
            } catch (XmlPullParserException e) {
                Log.w("CallerInfoHelper", "Failed to parse provider_info xml", e);
            } catch (IOException e) {
                Log.w("CallerInfoHelper", "Failed to read provider_info xml", e);
            } finally {
                parser.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("CallerInfoHelper", "Failed to find service info", e);
        }
        return null;
    }

    /**
     * Container class that holds the package name, label and component
     * of installed providers on the device.
     *
     */
    public final static class ResolvedProvider {
        private String packageName;
        private CharSequence label;
        private ComponentName component;

        /**
         * Only getInstalledProviders creates these, filling the fields directly.
         */
        private ResolvedProvider() {
        }

        public final String getPackageName() {
            return packageName;
        }

        public final CharSequence getLabel() {
            return label;
        }

        public final ComponentName getComponent() {
            return component;
        }
    }

    /**
     * Retrieves all installed CallerInfo provider apps currently on the device.
     *
     * @param context - The current app context
     * @return Array of the installed providers
     */
    public static ResolvedProvider[] getInstalledProviders(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // Returns a zero-length array when no service handles the intent. Order follows the
        // package manager's result.
        List<ResolveInfo> availableProviders = packageManager
                .queryIntentServices(providerIntent, 0);
        ResolvedProvider[] providers = new ResolvedProvider[availableProviders.size()];
        for (int i = 0; i < availableProviders.size(); i++) {
            ResolveInfo ri = availableProviders.get(i);
            providers[i] = new ResolvedProvider();
            providers[i].packageName = ri.serviceInfo.applicationInfo.packageName;
            providers[i].label = ri.serviceInfo.loadLabel(packageManager);
            // Built from the service's own class name, so it can be passed straight to
            // setActiveProvider.
            ComponentName component = new ComponentName(ri.serviceInfo.applicationInfo.packageName,
                    ri.serviceInfo.name);
            providers[i].component = component;
        }
        return providers;
    }

    /**
     * @param context App context
     * @return the Active Provider component, or null if none is set.
     */
    public static ComponentName getActiveProviderPackage(Context context) {
        final String value = Settings.Secure.getString(context.getContentResolver(),
                "ambient_callerinfo_provider_name");
        if (!TextUtils.isEmpty(value)) {
            // A stored value without a package/class separator unflattens to null.
            return ComponentName.unflattenFromString(value);
        }
        return null;
    }

    /**
     * Set whether spam calls should be silenced
     *
     * @param enable If the calls should be silenced
     */
    public static void setSilenceSpamCalls(Context context, boolean enable) {
        // Stored as 1 or 0. Readers accept only exactly 1 as enabled.
        Settings.Secure.putInt(context.getContentResolver(),
                "ambient_callerinfo_silence_spam", enable ? 1 : 0);
    }

    /**
     * @return True if spam calls should be silenced
     */
    public static boolean shouldSilenceSpamCalls(Context context) {
        // An unset value reads as 0, so silencing is off by default.
        return Settings.Secure.getInt(context.getContentResolver(),
                "ambient_callerinfo_silence_spam", 0) == 1;
    }

    /**
     * Set whether calls from hidden numbers should be blocked
     *
     * @param enable If the calls should be blocked
     */
    public static void setBlockHiddenNumbers(Context context, boolean enable) {
        Settings.Secure.putInt(context.getContentResolver(),
                "ambient_callerinfo_block_hidden", enable ? 1 : 0);
    }

    /**
     * @return True if calls from hidden numbers should be blocked
     */
    public static boolean shouldBlockHiddenNumbers(Context context) {
        // An unset value reads as 0, so blocking is off by default.
        return Settings.Secure.getInt(context.getContentResolver(),
                "ambient_callerinfo_block_hidden", 0) == 1;
    }
}
