/*
 * Lists deal items passed in the fragment arguments in a vertical recycler. In search and listings
 * modes it also pages more items from the network as the user scrolls. onCreateView reads the
 * items, the mode index and the paging query parameters, binds views in init, and then calls
 * setUI. setUI either shows an empty message or builds the adapter and an infinite-scroll
 * listener. Each later page is requested by offset and limit and appended to the adapter, while
 * setDataAndSource lets the host swap the mode and items afterwards.
 */
package com.TelraLin.deals.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelraLin.deals.R;
import com.TelraLin.deals.adapter.ViewAllDealsAdapter;
import com.TelraLin.deals.ui.AMRecyclerView;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.home.Item;
import com.selrilio.lib.network.model.home.PageResponse;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.pay.lib.core.infinitescroll.InfiniteScrollListener;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

public class DealsRecyclerFragment extends Fragment {

    Context mContext;

    Mode mMode;
    TextView emptyViewTv;
    RelativeLayout mLoadMoreView;
    LinearLayoutManager rvLayoutManager;
    AMRecyclerView mRecyclerView;
    ViewAllDealsAdapter mAdapter;
    String titles;
    private RelativeLayout mRlProgressBar;
    CircularProgressView progressView;
    private View contentView;
    private TrackerUtils trackerUtils = null;
    private ArrayList<Item> mDealItems;
    private String query, city, version, client, section;
    /**
     * This is the page size for each request, and it also scales the page number into an offset.
     */
    private final int LIMIT =10;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_view_all_deals, container, false);
        mDealItems = getArguments().getParcelableArrayList("data");
        mMode = Mode.HOME;
        // The int argument is an ordinal of Mode, so reordering the enum constants changes which
        // mode a stored index maps to.
        mMode = Mode.values()[getArguments().getInt("src")];
        // Only query has an explicit null default. The other parameters are null when their keys
        // are absent.
        query = getArguments().getString("query", null);
        city = getArguments().getString("city");
        version = getArguments().getString("version");
        client = getArguments().getString("client");
        section = getArguments().getString("section");

        init(contentView);
        mContext = getActivity();
        setUI();
        return contentView;
    }

    private void init(View contentView) {
        mRlProgressBar = (RelativeLayout) contentView.findViewById(R.id.rlProgressBar);
        progressView = (CircularProgressView) contentView.findViewById(R.id.progress_view);
        progressView.setColor(getResources().getColor(R.color.color_toolbar));
        emptyViewTv = (TextView) contentView.findViewById(R.id.empty_view);
        mRecyclerView = (AMRecyclerView) contentView.findViewById(R.id.view_all_recycler_view);
        mLoadMoreView = (RelativeLayout) contentView.findViewById(R.id.loadMoreView);
        // Home mode never pages, so its load-more footer is hidden from the start.
        if (mMode.equals(Mode.HOME)) {
            mLoadMoreView.setVisibility(View.GONE);
        }
        rvLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(rvLayoutManager);
        // The overlay is shown here but setUI hides it straight away in the same onCreateView
        // call.
        mRlProgressBar.setVisibility(View.VISIBLE);
    }

    private void fetchPaginatedData(int page) {
        // Pages count from 1. Page 1 gives offset 0, and page 3 gives offset 20 with a limit of
        // 10.
        int offset = (page - 1) * LIMIT;

        // Home mode sends no request here, so reaching the end of the list in that mode loads
        // nothing.
        if (mMode.equals(Mode.LISTINGS) || mMode.equals(Mode.SEARCH)) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            Requestor.pageApi(getContext(), query, city, version, client, section, String.valueOf(offset), String.valueOf(LIMIT), "", new BaseWebTask.Callbacks<PageResponse>() {
                @Override
                public void onBeforeTask(String taskName) {
                }
                @Override
                public void onTaskSuccess(PageResponse response, String taskName, String message) {
                    mLoadMoreView.setVisibility(View.GONE);
                    // Only the first object's items are appended, and a null object list adds
                    // nothing. The footer is hidden in either case.
                    if (response.getObjects() != null) {
                        mAdapter.addItems(response.getObjects().get(0).getItems());
                    }
                }

                @Override
                public void onTaskFailed(Exception e, String taskName, String message) {
                    // On failure the footer is hidden and no retry is made here.
                    mLoadMoreView.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    private void setUI() {
        mRlProgressBar.setVisibility(View.GONE);
        // The adapter and scroll listener are created only for a non-empty list, so an empty first
        // load leaves mAdapter null.
        if (mDealItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            emptyViewTv.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyViewTv.setVisibility(View.GONE);

            mRecyclerView.setHasFixedSize(true);
            trackerUtils = TrackerUtils.getInstance(mContext);
            mAdapter = new ViewAllDealsAdapter(mContext, mDealItems);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            // The listener supplies page numbers that fetchPaginatedData turns into offsets with
            // LIMIT.
            mRecyclerView.addOnScrollListener(new InfiniteScrollListener(rvLayoutManager, 4) {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {
                    Log.d("SIZE", "total" + totalItemsCount);
                    fetchPaginatedData(page);
                    return true;
                }
            });
        }
    }

    public void setDataAndSource(Mode mode, ArrayList<Item> items) {
        try {
            this.mMode = mode;
            // With no adapter yet, the new items go through setUI so that a list can still get its
            // adapter and scroll listener. Otherwise they go to the existing adapter and the
            // current listener stays. The new mode applies to later page fetches either way.
            if (mAdapter == null) {
                mDealItems = items;
                setUI();
            } else {
                mAdapter.changeItems(items);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }


    /**
     * The ordinal of these constants is what the src argument carries.
     */
    public enum Mode {HOME, SEARCH, LISTINGS}

}
