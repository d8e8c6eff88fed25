package com.dratano.themes.store.api.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * List of results
 * @param <T> the result type
 */
public class ListResponse<T> extends Response {
    /**
     * Never null: starts empty, so a fresh response returns an empty list.
     */
    private List<T> results = new ArrayList<T>();

    /**
     * add a result
     * @param result
     */
    public void addResult(T result) {
        results.add(result);
    }

    /**
     * get the results for the list response
     * @return
     */
    public List<T> getResults() {
        // Returns the live list, so caller changes show in this response.
        return results;
    }

    /**
     * add a collection of results to this response
     * @param r
     */
    public void addResults(List<? extends T> r) {
        // A null list makes addAll throw NullPointerException.
        results.addAll(r);
    }
}
