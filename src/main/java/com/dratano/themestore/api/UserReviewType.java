/*
 * Captures the UserReview type for Gson, used by SubmitRatingRequest.
 */
package com.dratano.themestore.api;

import com.dratano.themes.store.api.v1.reviews.UserReview;
import com.google.gson.reflect.TypeToken;

final class UserReviewType extends TypeToken<UserReview> {
}
