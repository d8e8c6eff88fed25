/*
 * Declares the caller-information operations a client can request: setting up and checking
 * authentication, marking or unmarking a number as spam, checking whether a number is spam, and
 * looking up caller details for a number. Each operation takes the client whose token is sent to
 * the service. Each returns a PendingResult typed to that operation's result, so callers read the
 * outcome from that handle.
 */
package com.zenralia.ambient.callerinfo;

import com.zenralia.ambient.callerinfo.extension.LookupRequest;
import com.zenralia.ambient.callerinfo.results.IsAuthenticatedResult;
import com.zenralia.ambient.callerinfo.results.IsSpamResult;
import com.zenralia.ambient.callerinfo.results.LookupByNumberResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;

public interface CallerInfoApi {
    /**
     * Same text that CallerInfoApiImpl.getDescriptor returns as a literal; change both together.
     */
    String DESCRIPTOR = "CallerInfoApi";

    PendingResult<Result> setupAuthentication(AmbientApiClient client);

    PendingResult<Result> markAsSpam(AmbientApiClient client, String number);

    PendingResult<Result> unMarkAsSpam(AmbientApiClient client, String number);

    PendingResult<IsSpamResult> isSpam(AmbientApiClient client, String number);

    PendingResult<LookupByNumberResult> lookupByNumber(AmbientApiClient client, LookupRequest lookupRequest);

    PendingResult<IsAuthenticatedResult> isAuthenticated(AmbientApiClient client);

    /**
     * Options for this API, holding a single debug flag that is fixed when the object is built.
     */
    final class Options implements Api.ApiOptions.NotRequiredOptions {
        private final boolean debug;

        public Options(boolean debug) {
            this.debug = debug;
        }

        public final boolean isDebug() {
            return this.debug;
        }
    }
}
