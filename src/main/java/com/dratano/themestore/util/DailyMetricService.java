/*
 * Background intent service that reads every row of the themes mix-and-match table and turns each
 * row into a DailyMetricEntry. Each entry holds the current and previous package and their
 * available mods, and the whole list is passed to mStats. onHandleIntent wraps the work so any
 * exception is logged instead of escaping the service. Mod lookups are memoized per package in a
 * map local to one run, so a package that appears in several rows is queried once.
 */
package com.dratano.themestore.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import cyanogenmod.providers.ThemesContract;
import android.util.Log;

import com.welvevex.android.dagger.InjectingIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Service that gathers the currently applied theme info and hands it to the stats
 */
public class DailyMetricService extends InjectingIntentService {

    public static final String TAG = DailyMetricService.class.getSimpleName();

    @Inject ThemeStoreStats mStats;

    public DailyMetricService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            collectThemeInfo();
        } catch(Exception e) {
            Log.e(TAG, "Unable to collect theme info", e);
        }
    }

    private void collectThemeInfo() {
        String[] projection = new String[] { "key", "value", "previous_value", "update_time" };
        Uri uri = ThemesContract.MixnMatchColumns.CONTENT_URI;
        // A null cursor skips the loop, and reportAppliedThemes is still called, with an empty
        // list.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        List<DailyMetricEntry> entries = new ArrayList<DailyMetricEntry>();
        Map<String, Map<String, Boolean>> flagCache = new HashMap<String, Map<String, Boolean>>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DailyMetricEntry entry = new DailyMetricEntry();
                entry.componentName = ThemesContract.MixnMatchColumns.mixNMatchKeyToComponent(cursor
                        .getString(cursor.getColumnIndex("key")));
                entry.pkg = cursor.getString(cursor.getColumnIndex("value"));
                entry.previousValue = cursor.getString(cursor
                        .getColumnIndex("previous_value"));
                entry.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                // Current and previous values share one cache, so a package that was current in
                // one row and previous in another is looked up once. A null previous value is
                // looked up and cached under the null key, which HashMap allows.
                entry.packageFlags = loadPackageFlags(entry.pkg, flagCache);
                entry.previousPackageFlags = loadPackageFlags(entry.previousValue, flagCache);
                entries.add(entry);
            }

            cursor.close();
        }

        mStats.reportAppliedThemes(entries);
    }

    private Map<String, Boolean> loadPackageFlags(String pkg,
            Map<String, Map<String, Boolean>> flagCache) {
        // A cached null result is indistinguishable from a miss, so a package whose lookup returns
        // null is fetched again each time.
        Map<String, Boolean> pkgFlags = flagCache.get(pkg);
        if (pkgFlags == null) {
            pkgFlags = ThemeAssetUtils.getAvailableMods(this, pkg);
            flagCache.put(pkg, pkgFlags);
        }
        return pkgFlags;
    }

    public static class DailyMetricEntry {
        public String pkg;
        public long updateTime;
        public String componentName;
        public String previousValue;
        public Map<String, Boolean> previousPackageFlags;
        public Map<String, Boolean> packageFlags;
    }
}
