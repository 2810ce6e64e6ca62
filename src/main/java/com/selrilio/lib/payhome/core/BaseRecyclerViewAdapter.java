package com.selrilio.lib.payhome.core;

import android.support.v7.widget.RecyclerView;

/**
 * Base class created to handle/extend functionality for RecyclerView.Adapters
 */
public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T>{


}
