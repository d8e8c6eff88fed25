/*
 * Opens the rating dialog for the theme held by a RatingSection, pre-filled from the user's own
 * review when the loaded details have one. It then records the opening in stats.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

import com.dratano.themes.store.api.v1.listings.ThemeReview;

class RateButtonClickListener implements View.OnClickListener {
  
  RateButtonClickListener(RatingSection ratingSection) {
    this.ratingSection = ratingSection;
  }
  
  @Override
  public void onClick(View v) {
    // open up a rating window with pre-filled review if they already have a theme review
    double rating = -1;
    String reviewTitle = null;
    String reviewComment = null;
    if (ratingSection.details != null && ratingSection.details.getMyReview() != null) {
      ThemeReview existingReview = ratingSection.details.getMyReview();
      rating = existingReview.getRating();
      reviewTitle = existingReview.getTitle();
      reviewComment = existingReview.getComment();
    }
    RateDialog dialog = RateDialog.newInstance(ratingSection.packageName, ratingSection.title,
        ratingSection.mVersionCode,
        (float) rating, reviewTitle, reviewComment);
    // Only with a target fragment does the dialog's result come back to it under
    // REQUEST_RATE_THEME.
    if (ratingSection.targetFragment != null) {
      dialog.setTargetFragment(ratingSection.targetFragment, ComponentDetailFragment.REQUEST_RATE_THEME);
    }
    dialog.show(ratingSection.fragmentManager, "rate-dialog");
    ratingSection.mStats.trackEvent("theme_details", "counts", "rating_dialog_opened");
  }
  
  final RatingSection ratingSection;
  
}
