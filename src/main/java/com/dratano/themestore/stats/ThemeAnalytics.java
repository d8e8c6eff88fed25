/*
 * Hands analytics events to ThemeReportingIntentService by starting it with an explicit intent
 * that carries the category, the action and an optional label and value, so the tracking work runs
 * on the service's worker thread. The shorter overloads pass null for the fields they omit.
 * getDrawerActionName maps navigation drawer ids to action names.
 */
package com.dratano.themestore.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dratano.themestore.R;

public class ThemeAnalytics {

    public static void sendEvent(Context context, String category, String action, String label, Long value) {
        // A null context sends nothing and raises no error.
        if (context != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, ThemeReportingIntentService.class));
            intent.putExtra("category", category);
            intent.putExtra("action", action);
            // A null label or value is left out of the extras, so the service's containsKey checks
            // can tell whether each was supplied.
            if (label != null) {
                intent.putExtra("label", label);
            }
            if (value != null) {
                intent.putExtra("value", value);
            }
            context.startService(intent);
        }
    }

    public static void sendEvent(Context context, String category, String action) {
        sendEvent(context, category, action, null /* label */, null /* value */);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        sendEvent(context, category, action, label, null /* value */);
    }

    /**
     * Any id not matched falls through to a fixed placeholder string, never null.
     */
    public static String getDrawerActionName (final int drawerId) {
        switch (drawerId) {
            case R.id.theme_packs:
                return "drawer_theme_packs";

            case R.id.components:
                return "drawer_components";

            case R.id.my_stuff:
                return "drawer_mystuff";

            case R.id.chooser:
                return "drawer_theme_chooser";

            case R.id.settings:
                return "drawer_settings";
        }
        return "unknown drawer id";
    }
}
