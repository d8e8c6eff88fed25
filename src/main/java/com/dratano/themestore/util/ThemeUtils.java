/*
 * Static helpers shared across the app that keep no state, so each call stands alone. They cover
 * theme component flags, copying streams to files with storage sync, quiet receiver removal,
 * framework views found by resource name, drawable sizing from an image matrix, palette ordering,
 * and theme install checks. Several reach platform internals by name or reflection, so they return
 * null, false or a default value when those internals are absent.
 */
package com.dratano.themestore.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import cyanogenmod.providers.ThemesContract;
import android.support.v7.graphics.PaletteItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Theme and view helpers.
 */
public class ThemeUtils {

    /**
     * Maps a component name to its bit flag; unknown names map to 11.
     */
    public static int getComponentFlag(String componentName) {
        // Each known name maps to its own single bit.
        if("style".equals(componentName)) {
            // The known flags can be ORed into a mask; for example style plus icon gives 1 | 8 =
            // 9.
            return 1;
        } else if("launcherwallpaper".equals(componentName)) {
            return 2;
        } else if("lockscreenwallpaper".equals(componentName)) {
            return 4;
        } else if("icon".equals(componentName)) {
            return 8;
        } else if("font".equals(componentName)) {
            return 16;
        } else if("soundpack".equals(componentName)) {
            return 32;
        } else if("bootanim".equals(componentName)) {
            return 64;
        }

        // Null and unrecognised names fall through to this value.
        return 11;
    }

    /**
     * Copy file
     *
     * @return true if the copy succeeded
     */
    public static boolean copyFile(File sourceFile, File destFile) {
        // The input is closed on every path. A failure to open, copy or close returns false, even
        // after a copy that succeeded.
        try {
            // The stream opened here belongs to this method and is closed in the finally below,
            // whatever copyToFile returns.
            InputStream input = new FileInputStream(sourceFile);
            try {
                return copyToFile(input, destFile);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Copy inputStream to file
     * @return true if the copy succeeded
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        // An IOException from opening, writing, flushing or closing becomes a false result instead
        // of propagating.
        try {
            // Any existing file is removed first, so the copy never appends to old content.
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream out = new FileOutputStream(destFile);

            try {
                // Reads fill at most 4096 bytes each; a 10,000-byte stream could take reads of
                // 4096, 4096 and 1808 bytes before read returns -1.
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 at end of stream. The caller's stream is read to the end but
                // never closed here.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                // Flush and sync push the bytes to storage before close. A failed sync is ignored
                // and does not fail the copy.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                    // ignored
                }
                // ownerOnly false makes the file readable by everyone, not just the owner.
                destFile.setReadable(true, false);
                out.close();
            }
            // Reached only after the loop hit end of stream and the finally block finished without
            // throwing.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void unregisterReceiverQuietly(Context context, BroadcastReceiver receiver) {
        // unregisterReceiver throws if the receiver is not registered. Every exception is
        // swallowed so callers can call this unconditionally.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /** looks up the current title view and returns it
     * @param activity the activity in question
     * @return the TextView containing the action bar's title
     */
    public static TextView getActionBarTitle(Activity activity) {
        // A null activity returns null before any resource lookup.
        if(activity == null) {
            return null;
        }

        Resources resources = activity.getResources();
        // The id is looked up in the framework ("android") package, not the app's own resources.
        int actionBarTitleId = resources.getIdentifier("action_bar_title", "id", "android");
        return ((TextView) activity.findViewById(actionBarTitleId));
    }

    /** looks up the current home view and returns it
     * @param activity the activity in question
     * @return the ImageView containing the action bar's home button
     */
    public static ImageView getHomeButton(Activity activity) {
        if(activity == null) {
            return null;
        }

        Resources resources = activity.getResources();
        // Same lookup as the title view, but for the framework's "home" id; the cast expects that
        // view to be an ImageView.
        int homeId = resources.getIdentifier("home", "id", "android");
        return ((ImageView) activity.findViewById(homeId));
    }

    /** looks up the current up navigation view and returns it
     * @param activity the activity in question
     * @return The android:Id/up icon, or null if it couldn't be found
     */
    public static ImageView getUpButton(Activity activity) {
        // getIdentifier returns 0 when no such resource exists, so only a positive id is looked
        // up.
        int id = Resources.getSystem().getIdentifier("up", "id", "android");
        if(id > 0) {
            // Unlike the two helpers above, the id comes from Resources.getSystem(), which needs
            // no activity for the lookup.
            return (ImageView) activity.findViewById(id);
        }
        return null;
    }

    /**
     * Returns the drawable's on-screen size at the origin, ignoring translation. With no drawable
     * it returns an empty rect.
     */
    public static Rect getScaledDrawableBounds(ImageView imageView) {
        Rect bounds = new Rect();

        // The image matrix is read into nine floats, and only the two scale entries are used, so
        // translation and skew play no part.
        float[] array = new float[9];
        imageView.getImageMatrix().getValues(array);
        float scaleX = array[Matrix.MSCALE_X];
        float scaleY = array[Matrix.MSCALE_Y];

        Drawable drawable = imageView.getDrawable();
        if(drawable != null) {
            // A 200 by 100 drawable under a 0.5 scale gives a rect of 100 by 50; the int casts
            // truncate toward zero.
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            // Adjusts bounds by scale
            bounds = new Rect(0, 0, (int) (intrinsicWidth * scaleX), (int) (intrinsicHeight * scaleY));
        }

        return bounds;
    }

    /** orders palette items by their population
     */
    public static class PopulationComparator implements Comparator {
        /**
         * A raw Comparator: the casts throw ClassCastException for anything but PaletteItem.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePopulation((PaletteItem) lhs, (PaletteItem) rhs);
        }

        /**
         * Orders by ascending population.
         */
        public int comparePopulation (PaletteItem lhs, PaletteItem rhs){
            try {
                // getPopulation is read through reflection
                Method toInvoke = PaletteItem.class.getDeclaredMethod("getPopulation");
                toInvoke.setAccessible(true);
                // Integer.compare unboxes both values, so a null population throws and lands in
                // the catch, which returns 0.
                Integer popLhs = (Integer) toInvoke.invoke(lhs);
                Integer popRhs = (Integer) toInvoke.invoke(rhs);
                return Integer.compare(popLhs, popRhs);
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure prints the trace and reports the pair as equal, so a sort
                // keeps going and treats them as tied.
                return 0;
            }
        }

    }

    /**
     * True only if the themes provider has a row for the package and PackageManager also knows it.
     */
    public static boolean isThemeInstalled(final Context context, final String pkgName) {
        // Starts false so that a null cursor or an empty result reads as not installed.
        boolean exists = false;

        // check for theme in provider
        ContentResolver resolver = context.getContentResolver();
        // Only the _id column is requested, since only the row count is used; the package name is
        // bound as a selection argument, not joined into the selection text.
        Cursor cursor = resolver.query(ThemesContract.ThemesColumns.CONTENT_URI,
                new String[]{"_id"},
                "pkg_name=?",
                new String[]{pkgName}, null
        );

        // A null cursor leaves the result false.
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            // The cursor is closed right after counting, before the PackageManager check.
            cursor.close();
        }

        // PackageManager is queried only when the provider already lists the theme.
        if (exists) {
            // check pm for package
            PackageManager pm = context.getPackageManager();
            try {
                // Only whether NameNotFoundException is thrown matters; the returned package info
                // is discarded.
                pm.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                exists = false;
            }
        }

        return exists;
    }

}
