package com.selrilio.lib.payhome.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base class extended by other holders, added to hold generic functions used by other classes
 */
public abstract class HeteroHolder extends RecyclerView.ViewHolder {

    public HeteroHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called from the adapter's onViewDetachedFromWindow,
     * release anything the holder still has running
     */
    public abstract void cleanUp();
}
