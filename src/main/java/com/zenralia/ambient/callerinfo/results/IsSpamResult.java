package com.zenralia.ambient.callerinfo.results;

import com.zenralia.ambient.common.api.internal.ApiResult;

/**
 * Result object returned to calling apps describing if the provided
 * phone number has been flagged as spam.
 *
 */
public class IsSpamResult extends ApiResult {

    /**
     * Defaults to false until setIsSpam is called, so unset means not spam.
     */
    private boolean spam;

    public boolean isSpam() {
        return spam;
    }

    /**
     * Set whether or not the queried number is spam.
     *
     * @param isSpam True if the number is spam
     */
    public void setIsSpam(boolean isSpam) {
        this.spam = isSpam;
    }
}
