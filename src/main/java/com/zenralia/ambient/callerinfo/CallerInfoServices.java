/*
 * Holds one shared CallerInfoApiImpl and exposes it twice, as the CallerInfoApi operations and as
 * the generic Api type; the private constructor prevents instances.
 */
package com.zenralia.ambient.callerinfo;

import com.zenralia.ambient.callerinfo.impl.CallerInfoApiImpl;
import com.zenralia.ambient.common.api.Api;

public class CallerInfoServices {
    private static final CallerInfoApiImpl implementation = new CallerInfoApiImpl();
    public static final CallerInfoApi CallerInfoApi = implementation;
    public static final Api<? extends Api.ApiOptions.NotRequiredOptions> API = implementation;

    private CallerInfoServices() {
    }
}
