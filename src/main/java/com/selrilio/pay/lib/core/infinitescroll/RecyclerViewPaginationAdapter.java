/*
 * RecyclerView adapter base for paged lists, where a null last entry in mItemList stands for the
 * loading row. addNullItem appends it while a page loads, and addItems or removeNullItem takes it
 * off. Placeholder changes and appended pages are reported to the view by position.
 */
package com.selrilio.pay.lib.core.infinitescroll;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecyclerViewPaginationAdapter<T extends RecyclerView.ViewHolder, Z> extends RecyclerView.Adapter<T> {

    protected ArrayList<Z> mItemList;
    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * Drops a trailing placeholder before appending, so the new page starts where it stood. A list
     * of 10 with the placeholder at 9 inserts from 9, while 10 real items insert from 10. On an
     * empty or null list, a non-empty page becomes a new copy.
     */
    public void addItems(ArrayList<Z> itemList) {
        if (mItemList != null && mItemList.size() > 0) {
            int lastItemPosition = mItemList.size() - 1;
            if (mItemList.get(lastItemPosition) == null) {
                mItemList.remove(lastItemPosition);
                notifyItemRemoved(lastItemPosition);
            } else {
                lastItemPosition += 1;
            }
            mItemList.addAll(itemList);
            notifyItemRangeInserted(lastItemPosition, itemList.size());
        } else if (itemList != null && itemList.size() > 0) {
            mItemList = new ArrayList<>(itemList);
            notifyDataSetChanged();
        }
    }

    public void addNullItem() {
        // Adds at most one placeholder, and only after real items.
        if (mItemList != null && mItemList.size() > 0 && mItemList.get(mItemList.size() - 1) != null) {
            mItemList.add(null);
            notifyItemInserted(mItemList.size() - 1);
        }
    }

    public void removeNullItem(){
        if (mItemList != null && mItemList.size() > 0 ) {
            int lastItemPosition = mItemList.size() - 1;
            if (mItemList.get(lastItemPosition) == null) {
                mItemList.remove(lastItemPosition);
                notifyItemRemoved(lastItemPosition);
            }
        }
    }

    public int getItemListSize() {
        return getItemCount();
    }

    public void clearData() {
        // Setting null makes getItemCount return 0 and lets addItems start a fresh copy.
        mItemList = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for a regular item, 1 for the null placeholder used as the loading row
        return (mItemList.get(position) != null) ? 0 : 1;
    }
}
