package com.selrilio.pay.lib.core.infinitescroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list comes within visibleThreshold items of its end: onLoadMore(page, items so far),
 * the first time with page 2 (the list holds page 1); while a load is on (onLoadMore answered true) it asks again
 * only once the list has grown.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private final int mVisibleThreshold;
    private int mCurrentPage = 1;
    private int mPreviousTotal;
    private boolean mLoading;

    public InfiniteScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        mLayoutManager = layoutManager;
        mVisibleThreshold = visibleThreshold;
    }

    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = mLayoutManager.getItemCount();
        if (mLoading && total > mPreviousTotal) {
            mLoading = false;
        }
        if (!mLoading && mLayoutManager.findLastVisibleItemPosition() + mVisibleThreshold >= total) {
            mPreviousTotal = total;
            mCurrentPage++;
            mLoading = onLoadMore(mCurrentPage, total);
        }
    }
}
