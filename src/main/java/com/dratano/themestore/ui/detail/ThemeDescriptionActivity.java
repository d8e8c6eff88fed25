/*
 * Shows a theme's full description, optional update notes, version and package size, all handed in
 * as string extras. createIntent packs the six strings into an explicit intent. onCreate reads
 * them back, replaces the action bar's contents with a custom view holding the title and a close
 * button, then inflates the page and fills its fields.
 */
package com.dratano.themestore.ui.detail;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratano.themestore.R;

public class ThemeDescriptionActivity extends Activity {

    private ViewGroup updateContainer;
    private TextView sizeView;
    private TextView versionView;
    private TextView updateDateView;
    private TextView updateDescriptionView;
    private TextView descriptionView;

    public static Intent createIntent(Context context, String title, String description,
                                      String updateDescription, String updateDate,
                                      String version, String pkgSize) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeDescriptionActivity.class);

        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("description", description);
        extras.putString("updateDescription", updateDescription);
        extras.putString("updateDate", updateDate);
        extras.putString("version", version);
        extras.putString("pkgSize", pkgSize);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras exist only when the activity was started from an intent built like
        // createIntent's; without them these reads would throw.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");
        String description = extras.getString("description");
        String updateDescription = extras.getString("updateDescription");
        String updateDate = extras.getString("updateDate");
        String version = extras.getString("version");
        String pkgSize = extras.getString("pkgSize");

        View view = LayoutInflater.from(this).inflate(R.layout.action_bar_cancelable, null);
        // setDisplayOptions replaces all flags, so only the custom view shows and the default
        // title and home icon are hidden.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(view);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getString(R.string.about_theme_name, title));

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new BackClickListener(this));

        // Set after the action bar work and before the lookups below, which return null until the
        // content view exists.
        setContentView(R.layout.activity_theme_detail_description);
        descriptionView = (TextView) findViewById(R.id.description);
        updateContainer = (ViewGroup) findViewById(R.id.update_container);
        updateDescriptionView = (TextView) findViewById(R.id.update_description);
        updateDateView = (TextView) findViewById(R.id.update_date);
        versionView = (TextView) findViewById(R.id.version);
        sizeView = (TextView) findViewById(R.id.size);

        descriptionView.setText(description);
        // isEmpty covers both null and "". Either one hides the whole update section and leaves
        // updateDate unused, so a date with no description is never shown.
        if (TextUtils.isEmpty(updateDescription)) {
            updateContainer.setVisibility(View.GONE);
        } else {
            updateDescriptionView.setText(updateDescription);
            updateDateView.setText(updateDate);
        }
        // A null version or size shows as empty text.
        versionView.setText(version);
        sizeView.setText(pkgSize);
    }
}
