/*
 * Base for the single-instance APIs that AmbientApiClient connects and disconnects, passing the
 * options the builder stored. The nested marker interfaces type those options: NotRequiredOptions
 * allows them to be null, and NoOptions marks APIs that take none.
 */
package com.zenralia.ambient.common.api;

import java.util.Set;

/**
 * An API that an {@link AmbientApiClient} connects to. Instances are singletons, compared by
 * identity.
 *
 * @param <O> the options the API is connected with
 */
public abstract class Api<O extends Api.ApiOptions> {

    /**
     * @return the names sent to the host when the client asks for its token
     */
    public abstract Set<String> getDescriptor();

    public abstract void connect(AmbientApiClient client, O options);

    public abstract void disconnect(AmbientApiClient client);

    /**
     * Options an API is connected with.
     */
    public interface ApiOptions {

        /**
         * Options that may be left out when the API is added to a client.
         */
        public interface NotRequiredOptions extends ApiOptions {
        }

        /**
         * For APIs that take no options.
         */
        public static final class NoOptions implements NotRequiredOptions {
        }
    }
}
