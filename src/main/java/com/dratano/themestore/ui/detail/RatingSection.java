/*
 * Rating block of the detail screen. bindViews must run first to find the views and attach
 * RateButtonClickListener. bindDetails then fills in the rating, review count and downloads, and
 * keeps the details, title and version code that the listener reads. onActivityResult switches the
 * button between rated and unrated without waiting for reloaded details.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;
import com.dratano.themestore.util.ThemeStoreStats;

public class RatingSection {

  private View mRootView;
  private TextView ratingNumberText;
  private RatingBar ratingBar;
  private TextView downloadsText;
  private TextView reviewsText;
  private Button rateButton;

  private Context mContext;
  ThemeDetails details;
  FragmentManager fragmentManager;
  String packageName;
  Fragment targetFragment;
  ThemeStoreStats mStats;
  String title;
  int mVersionCode;

  public RatingSection(Context context, FragmentManager fragmentManager,
      Fragment targetFragment, String packageName, ThemeStoreStats stats) {
    this.mContext = context;
    this.fragmentManager = fragmentManager;
    this.targetFragment = targetFragment;
    this.packageName = packageName;
    this.mStats = stats;
  }

  public void bindViews(View rootView) {
    this.mRootView = rootView;
    ratingNumberText = (TextView)mRootView.findViewById(R.id.rating_number);
    ratingBar = (RatingBar)mRootView.findViewById(R.id.rating_bar);
    rateButton = (Button)mRootView.findViewById(R.id.rating_btn);
    reviewsText = (TextView)mRootView.findViewById(R.id.num_of_ratings);
    downloadsText = (TextView)mRootView.findViewById(R.id.num_of_downloads);
    rateButton.setOnClickListener(new RateButtonClickListener(this));
  }

  /**
   * Keeps details, title and version code for the rating dialog, and shows the rating both as text
   * and on the bar.
   */
  public void bindDetails(ThemeDetails theme) {
    // A null theme leaves the previous values and views untouched.
    if (theme != null) {
      this.details = theme;
      // Formats to one decimal, for example 3.46 becomes "3.5".
      String ratingValue = String.format("%.1f", this.details.getRating());
      String downloads = mContext.getString(R.string.downloads, this.details.getTotalDownloads());

      ratingNumberText.setText(ratingValue);
      ratingBar.setRating((float) this.details.getRating());
      updateRateButton(details.getMyReview() != null);
      reviewsText.setText(Integer.toString(this.details.getTotalReviews()));
      downloadsText.setText(downloads);
      this.title = details.getTitle();
      this.mVersionCode = theme.getVersionCode();
    }
  }

  /**
   * Restyles the button as rated or unrated; an unrated button is shown only when the theme's
   * package is installed on the device.
   */
  private void updateRateButton(boolean rated) {
    boolean installed = false;
    try {
      if (details != null) {
        // Only the lookup's success matters: a NameNotFoundException means not installed, and null
        // details also count as not installed.
        mContext.getPackageManager().getPackageInfo(details.getId(), 0);
        installed = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }

    if (rated) {
      rateButton.setBackgroundResource(R.drawable.bg_button_hollow_rated);
      rateButton.setTextColor(mContext.getResources().getColor(R.color.details_rated_text));
      rateButton.setText(R.string.rated);
    } else {
      rateButton.setBackgroundResource(R.drawable.bg_button_hollow);
      rateButton.setTextColor(mContext.getResources().getColor(R.color.details_rate_text));
      rateButton.setText(R.string.rate);
      // The rated branch does not change visibility, so a button hidden earlier stays hidden.
      rateButton.setVisibility(installed ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Updates the button at once from the result code; other request codes and result codes are
   * ignored.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == ComponentDetailFragment.REQUEST_RATE_THEME) {
      if (resultCode == Activity.RESULT_OK) {
        updateRateButton(true);
      } else if (resultCode == ComponentDetailFragment.RESULT_RATING_DELETED) {
        updateRateButton(false);
      }
    }
  }
}
