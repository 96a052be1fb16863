/*
 * Abstract scroll listener that asks for the next page when a list nears its end. It watches
 * scrolls in one direction, tracks the item count from the previous load, and calls onLoadMore
 * once per growth in item count. A subclass supplies onLoadMore, and resetState restarts paging.
 */
package com.obnotec.comaxinviocesscanning.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListenerRecycler extends RecyclerView.OnScrollListener {

    /**
     * Number of remaining items at which the next page is requested.
     */
    private final int visibleThreshold = 3;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that the first growth in item count only records the count, rather than
     * starting a load.
     */
    private boolean loading = true;
    private final int startingPageIndex = 0;
    private final RecyclerView.LayoutManager mLayoutManager;
    private boolean reverseDirection;

    public LoadMoreScrollListenerRecycler(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }
    /**
     * reverseDirection makes upward scrolls (negative dy) trigger loading instead of downward
     * ones.
     */
    public LoadMoreScrollListenerRecycler(RecyclerView.LayoutManager layoutManager,boolean reverseDirection) {
        this.mLayoutManager = layoutManager;
        this.reverseDirection = reverseDirection;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (reverseDirection ? dy < 0 : dy > 0) {
            int totalItemCount = mLayoutManager.getItemCount();
            // The cast requires a LinearLayoutManager even though this constructor accepts any
            // LayoutManager.
            int lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

            // A shrinking count means the data was replaced; paging restarts from the first page,
            // and an empty list waits for the next growth.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // Growth in item count means the requested page arrived, so a new load may be started.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
            // With 20 items, last visible position 17 gives 17 + 3 = 20, which is not above 20;
            // position 18 gives 21, so page 1 is requested.
            if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, recyclerView);
                loading = true;
            }
        }

    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
