/*
 * Renders a deals card in the home list and hosts a deals fragment inside it. The static factory
 * inflates the template and wraps it in a view holder. Binding hands the manager's listener and
 * page data to the holder. On its first bind the holder adds a new DealsRecyclerFragment to its
 * own container; on later binds it pushes the new items into that same fragment. Each bind also
 * sets the heading and description and picks how the action button looks and what it does.
 */
package com.selrilio.lib.payhome.templatemanagers.deals;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.TelraLin.deals.ui.fragments.DealsRecyclerFragment;
import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.lib.payhome.main.HomeListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;

/**
 * Fragment manager, page data and listener are fixed at construction, and every bind copies them
 * into whichever recycled holder is passed in.
 */
public class DealsItemManager implements TemplateItemManager<DealsItemManager.DealsCardViewHolder> {

    protected FragmentManager mFragmentManager;
    protected PageObject mDealsData;
    protected HomeListener homeListener;


    public DealsItemManager(FragmentManager fragmentManager, PageObject data,HomeListener homeListener) {
        mFragmentManager = fragmentManager;
        this.mDealsData = data;
        this.homeListener = homeListener;

    }

    /**
     * Static, so the list can build the holder without a manager instance; the holder stays empty
     * until bindTemplateViewHolder runs.
     */
    public static HeteroHolder createTemplateViewHolder(ViewGroup parent) {
        View view = TemplateProvider.getTemplateView(parent, TemplateType.DEALS);
        DealsCardViewHolder dealsCardViewHolder = new DealsCardViewHolder(view);
        return dealsCardViewHolder;
    }

    @Override
    public void bindTemplateViewHolder(DealsCardViewHolder holder) {
        // The click listeners created in setData read this holder field when the button is tapped,
        // so it has to be set for the button to reach the home screen.
        holder.homeListener = homeListener;
        holder.setData(mDealsData, mFragmentManager);
    }

    @Override
    public int getItemType() {
        return TemplateType.DEALS.getId();
    }

    /**
     * Left empty, so the deals card never asks the list to refresh or remove its row.
     */
    @Override
    public void setItemChangedListener(ItemChangedListener itemChangedListener, int itemPosition) {
    }


    static class DealsCardViewHolder extends HeteroHolder {
        Button buttonOnClick;
        @IdRes
        int containerId;
        DealsRecyclerFragment mFragment;
        HomeListener homeListener;
        FrameLayout container;
        TextView title, subTitle;


        protected DealsCardViewHolder(View itemView) {
            super(itemView);
            buttonOnClick = (Button) itemView.findViewById(R.id.buttonSearchMerchant);
            container = (FrameLayout) itemView.findViewById(R.id.container_deals);
            // View.generateViewId exists only from API 17, so older devices get their id from the
            // CoreUtils helper.
            if (Build.VERSION.SDK_INT < 17) {
                containerId = CoreUtils.generateViewId();

            } else {
                containerId = View.generateViewId();
            }
            // Every inflated card has the same layout id for its container, so a generated id
            // gives each holder a distinct target for its fragment transaction.
            container.setId(containerId);
            title = (TextView) itemView.findViewById(R.id.textViewTitle);
            subTitle = (TextView) itemView.findViewById(R.id.textViewSubTitle);

        }


        protected void setData(final PageObject dealsData, FragmentManager fragmentManager) {

            // A holder creates its fragment only once. Items go in under "data" and the mode
            // ordinal under "src", and later binds of the same holder update that fragment
            // directly.
            if (mFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", dealsData.getItems());
                bundle.putInt("src", DealsRecyclerFragment.Mode.HOME.ordinal());
                mFragment = new DealsRecyclerFragment();
                mFragment.setArguments(bundle);
                // commit schedules the transaction rather than running it at once, so the
                // fragment's view appears a little after this call.
                fragmentManager.beginTransaction().replace(containerId, mFragment).commit();
            } else {
                mFragment.setDataAndSource(DealsRecyclerFragment.Mode.HOME, dealsData.getItems());
            }

            title.setText(dealsData.getHeading());
            subTitle.setText(dealsData.getDescription());

            // A "topdeals" template always shows "Explore Deals". Any other template shows
            // "Explore" only when the URL is non-null and non-empty, and otherwise hides the
            // button.
            if (dealsData.getTemplate().equals("topdeals")) {

                buttonOnClick.setVisibility(View.VISIBLE);
                buttonOnClick.setText("Explore Deals");
                buttonOnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        homeListener.exploreDeals();
                    }
                });
            } else {
                // Each branch sets visibility itself because holders are recycled; a button hidden
                // by an earlier bind would otherwise stay hidden.
                if (dealsData.getUrl() != null && !dealsData.getUrl().equals("")) {
                    buttonOnClick.setVisibility(View.VISIBLE);
                    buttonOnClick.setText("Explore");
                    buttonOnClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures the final dealsData parameter, so a tap opens the URL and
                            // heading from this bind, not from a later one.
                            homeListener.exploreProduct(dealsData.getUrl(), dealsData.getHeading());
                        }
                    });
                }else{
                    buttonOnClick.setVisibility(View.GONE);
                }

            }


        }

        @Override
        public void cleanUp() {

        }
    }

}
