/*
 * POSTs a UserReview to a caller-supplied URL with the account token; the review is passed as the
 * request body and the reply is parsed back as a UserReview.
 */
package com.dratano.themestore.api;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.reviews.UserReview;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class SubmitRatingRequest extends TokenedRequest<UserReview, UserReview> {
    public SubmitRatingRequest(String url, StoreAccountManager accountManager, UserReview review,
            Response.Listener<UserReview> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, accountManager, review, getType(), listener, errorListener);
    }

    public static Type getType() {
        return new UserReviewType().getType();
    }
}
