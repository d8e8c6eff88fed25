/*
 * Fills the info part of the detail page from the theme details and decides which text block to
 * show. bindViews must come first, since bindDetails writes into and hides the views it found.
 * bindDetails also computes the date string, the size label and the installed flag, and onClick
 * later reuses the date and size, together with the stored details, to build the intent for the
 * full-text screen.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;

import java.text.DateFormat;

/**
 * Shows either the description or the latest update notes, depending on whether the theme is
 * installed. A click opens the full text in ThemeDescriptionActivity.
 */
public class ThemeInfoSection implements View.OnClickListener {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private ViewGroup mUpdateContainer;
    private ViewGroup mDescriptionContainer;
    private TextView mUpdateDate;
    private TextView mUpdateDescription;
    private TextView mDescription;
    private TextView mUpdateReadMoreBtn;
    private Button mDescriptionReadMoreBtn;
    private ThemeDetails mDetails;
    private View mRootView;
    private boolean mIsInstalled;

    /**
     * Package-visible strings that bindDetails fills and onClick forwards to the full-text screen.
     */
    String mFormattedDate;
    String mSizeInMb;

    public ThemeInfoSection(FragmentManager fm, Context context) {
        mContext = context;
        mFragmentManager = fm;
    }

    /**
     * The description container and both read-more buttons share this one listener, so all three
     * open the same full-text screen.
     */
    public void bindViews(View v) {
        mRootView = v;
        mUpdateContainer = (ViewGroup) mRootView.findViewById(R.id.update_container);
        mDescriptionContainer = (ViewGroup) mRootView.findViewById(R.id.description_container);
        mUpdateDate = (TextView) mRootView.findViewById(R.id.update_date);
        mUpdateDescription = (TextView) mRootView.findViewById(R.id.update_description);
        mUpdateReadMoreBtn = (Button) mRootView.findViewById(R.id.update_read_more);
        mDescription = (TextView) mRootView.findViewById(R.id.description);
        mDescriptionReadMoreBtn = (Button) mRootView.findViewById(R.id.description_read_more);
        mDescriptionContainer.setOnClickListener(this);
        mUpdateReadMoreBtn.setOnClickListener(this);
        mDescriptionReadMoreBtn.setOnClickListener(this);
    }

    public void bindDetails(ThemeDetails details) {
        mDetails = details;

        // getDateInstance formats with the default style for the device's default locale.
        if (mDetails.getLastUpdated() != null) {
            mFormattedDate = DateFormat.getDateInstance().format(mDetails.getLastUpdated());
        }
        // 1048576 is 1024 * 1024 bytes. With an integral size the remainder is dropped, so
        // 5,500,000 bytes shows as "5 MB".
        mSizeInMb = (mDetails.getPackageSize() / 1048576) + " MB";

        try {
            PackageManager pm = mContext.getPackageManager();
            // Only the exception matters here: a package found under the theme id counts as
            // installed.
            pm.getPackageInfo(details.getId(), 0);
            // Reached only when getPackageInfo returned without throwing.
            mIsInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            mIsInstalled = false;
        }

        // Installed themes show the update notes; other themes show the description.
        if (mIsInstalled) {
            // Only one container is hidden here; the other keeps the visibility the layout gave
            // it, until the changelog check below may change it.
            mDescriptionContainer.setVisibility(View.GONE);
        } else {
            mUpdateContainer.setVisibility(View.GONE);
        }

        // The description is set even when its container is hidden, so it is ready if the
        // changelog branch below makes that container visible.
        mDescription.setText(unescapeNewlines(details.getDescription()));
        if (details.getChangelog() != null) {
            mUpdateDescription.setText(unescapeNewlines(details.getChangelog()));
            mUpdateDate.setText(mFormattedDate);
        } else {
            // Without a changelog the update section has nothing to show, so the description is
            // shown even for installed themes.
            mUpdateContainer.setVisibility(View.GONE);
            // Setting VISIBLE undoes the GONE applied above for an installed theme.
            mDescriptionContainer.setVisibility(View.VISIBLE);
        }
    }

    private String unescapeNewlines(String text) {
        // Turns each literal backslash-n pair into a real newline, so the six characters "a\nb\nc"
        // become three lines. A null text passes through unchanged.
        return text != null ? text.replaceAll("\\\\n", "\\\n") : null;
    }

    /**
     * Builds the intent from the stored details rather than from the views, so the full-text
     * screen gets both the description and the changelog even when one block is hidden on the
     * page.
     */
    @Override
    public void onClick(View v) {
        // nothing to show until the details are known
        if (mDetails == null) {
            return;
        }

        // mFormattedDate stays null until details with a last-updated date have been seen.
        Intent intent = ThemeDescriptionActivity.createIntent(mContext, mDetails.getTitle(),
                unescapeNewlines(mDetails.getDescription()),
                unescapeNewlines(mDetails.getChangelog()), mFormattedDate,
                mDetails.getDisplayVersion(), mSizeInMb);
        mContext.startActivity(intent);
    }
}
