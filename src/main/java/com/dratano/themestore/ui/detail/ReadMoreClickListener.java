/*
 * Opens the full reviews screen for the theme the section last displayed, passing its id, title
 * and total review count, and starts it for a result under request code 1.
 */
package com.dratano.themestore.ui.detail;

import android.content.Intent;
import android.view.View;

class ReadMoreClickListener implements View.OnClickListener {
    final ReviewsSection section;
    ReadMoreClickListener(ReviewsSection section) {
        this.section = section;
    }
    @Override
    public void onClick(View view) {
        Intent intent = ThemeReviewsActivity.newIntent(section.mActivity, section.themeDetails.getId(),
                section.themeDetails.getTitle(), section.themeDetails.getTotalReviews());
        section.mActivity.startActivityForResult(intent, 1);
    }
}
