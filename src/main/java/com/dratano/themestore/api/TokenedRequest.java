/*
 * Base for authenticated store requests: each instance sends the account token in an
 * X-Authorization header and carries an AuthRetryPolicy allowing one retry. On a 401 the policy
 * refreshes the token before Volley resends, and getHeaders reads the token again, so the retry
 * carries the new one.
 */
package com.dratano.themestore.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Access token will be added to all request headers. On 401 new account token will be negotiated
 * and the request will be retried.
 */
public class TokenedRequest<T, R> extends GsonObjectRequest<T, R> {

    private StoreAccountManager mAccountManager;
    /**
     * False while the superclass constructor runs, so the default policy Volley sets there is
     * accepted; afterwards only AuthRetryPolicy passes.
     */
    private boolean mInitialized = false;
    public TokenedRequest(int method,
                          String url,
                          StoreAccountManager accountManager,
                          T body,
                          Type type,
                          Response.Listener<R> listener,
                          Response.ErrorListener errorListener) {

        super(method, url, body, type, listener, errorListener);

        mAccountManager = accountManager;

        setRetryPolicy(new AuthRetryPolicy(accountManager));
        mInitialized = true;
    }

    @Override
    public Request setRetryPolicy(RetryPolicy retryPolicy) {
        if(mInitialized) {
            // Any other policy would drop the 401 token refresh, so the call fails instead.
            if(!(retryPolicy instanceof AuthRetryPolicy)) {
                throw new RuntimeException("Retry policy must be of type " + AuthRetryPolicy.class.getName()+
                        " found " + retryPolicy.getClass().getName());
            }
        }
        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> originalHeaders = super.getHeaders();
        // The token is read on each call, so a retry after refreshToken sends the new value.
        originalHeaders.put("X-Authorization", "Bearer " + mAccountManager.getToken());

        return originalHeaders;
    }

    public static class AuthRetryPolicy extends DefaultRetryPolicy {

        private StoreAccountManager mAccountManager;
        public AuthRetryPolicy(StoreAccountManager accountManager) {
            // One retry, so a 401 can refresh the token and send the request again.
            super(DEFAULT_TIMEOUT_MS, 1, DEFAULT_BACKOFF_MULT);
            mAccountManager = accountManager;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // The superclass counts the attempt and rethrows once the single retry is spent, so a
            // refresh happens only when a retry will follow.
            super.retry(error);
            if(error != null && error.networkResponse != null){
                if(error.networkResponse.statusCode == 401) {
                    try {
                        // A failed refresh is wrapped in a VolleyError, which ends the request
                        // rather than retrying with the old token.
                        mAccountManager.refreshToken();
                    } catch(Exception e) {
                        throw new VolleyError(e);
                    }
                }
            }
        }
    }
}
