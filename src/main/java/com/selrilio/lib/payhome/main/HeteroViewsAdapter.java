/*
 * Shows a RecyclerView list in which each row is driven by one template item manager. The manager
 * at a position supplies the view type; onCreateViewHolder maps that type to a holder factory, and
 * onBindViewHolder gives the manager a shared listener and its position before binding. Through
 * that listener a manager can ask for its row to be refreshed or removed, and holders are told to
 * clean up when their views leave the window.
 */
package com.selrilio.lib.payhome.main;

import android.view.ViewGroup;

import com.selrilio.lib.payhome.core.BaseRecyclerViewAdapter;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.lib.payhome.templatemanagers.GenericCards.GenericItemManager;
import com.selrilio.lib.payhome.templatemanagers.Transactions.TransactionItemManager;
import com.selrilio.lib.payhome.templatemanagers.banner.BannerItemManager;
import com.selrilio.lib.payhome.templatemanagers.deals.DealsItemManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.RechargeItemManager;

import java.util.ArrayList;

public class HeteroViewsAdapter extends BaseRecyclerViewAdapter<HeteroHolder> {

    /**
     * Holds the reference passed in, so removals made through the listener also change the
     * caller's list.
     */
    private ArrayList<TemplateItemManager> templateItemManagers;
    private TemplateItemManager.ItemChangedListener templateItemChangedListener;

    HeteroViewsAdapter(ArrayList<TemplateItemManager> templateItemManagers) {

        this.templateItemManagers = templateItemManagers;
        templateItemChangedListener = new TemplateItemManager.ItemChangedListener() {
            @Override
            public void itemChange(int itemPosition) {
                notifyItemChanged(itemPosition);
            }

            @Override
            public void itemRemove(int itemPosition) {
                // The entry is removed before notifying so getItemCount already reflects the
                // smaller list when the RecyclerView reacts.
                templateItemManagers.remove(itemPosition);
                notifyItemRemoved(itemPosition);
            }
        };

    }

    @Override
    public int getItemViewType(int position) {
        return templateItemManagers.get(position).getItemType();
    }

    @Override
    public HeteroHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A view type that no branch matches, such as NONE's 0, leaves this null.
        HeteroHolder heteroHolder = null;
        if (viewType == TemplateType.BANNER.getId()) {
            heteroHolder = BannerItemManager.createTemplateViewHolder(parent);
        } else if (viewType == TemplateType.RECHARGE.getId()) {
            heteroHolder = RechargeItemManager.createTemplateViewHolder(parent);
        } else if (viewType == TemplateType.DEALS.getId() || viewType == TemplateType.PRODUCTS.getId()) {
            heteroHolder = DealsItemManager.createTemplateViewHolder(parent);
        } else if (viewType == TemplateType.MERCHANTS.getId() || viewType == TemplateType.REFER.getId()) {
            heteroHolder = GenericItemManager.createTemplateViewHolder(parent);
        } else if (viewType == TemplateType.TRANSACTION.getId()) {
            heteroHolder = TransactionItemManager.createTemplateViewHolder(parent);
        }

        return heteroHolder;
    }

    @Override
    public void onBindViewHolder(HeteroHolder holder, int position) {

        // The listener and position are set before binding so the manager already knows its row
        // when the bound views report a change or removal.
        templateItemManagers.get(position).setItemChangedListener(templateItemChangedListener,position);
        templateItemManagers.get(position).bindTemplateViewHolder(holder);

    }

    @Override
    public int getItemCount() {
        return templateItemManagers.size();
    }

    @Override
    public void onViewDetachedFromWindow(HeteroHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Runs after the superclass call so each holder can stop whatever it still has running
        // once its view is off screen.
        holder.cleanUp();
    }
}
