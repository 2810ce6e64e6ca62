/*
 * Abstract base for search data managers. It holds the context, completion listener, search term,
 * city, a volley client and the result lists, and it declares fetch, load-more, clear and adapter
 * operations for subclasses to implement. Progress is kept in the public mState using the IS_*
 * codes. Results and errors go back through DataFetchCompletionListener.
 */
package com.TelraLin.deals.data.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.TelraLin.deals.data.model.BundleObject;
import com.TelraLin.deals.data.model.EntityCollection;
import com.TelraLin.deals.volley.AbstractVolley;

import java.util.ArrayList;

public abstract class BaseDataManager {

    /**
     * Codes stored in mState. DealsDataManager moves from idle to fetching, then processing, then
     * finished.
     */
    public static final int IS_FETCHING_DATA = 200;
    public static final int IS_PROCESSING_DATA = 201;
    public static final int IS_FINISHED_OPERATION = 202;
    public static final int IS_IDLE = 203;

    /**
     * Set once a response parses to no collections. It stops loadMore until fetchData clears it.
     */
    public boolean mNoMoreResults;

    public int mState;
    Context mContext;
    DataFetchCompletionListener mListener;
    ArrayList<EntityCollection> mDataSet = new ArrayList<>();
    /**
     * The accumulated single-section bundles that load-more pages merge into.
     */
    ArrayList<BundleObject> mSingleResult;
    AbstractVolley mVolley;
    String mSearchTerm;
    String mCity;

    public abstract ArrayList<EntityCollection> getDataSet();

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdaptorForRecyclerView();

    public abstract void loadMore();

    public abstract void fetchData();

    public abstract void clearDataSet();

    /**
     * Changes the term and city used for searching.
     *
     * @param withNewTerm Search Term used in content api to query
     * @param inCity      City in which the search has to take place.
     */
    public abstract Boolean changeSearchParameters(String withNewTerm, String inCity);

    /**
     * Callbacks split by initial fetch versus load-more, and by a single section versus multiple
     * sections. Errors arrive as short codes.
     */
    public interface DataFetchCompletionListener {

        public void onInitialFetchSingleSection(ArrayList<BundleObject> bundles);

        public void onInitialFetchWithMultipleSections(ArrayList<EntityCollection> bundleWithCollectionInfo);

        public void onLoadMoreSingleSection(ArrayList<BundleObject> bundles);

        public void onLoadMoreWithMultipleSections(ArrayList<EntityCollection> bundleWithCollectionInfo);

        public void onError(String error);

        public void onStateChange(int state);
    }
}
