package com.dratano.themes.store.api.v1;

/**
 * Reply holding a single result.
 * @param <T> the result type
 */
public class SingleResponse<T> extends Response {
    private T result;

    public T getResult() {
        return result;
    }
}
