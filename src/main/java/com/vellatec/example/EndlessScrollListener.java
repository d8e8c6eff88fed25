package com.vellatec.example;

import android.widget.AbsListView;

/**
 * Endless Scroll Listener
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;
    // Whether the callback threshold has already been reached
    private boolean mThresholdReached = false;
    // The number of items to wait for before calling back
    private int mNumItemsCallbackThreshold = Integer.MAX_VALUE;

    public EndlessScrollListener() {
    }

    /**
     * currentPage starts at startPage, but the first load that arrives raises it. With startPage
     * 0, onLoadMore later asks for page 2.
     */
    public EndlessScrollListener(int visibleThreshold, int startPage,
            int numItemsCallbackThreshold) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
        this.mNumItemsCallbackThreshold = numItemsCallbackThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this(visibleThreshold, startPage, Integer.MAX_VALUE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A shrunken list restarts paging. With zero items, loading is set so the next growth
            // counts as the initial load.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            // loading starts true and previousTotalItemCount starts at 0, so the first non-empty
            // count is treated as a finished load.
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // check if we've reached the the threshold for total number of items to make a callback
        if (firstVisibleItem >= mNumItemsCallbackThreshold && !mThresholdReached) {
            mThresholdReached = true;
            // call back
            onThresholdReached();
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
    public abstract void onThresholdReached();

    public void forceLoadMore(int totalItemsCount) {
        // Asks for the next page as onScroll does; onScroll counts it when the item count grows.
        // Setting loading makes onScroll wait for that.
        onLoadMore(this.currentPage + 1, totalItemsCount);
        this.loading = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Don't take any action on changed
    }

    /**
     * @return total item count from the previous round
     */
    public int getPreviousTotalItemCount() {
        return previousTotalItemCount;
    }

}
