package com.dratano.themes.store.api.v1;

/**
 * One page of a list reply.
 * @param <T> the result type
 */
public class PagedResponse<T> extends ListResponse<T> {
    // item offset of the next page, 0 when no page follows
    private int nextPage;
    // number of all matches
    private long total;

    public int getNextPage() {
        return nextPage;
    }

    public long getTotal() {
        return total;
    }
}
