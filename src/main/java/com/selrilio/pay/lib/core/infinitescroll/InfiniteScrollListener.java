package com.selrilio.pay.lib.core.infinitescroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list shows one of its last visibleThreshold items. The caller loads page 1 itself,
 * so the first call asks for page 2; a list cleared to reload starts again from page 1.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public InfiniteScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    /** Starts loading the page; returns whether a load is under way. */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            currentPage = 1;
            previousTotal = 0;
            loading = true;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = onLoadMore(currentPage, totalItemCount);
        }
    }
}
