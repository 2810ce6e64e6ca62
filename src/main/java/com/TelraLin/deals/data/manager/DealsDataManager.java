/*
 * Fetches deals search results from the content API in pages of 10 and reports them to the
 * listener. The constructor wires a volley client whose callback parses each response with
 * ContentApiParser and uses only the first parsed collection. fetchData resets paging and requests
 * offset 0. loadMore requests the next page, using the item count of the last bundle as the
 * offset, and merges the new bundles into mSingleResult. mState tracks the progress of each
 * request.
 */
package com.TelraLin.deals.data.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.TelraLin.deals.data.model.BundleObject;
import com.TelraLin.deals.data.model.EntityCollection;
import com.TelraLin.deals.data.parser.ContentApiParser;
import com.TelraLin.deals.volley.ContentAPIVolly;
import com.TelraLin.deals.volley.VolleyCallback;
import com.TelraLin.deals.volley.VolleyFactory;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class DealsDataManager extends BaseDataManager {

    /**
     * Decides whether a parsed page replaces the results or is appended to them, and which
     * listener callback fires. loadMore sets it, and fetchData and parse failure clear it.
     */
    private boolean mIsLoadingMore;

    public DealsDataManager(final Context context, String search, String city, final DataFetchCompletionListener completionListener) {
        mContext = context;
        mListener = completionListener;
        mSearchTerm = search;
        mState = IS_IDLE;
        mCity = city;
        // Every request from this manager goes through this single client, so one callback handles
        // both initial and load-more responses.
        mVolley = VolleyFactory.getVolley(mContext, 0, "CONTENTAPI_VOLLEY", new VolleyCallback() {
            @Override
            public void parseResponse(String response, int requestType) {
                // Set before parsing starts. It becomes finished only when a parser callback runs.
                mState = IS_PROCESSING_DATA;
                ContentApiParser mParser = new ContentApiParser(new ContentApiParser.ParseResultListener() {
                    @Override
                    public void onFinishBundleParsing(ArrayList<EntityCollection> collections) {
                        ArrayList<BundleObject> singleBundle = null;
                        // An empty parse means no more results. The listener then receives a null
                        // bundle list.
                        if (collections.size() == 0) {
                            mNoMoreResults = true;
                            if (!mIsLoadingMore) {
                                mListener.onInitialFetchSingleSection(singleBundle);
                            } else {
                                mListener.onLoadMoreSingleSection(singleBundle);
                            }
                        } else {
                            singleBundle = collections.get(0).getBundles();
                            if (!mIsLoadingMore) {
                                // The listener gets the same list object as mSingleResult, so
                                // later load-more merges also change the list it already holds.
                                mSingleResult = singleBundle;
                                mListener.onInitialFetchSingleSection(singleBundle);
                            } else {
                                // Needs at least one stored bundle. A new bundle with the tail's
                                // template has its items added to the tail, and other bundles
                                // become the new tail. For example, a tail A with 10 items plus
                                // the page [A(5), B(3)] gives an A with 15 items, followed by B.
                                BundleObject lastBundle = mSingleResult.get(mSingleResult.size() - 1);
                                int len = singleBundle.size();
                                for (int i = 0; i < len; i++) {
                                    BundleObject one = singleBundle.get(i);
                                    if (one.getTemplate().equals(lastBundle.getTemplate())) {
                                        lastBundle.getItems().addAll(one.getItems());
                                    } else {
                                        mSingleResult.add(one);
                                        lastBundle = one;
                                    }
                                }
                                // The listener receives only the raw new page, not the merged
                                // list.
                                mListener.onLoadMoreSingleSection(singleBundle);
                            }
                        }
                        mState = IS_FINISHED_OPERATION;
                    }

                    public void onFailedToParse(String errorCode) {
                        mState = IS_FINISHED_OPERATION;
                        mIsLoadingMore = false;
                        mListener.onError(errorCode);
                    }
                });

                mParser.execute(response);
            }

            @Override
            public void parseException(VolleyError error) {
                mState = IS_FINISHED_OPERATION;
                if (error instanceof NoConnectionError) {
                    mListener.onError("NoConnectionError");
                } else if (error instanceof NetworkError) {
                    mListener.onError("NetworkError");
                } else if (error instanceof ServerError) {
                    mListener.onError("ServerError");
                } else if (error instanceof AuthFailureError) {
                    mListener.onError("AuthFailureError");
                } else if (error instanceof ParseError) {
                    mListener.onError("ParseError");
                } else if (error instanceof TimeoutError) {
                    mListener.onError("TimeoutError");
                } else {
                    mListener.onError("VolleyError");
                }
            }
        });
    }

    @Override
    public ArrayList<EntityCollection> getDataSet() {
        return mDataSet;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdaptorForRecyclerView() {
        return null;
    }

    @Override
    public void loadMore() {
        // Does nothing before the first results have arrived or after the results have run out.
        if (mSingleResult == null || mNoMoreResults) {
            return;
        }
        mIsLoadingMore = true;
        // The offset is the item count of the last stored bundle. For example, 10 items request
        // offset 10 with a page size of 10.
        BundleObject last = mSingleResult.get(mSingleResult.size() - 1);
        JSONObject queryObj = ContentAPIVolly.generateContentAPIQueryObjectWith(mContext, mSearchTerm, "deals", mCity, last.getItems().size(), 10);
        ((ContentAPIVolly) mVolley).callRestAPI(queryObj);
        mState = IS_FETCHING_DATA;
    }

    /**
     * The cast requires VolleyFactory to return a ContentAPIVolly; otherwise a ClassCastException
     * is thrown.
     */
    private void callApi() {
        JSONObject queryObj = ContentAPIVolly.generateContentAPIQueryObjectWith(mContext, mSearchTerm, "deals", mCity, 0, 10);
        ((ContentAPIVolly) mVolley).callRestAPI(queryObj);
    }

    @Override
    public void fetchData() {
        // Clears the paging flags so that the response is treated as a fresh first page.
        mIsLoadingMore = false;
        mNoMoreResults = false;
        mState = IS_FETCHING_DATA;
        callApi();
    }

    @Override
    public void clearDataSet() {
        // Clears only mDataSet. mSingleResult and the paging flags are left unchanged.
        mDataSet.clear();
    }

    @Override
    public Boolean changeSearchParameters(String withNewTerm, String inCity) {
        return null;
    }
}
