package com.dratano.themes.store.api.v1.listings;

import java.util.Date;

/**
 * A user's review of a theme.
 */
public class ThemeReview {
    private String title;
    private String comment;
    private float rating;
    private String reviewerName;
    private Date reviewDate;
    // url of the reviewer's picture, null when there is none
    private String reviewerImage;

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public float getRating() {
        return rating;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    public String getReviewerImage() {
        return reviewerImage;
    }
}
