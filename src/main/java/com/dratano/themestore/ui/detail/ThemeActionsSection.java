/*
 * Handles the designer website and contact links on the theme detail page. bindViews must run
 * before bindDetails, because bindDetails may hide the website view that bindViews found. Both
 * views send their clicks to this one listener, which switches on the view id, records a stats
 * event for the theme, and then starts either an email chooser or a browser intent through the
 * stored context.
 */
package com.dratano.themestore.ui.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;
import com.dratano.themestore.util.ThemeStoreStats;

/**
 * Wires the website and contact links on the detail page. Clicks do nothing until bindDetails has
 * supplied the details.
 */
public class ThemeActionsSection implements View.OnClickListener {

    private static final String TAG = ThemeActionsSection.class.getSimpleName();

    private ThemeStoreStats mStats;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private TextView mVisitDesignerWebsite;
    private TextView mContactDesigner;
    private ThemeDetails mDetails;
    private View mRootView;

    public ThemeActionsSection(FragmentManager fm, Context context, ThemeStoreStats stats) {
        mContext = context;
        mFragmentManager = fm;
        mStats = stats;
    }

    /**
     * Finds both link views under the given root and registers this object as the click listener
     * of each.
     */
    public void bindViews(View v) {
        mRootView = v;
        mVisitDesignerWebsite = (TextView) mRootView.findViewById(R.id.visit_website);
        mContactDesigner = (TextView) mRootView.findViewById(R.id.contact_designer);

        mVisitDesignerWebsite.setOnClickListener(this);
        mContactDesigner.setOnClickListener(this);
    }

    /**
     * Stores the details that onClick reads. When a website is present the link's visibility is
     * not touched, so it keeps whatever the layout gave it.
     */
    public void bindDetails(ThemeDetails details) {
        mDetails = details;
        // Without a designer website the link is hidden rather than left with nothing to open.
        if (details.getDesignerWebsite() == null) {
            mVisitDesignerWebsite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // nothing to act on until the details are known
        if (mDetails == null) {
            return;
        }
        // Only the two ids registered in bindViews arrive here; any other id matches no case and
        // nothing happens.
        switch(v.getId()) {
            case R.id.contact_designer: {
                // The click is recorded before the intent starts, so it counts even if the user
                // backs out of the chooser.
                mStats.trackThemeAction(mDetails.getId(), "contact_designer_clicked");
                // the user chose to contact the designer about the theme
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipients; here it holds only the designer's
                // address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{ mDetails.getDesignerEmail()});
                // Setting the type to plain text lets the chooser offer apps that can send text.
                emailIntent.setType("text/plain");
                String sendEmailTitle = mContext.getString(R.string.send_email_chooser);
                // The chooser lets the user pick the mail app each time.
                mContext.startActivity(Intent.createChooser(emailIntent, sendEmailTitle));
                break;
            }
            case R.id.visit_website: {
                // This is counted before the URL check below, so a click with no website still
                // records an event.
                mStats.trackThemeAction(mDetails.getId(), "visit_website_clicked");
                // the user chose to launch the designer website
                String url = mDetails.getDesignerWebsite();
                // A click can still reach this point if the website view was visible before
                // bindDetails ran; the method then returns without starting any activity.
                if (url == null) {
                    return;
                }

                // Uri.parse does not validate the string; a value with no scheme yields a null
                // scheme, which the next check relies on.
                Uri uri = Uri.parse(url);
                // An address without a scheme gets "http" so ACTION_VIEW can resolve to a browser.
                if (uri.getScheme() == null) {
                    // The raw string, not the parsed Uri, is prefixed and parsed again, so the
                    // host and path are kept as the details gave them.
                    uri = Uri.parse("http://" + url);
                }

                // If no app can view the URI, ActivityNotFoundException is thrown; it is logged
                // and the click is dropped.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG,"Could not view url: " + url, e);
                }
                break;
            }
        }
    }
}
