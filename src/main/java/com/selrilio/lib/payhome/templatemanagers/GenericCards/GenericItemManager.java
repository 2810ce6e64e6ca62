/*
 * Binds one dashboard card from a GenericData. The manager keeps the data and listener, and
 * createTemplateViewHolder builds a holder from the MERCHANTS template. Each bind hands the
 * listener to the holder, then setData fills the title, subtitle, button text and logo. The card's
 * id chooses both the subtitle color and which listener action the button calls. The Context sits
 * in a static field, so every holder reads whichever application context the latest manager
 * stored.
 */
package com.selrilio.lib.payhome.templatemanagers.GenericCards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.lib.payhome.main.HomeListener;
import com.selrilio.lib.payhome.templatemanagers.banner.BannerPagerAdapter;

/**
 * Generic Item Manager
 * <p/>
 * Binds a generic dashboard card; the card's id decides which
 * HomeListener action its button triggers.
 */
public class GenericItemManager implements TemplateItemManager<GenericItemManager.GenericCardViewHolder> {

    protected GenericData genericData = null;
    protected HomeListener homeListener = null;
    /**
     * Static and shared: every manager and every holder reads the application context stored by
     * the most recently constructed manager, so a manager must be constructed before any holder's
     * setData runs.
     */
    protected static Context context;

    private BannerPagerAdapter mBannerPagerAdapter;
    public GenericItemManager(Context context, GenericData data, HomeListener listener) {
        // getApplicationContext keeps this static field from referencing whatever shorter-lived
        // context the caller passed in.
        this.context = context.getApplicationContext();
        this.homeListener = listener;
        genericData = data;
    }

    /**
     * Inflates the MERCHANTS template, the same type getItemType reports, so holders from here are
     * paired with these managers.
     */
    public static HeteroHolder createTemplateViewHolder(ViewGroup parent) {
        View view = TemplateProvider.getTemplateView(parent, TemplateType.MERCHANTS);
        GenericCardViewHolder vh = new GenericCardViewHolder(view);
        return vh;
    }

    @Override
    public void bindTemplateViewHolder(GenericCardViewHolder holder) {
        // Bind item with view holder
        holder.homeListener = homeListener;
        // The button's click handler reads the holder's listener only when clicked, so a click
        // reaches the listener of whichever manager bound this holder last.
        holder.setData(genericData);
    }

    @Override
    public void setItemChangedListener(ItemChangedListener itemChangedListener, int itemPosition) {
    }

    @Override
    public int getItemType() {
        return TemplateType.MERCHANTS.getId();
    }

    /**
     * Holds the card's views, the listener its button calls, and the subtitle's original colors.
     */
    static class GenericCardViewHolder extends HeteroHolder {

        RelativeLayout layoutCard;
        ImageView imageViewDashboardLogo;
        TextView textViewTitle;
        TextView textViewSubTitle;
        Button buttonOnClick;
        HomeListener homeListener;
        ColorStateList defaultSubTitleColors;

        protected GenericCardViewHolder(View itemView) {

            super(itemView);

            layoutCard = (RelativeLayout) itemView.findViewById(R.id.layoutDynamicHome);
            imageViewDashboardLogo = (ImageView) itemView.findViewById(R.id.imageViewDashboardLogo);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewSubTitle = (TextView) itemView.findViewById(R.id.textViewSubTitle);
            // Captured before any setTextColor call, so setData can restore the layout's own
            // subtitle colors when a holder that showed an id "4" card is rebound to another card.
            defaultSubTitleColors = textViewSubTitle.getTextColors();
            buttonOnClick = (Button) itemView.findViewById(R.id.buttonSearchMerchant);

        }

        /**
         * genericData.id must be non-null, since equalsIgnoreCase is called on it here and again
         * in the click handler.
         */
        protected void setData(final GenericData genericData) {
            textViewTitle.setText(genericData.title);
            // Only id "4" gets the activated subtitle color; every other id resets to the saved
            // default colors.
            if(genericData.id.equalsIgnoreCase("4")){
                textViewSubTitle.setTextColor(context.getResources().getColor(R.color.text_color_activated));
            } else {
                textViewSubTitle.setTextColor(defaultSubTitleColors);
            }
            textViewSubTitle.setText(genericData.subTitle);
            buttonOnClick.setText(genericData.buttonText);
            // dashboardLogo must be a valid drawable resource id; an unset 0 makes getDrawable
            // throw Resources.NotFoundException.
            imageViewDashboardLogo.setImageDrawable(context.getResources().getDrawable(genericData.dashboardLogo));
            // A new click listener replaces the previous one on each bind and captures this card's
            // data, so a reused button acts on the card it now shows.
            buttonOnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids map to actions: "2" searches merchants, "3" explores deals, "4" refers;
                    // any other id, such as "1", makes the click do nothing.
                    if(genericData.id.equalsIgnoreCase("2")) {
                        homeListener.searchMerchants();
                    }

                    if(genericData.id.equalsIgnoreCase("3")) {
                        homeListener.exploreDeals();
                    }

                    if(genericData.id.equalsIgnoreCase("4")) {
                        homeListener.referNow();
                    }
                }
            });
        }

        @Override
        public void cleanUp() {

        }
    }
}
