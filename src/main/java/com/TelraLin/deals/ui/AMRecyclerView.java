/*
 * Extends RecyclerView with an opt-in scroll hook that pauses Picasso requests carrying a given
 * tag while the user drags the list and resumes them when it settles or goes idle, using the
 * context kept at construction.
 */
package com.TelraLin.deals.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

public class AMRecyclerView extends RecyclerView {

    private Context mContext;

    public AMRecyclerView(Context context) {
        super(context);
        setContext(context);
    }

    public AMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        mContext = context;
    }


    /**
     * Each call adds another listener. The tag must match the one set on the Picasso requests for
     * pause and resume to reach them.
     */
    public void setPicassoOptimisation(final String tag) {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Picasso mPicasso = Picasso.with(mContext);
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_SETTLING:
                        mPicasso.resumeTag(tag);
                        break;
                    case SCROLL_STATE_DRAGGING:
                        mPicasso.pauseTag(tag);
                        break;
                }
            }
        });

    }

}
