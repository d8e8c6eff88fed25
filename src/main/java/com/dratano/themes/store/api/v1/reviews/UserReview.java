package com.dratano.themes.store.api.v1.reviews;

/**
 * A review written by the user, sent to the server when rating a theme.
 */
public class UserReview {
    private String title;
    private String comment;
    // 1 to 5 stars
    private int rating;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
