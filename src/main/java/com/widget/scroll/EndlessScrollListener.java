package com.widget.scroll;

import android.widget.AbsListView;

/**
 * A scroll listener for lists which notifies when loading of the next page
 * should be performed.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	// how many entries earlier to start loading next page
	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * Starts true so the first growth of the list counts as the first page arriving.
	 */
	private boolean loading = true;
	private int startingPageIndex = 0;
	private boolean triggerReached = false;
	/**
	 * The default of Integer.MAX_VALUE means onTriggerReached never fires unless a position is
	 * given.
	 */
	private int triggerPosition = Integer.MAX_VALUE;

	public EndlessScrollListener(int visibleThreshold, int startPage, int triggerPosition) {
		this.visibleThreshold = visibleThreshold;
		startingPageIndex = startPage;
		currentPage = startPage;
		this.triggerPosition = triggerPosition;
	}
	public EndlessScrollListener(int visibleThreshold, int startPage) {
		this(visibleThreshold, startPage, Integer.MAX_VALUE);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list shrank, so page counting restarts. When it is empty, loading is set so the next
		// growth counts as the first page again.
		if (totalItemCount < previousTotal) {
			this.currentPage = this.startingPageIndex;
			this.previousTotal = totalItemCount;
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		// If it's still loading, we check to see if the dataset count has grown; if so, loading has finished
		if (loading && (totalItemCount > previousTotal)) {
			loading = false;
			previousTotal = totalItemCount;
			currentPage++;

		}
		//if we passed a trigger position and haven't triggered yet, fire the trigger
		if(firstVisibleItem >= triggerPosition && !triggerReached){
			// Never reset, so the trigger fires at most once per listener.
			triggerReached = true;
			onTriggerReached();
		}

		// With 50 items, 10 visible and a threshold of 5, loading starts once the first visible
		// item reaches 35.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			onLoadMore(currentPage + 1, totalItemCount);
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks for the page after currentPage, then marks loading until the list grows, which counts it.
	 */
	public void loadNextPage(int totalItemCount){
		onLoadMore(currentPage + 1,totalItemCount);
		loading = true;
	}

	/**
	 * Called when the triggerPosition has been reached. Will only be triggered once.
	 */
	public abstract void onTriggerReached();

	/**
	 * Should load more pages each time called.
	 *
	 * @param page
	 * @param totalItemCount
	 */
	public abstract void onLoadMore(int page, int totalItemCount);

	public int getPreviousTotal() {
		return previousTotal;
	}
}
