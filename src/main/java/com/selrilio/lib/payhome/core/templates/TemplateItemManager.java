package com.selrilio.lib.payhome.core.templates;

import android.support.v7.widget.RecyclerView;

/**
 * Interface implemented by template specific adapters ad itemViews
 */
public interface TemplateItemManager<T extends RecyclerView.ViewHolder> {

    /**
     * Fetch the item viewtype
     * @return int return TemplateType identifier returned here
     */
    int getItemType();

    /**
     * Set item changed listener by parent adapter
     * to reflect any change in items of view
     * @param itemChangedListener itemChangedListener
     * @param position template item position in list
     */
    void setItemChangedListener(ItemChangedListener itemChangedListener,int position);

    /**
     * Bind the respective holder with template view binding
     * @param viewHolder ViewHolder to hold template views
     */
    void bindTemplateViewHolder(T viewHolder);

    /**
     * Listener added to communicate changes made with the host adapter
     */
    interface ItemChangedListener{

        void itemRemove(int position);

        void itemChange(int position);

    }
}
