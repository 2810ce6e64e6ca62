/*
 * Binds a paged list of deal Items to cards in a RecyclerView. onCreateViewHolder picks either a
 * full deal card or a plain loading text row by view type. onBindViewHolder builds a click
 * listener and passes it to bindDealItem, which fills the title, prices, discount, view count and
 * image and attaches the listener to the card. mItemList is held by the pagination base class and
 * is replaced through the constructor or changeItems. onViewRecycled cancels pending Picasso loads
 * so a reused row starts without an image.
 */
package com.TelraLin.deals.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelraLin.deals.R;
import com.TelraLin.deals.ui.activity.DealDetailActivity;
import com.TelraLin.deals.utils.GlobalFunctions;
import com.selrilio.lib.network.model.home.Item;
import com.selrilio.lib.network.model.home.Media;
import com.selrilio.pay.lib.core.activity.WebActivityCore;
import com.selrilio.pay.lib.core.infinitescroll.RecyclerViewPaginationAdapter;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewAllDealsAdapter extends RecyclerViewPaginationAdapter<ViewAllDealsAdapter.DealsContentItem, Item> {
    /**
     * Stays null until the first click that opens a deal detail screen, when the shared instance
     * is fetched.
     */
    private TrackerUtils trackerUtils = null;
    private Context mContext;

    public ViewAllDealsAdapter(Context mContext, ArrayList<Item> dealsItem) {
        this.mContext = mContext;
        // Stores the caller's list reference in the base class field, so later edits to that list
        // show up on the next bind.
        this.mItemList = dealsItem;
        Log.d("SIZE", "" + mItemList.size());
    }

    /**
     * Swaps in a whole new list and redraws every row, since notifyDataSetChanged gives no finer
     * change detail.
     */
    public void changeItems(ArrayList<Item> items) {
        this.mItemList = items;
        notifyDataSetChanged();
    }


    @Override
    public DealsContentItem onCreateViewHolder(ViewGroup parent, int viewType) {
        DealsContentItem item;
        // View type 0 gets the full deal card; any other type gets a bare TextView loading row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.deals_list_view, parent, false);
            item = new DealsContentItem(itemView);
        } else {
            item = new EmptyContentItem(new TextView(mContext));
        }

        return item;
    }

    /**
     * Loading row that wraps a plain TextView and uses the protected constructor, so none of the
     * card views are looked up.
     */
    class EmptyContentItem extends DealsContentItem {

        private TextView textView;

        public EmptyContentItem(View view) {
            super(view, true);
            textView = (TextView) view;
            textView.setVisibility(View.VISIBLE);
            textView.setText("Loading more transactions");
        }

    }

    @Override
    public void onBindViewHolder(DealsContentItem holder, final int position) {
        final Item item = mItemList.get(position);

        // Built on every bind so it captures this row's position and item. A target URL beginning
        // with "http" (an "https" one matches too) opens WebActivityCore with "title" and "url"
        // extras; any other target opens DealDetailActivity with the item id as "id".
        View.OnClickListener newListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemList.get(position).getTargetUrl().startsWith("http")) {
                    Intent browserIntent = new Intent(mContext, WebActivityCore.class);
                    browserIntent.putExtra("title", "Products");
                    browserIntent.putExtra("url", mItemList.get(position).getTargetUrl());
                    mContext.startActivity(browserIntent);
                } else {
                    Intent dealDetailIntent = new Intent(mContext, DealDetailActivity.class);
                    dealDetailIntent.putExtra("id", item.getId());
                    // The tracker is fetched on click, and the event fires only if an instance
                    // came back.
                    trackerUtils = TrackerUtils.getInstance(mContext);
                    if(trackerUtils != null){
                        trackerUtils.FireEvent("Deals Widget", "List Item Click", item.getId());
                    }

                    mContext.startActivity(dealDetailIntent);
                }

            }
        };
        bindDealItem(holder, item, newListener);
    }


    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onViewRecycled(final DealsContentItem holder) {
        super.onViewRecycled(holder);
        if (holder instanceof DealsContentItem) {
            holder.cleanup();
        }
    }

    /**
     * Holds every view of one deal card, looked up once per inflated card and reused on each bind.
     */
    static class DealsContentItem extends RecyclerView.ViewHolder {
        RelativeLayout mRlItemLayout, mRlProgressBar;
        CardView mCardview;
        TextView mProductName, mRupeeSymbol, mBasePrice, mOfferPrice, mFeatureValueTag, mRupeeSymbol2, mTvProgressText,mDealViews;
        ImageView mProductIcon;
        LinearLayout base_price_layout;
        TextView mDisocunt;
        ProgressBar mPbProgressBar;

        public DealsContentItem(View itemView) {
            super(itemView);
            mRlItemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItemLayout);
            mRlProgressBar = (RelativeLayout) itemView.findViewById(R.id.rlProgressBar);
            mCardview = (CardView) itemView.findViewById(R.id.deals_card_view);
            mProductName = (TextView) itemView.findViewById(R.id.product_name);
            mProductIcon = (ImageView) itemView.findViewById(R.id.product_image);
            mOfferPrice = (TextView) itemView.findViewById(R.id.offer_price);
            base_price_layout = (LinearLayout) itemView.findViewById(R.id.base_price_layout);
            mBasePrice = (TextView) itemView.findViewById(R.id.base_price);
            mDisocunt = (TextView) itemView.findViewById(R.id.bundle_item_discount);
            mFeatureValueTag = (TextView) itemView.findViewById(R.id.featured_deal_lbl);
            mRupeeSymbol = (TextView) itemView.findViewById(R.id.rupees_symbol);
            mRupeeSymbol2 = (TextView) itemView.findViewById(R.id.rupees_symbol2);
            mTvProgressText = (TextView) itemView.findViewById(R.id.tvProgressText);
            mPbProgressBar = (ProgressBar) itemView.findViewById(R.id.pbProgressBar);
            mDealViews = (TextView) itemView.findViewById(R.id.deal_viewed);
            // INVISIBLE rather than GONE, so the featured label still takes up its space in the
            // layout.
            mFeatureValueTag.setVisibility(View.INVISIBLE);

        }

        /**
         * For subclasses that supply their own view and need none of the card fields.
         */
        protected DealsContentItem(View view, boolean isEmpty) {
            super(view);
        }

        /**
         * Cancels any pending Picasso load for the icon so a slow response cannot land in a row
         * that now shows another deal, then clears the old image.
         */
        public void cleanup() {

            Picasso.with(mProductIcon.getContext()).cancelRequest(mProductIcon);
            mProductIcon.setImageDrawable(null);
        }
    }

    /**
     * Fills a card from one Item and does nothing for a null item. Every price view's visibility
     * is set again on each bind because recycled cards keep the state of the previous deal.
     */
    private void bindDealItem(DealsContentItem holder, Item dealItem, View.OnClickListener itemSelectClickEvent) {
        if (dealItem != null) {

            holder.mProductName.setText(dealItem.getTitle());

            // && binds tighter than ||, so the simple layout is used when the discount is "0", or
            // when the base price is "0", the text "null", or equal to the offer price. Example:
            // base "499" and offer "499" show only "₹499", with no struck-through base price and
            // no discount.
            if (dealItem.getData().getDiscount() != null && dealItem.getData().getDiscount().equalsIgnoreCase(String.valueOf("0")) ||
                    dealItem.getData().getBasePrice() != null && (dealItem.getData().getBasePrice().equals("0") || dealItem.getData().getBasePrice().equals("null") ||
                            dealItem.getData().getBasePrice().equals(dealItem.getData().getOfferPrice()))) {

                holder.mDisocunt.setVisibility(View.GONE);
                // INVISIBLE keeps the base price's space, so the offer price does not shift
                // position.
                holder.mRupeeSymbol2.setVisibility(View.INVISIBLE);
                holder.mBasePrice.setVisibility(View.INVISIBLE);

                holder.mOfferPrice.setText(dealItem.getData().getOfferPrice());
                holder.mOfferPrice.setVisibility(View.VISIBLE);
                holder.mRupeeSymbol.setVisibility(View.VISIBLE);
                holder.mRupeeSymbol.setText("\u20B9");
                holder.base_price_layout.setVisibility(View.VISIBLE);

            } else {
                // Full layout: the discount, offer price and base price are each checked on their
                // own below.
                holder.mRupeeSymbol2.setVisibility(View.VISIBLE);
                holder.mBasePrice.setVisibility(View.VISIBLE);
                holder.mDisocunt.setVisibility(View.VISIBLE);


                if (dealItem.getData().getDiscount() != null && !dealItem.getData().getDiscount().equalsIgnoreCase("null") && !dealItem.getData().getDiscount().equalsIgnoreCase("")) {
                    holder.mDisocunt.setVisibility(View.VISIBLE);
                    // The discount is parsed as a double and then truncated, so "12.7" is shown as
                    // "12% OFF".
                    double discount = Double.valueOf(dealItem.getData().getDiscount());
                    holder.mDisocunt.setText((int) discount + "% OFF");
                } else {
                    holder.mDisocunt.setVisibility(View.GONE);
                }

                if (dealItem.getData().getOfferPrice() != null && !dealItem.getData().getOfferPrice().equalsIgnoreCase("null") && !dealItem.getData().getOfferPrice().trim().equalsIgnoreCase("")) {

                    holder.mOfferPrice.setText(dealItem.getData().getOfferPrice());
                    holder.mOfferPrice.setVisibility(View.VISIBLE);

                    holder.mRupeeSymbol.setVisibility(View.VISIBLE);
                    holder.mRupeeSymbol.setText("\u20B9");
                } else {
                    holder.mOfferPrice.setVisibility(View.GONE);

                    // Only the symbol's text is cleared here; its visibility is left as it was.
                    holder.mRupeeSymbol.setText("");


                }

                // OR-ing the flag keeps the view's other paint flags and strikes through the base
                // price.
                holder.mBasePrice.setPaintFlags(holder.mBasePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                if (dealItem.getData().getBasePrice() != null && !dealItem.getData().getBasePrice().equalsIgnoreCase("null") && !dealItem.getData().getBasePrice().trim().equalsIgnoreCase("")) {

                    holder.mBasePrice.setText(dealItem.getData().getBasePrice());
                    holder.base_price_layout.setVisibility(View.VISIBLE);
                    holder.mBasePrice.setVisibility(View.VISIBLE);

                    holder.mRupeeSymbol2.setVisibility(View.VISIBLE);

                    holder.mRupeeSymbol2.setText("\u20B9");

                } else {

                    holder.base_price_layout.setVisibility(View.GONE);

                    holder.mBasePrice.setVisibility(View.GONE);

                    holder.mRupeeSymbol2.setText("");

                }

                // Base price missing or "null" with an offer of exactly "0": every price part and
                // the discount are hidden, so the card shows no price at all.
                if ((dealItem.getData().getBasePrice() == null || dealItem.getData().getBasePrice().equalsIgnoreCase("null")) &&
                        dealItem.getData().getOfferPrice() != null && !dealItem.getData().getOfferPrice().equalsIgnoreCase("null")
                        && dealItem.getData().getOfferPrice().equalsIgnoreCase("0")) {

                    holder.mOfferPrice.setVisibility(View.GONE);
                    holder.base_price_layout.setVisibility(View.GONE);
                    holder.mRupeeSymbol.setVisibility(View.GONE);
                    holder.mDisocunt.setVisibility(View.GONE);

                }
                // When both prices are present and equal ignoring case, the base price row is
                // hidden so the same amount does not appear twice.
                if (dealItem.getData().getBasePrice() != null && !dealItem.getData().getBasePrice().equalsIgnoreCase("null") && !dealItem.getData().getBasePrice().equalsIgnoreCase("")
                        && dealItem.getData().getOfferPrice() != null && !dealItem.getData().getOfferPrice().equalsIgnoreCase("null") && !dealItem.getData().getOfferPrice().equalsIgnoreCase("")) {
                    if (dealItem.getData().getOfferPrice().equalsIgnoreCase(dealItem.getData().getBasePrice())) {
                        holder.base_price_layout.setVisibility(View.GONE);
                    }

                }

            }

            //Get it Views Code
            if (dealItem.getData().getViews() != null && !"0".equals(dealItem.getData().getViews())) {
                // Shown unless the count is null or "0"; for example "250" becomes "250 views".
                holder.mDealViews.setVisibility(View.VISIBLE);
                holder.mDealViews.setText(dealItem.getData().getViews() + " views");
            } else {
                holder.mDealViews.setVisibility(View.GONE);
            }

            Log.d("ADAP", "offerPrice" + dealItem.getData().getOfferPrice() + "Base Price" + dealItem.getData().getBasePrice());

            // Uses only the first media entry's image URL. Picasso tags the request "DealsTab",
            // falls back to the placeholder on error, and resizes to 120×120 only when the image
            // is larger. With no usable URL the placeholder is set directly.
            if(dealItem.getMedia() != null && dealItem.getMedia().size() > 0 && !GlobalFunctions.isEmpty(dealItem.getMedia().get(0).getImageUrl())) {
                Picasso.with(mContext).load(Uri.parse(dealItem.getMedia().get(0).getImageUrl()).toString())
                        .tag("DealsTab").error(R.drawable.placeholder_final).resize(120, 120).onlyScaleDown().into(holder.mProductIcon);
            }else {
                holder.mProductIcon.setImageResource(R.drawable.placeholder_final);
            }
            // The listener goes on the card view, so a tap anywhere on the card triggers it.
            holder.mCardview.setOnClickListener(itemSelectClickEvent);
        }
    }


}
