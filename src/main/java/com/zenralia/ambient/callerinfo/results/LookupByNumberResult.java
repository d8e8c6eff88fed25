package com.zenralia.ambient.callerinfo.results;

import com.zenralia.ambient.callerinfo.extension.CallerInfo;
import com.zenralia.ambient.common.api.internal.ApiResult;

/**
 * Result object returned to calling apps holding the caller information
 * found for the provided phone number.
 *
 */
public class LookupByNumberResult extends ApiResult {

    /**
     * Stays null until setCallerInfo is called, so callers must allow for no information.
     */
    private CallerInfo callerInfo;

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    /**
     * Set the caller information found for the number
     */
    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }
}
