/*
 * Shows wallet transactions as cards in a paginated RecyclerView, reading models from the
 * mItemList kept by RecyclerViewPaginationAdapter. onCreateViewHolder builds a full card holder
 * for view type 0 and a bare "Loading more transactions" TextView holder for any other type.
 * onBindViewHolder looks up the model at the position and passes only non-null ones to
 * bindDealItem. bindDealItem fills the card with a logo or direction badge, a reformatted date and
 * time, a fixed status, the transaction id, the description and a signed rupee amount.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.pay.DataObjects.WalletTransactionModel;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;
import com.selrilio.pay.customviews.LogoBackground;
import com.selrilio.pay.lib.core.infinitescroll.RecyclerViewPaginationAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletTransactionRecyclerAdapter extends RecyclerViewPaginationAdapter<WalletTransactionRecyclerAdapter.DealsContentItem, WalletTransactionModel> {

    private Context mCtx;
    /**
     * Kept so that onCreateViewHolder can inflate cards without fetching the service again for
     * each holder.
     */
    private LayoutInflater mInflator;
    private ImageLoader mImageLoader;


    public WalletTransactionRecyclerAdapter(Context ctx) {
        mCtx = ctx;
        mInflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader comes from the shared Volley queue, obtained through the application context
        // so that the singleton does not keep the passed-in context alive.
        mImageLoader = CustomVolleyRequestQueue.getInstance(ctx.getApplicationContext()).getImageLoader();
    }

    @Override
    public DealsContentItem onCreateViewHolder(ViewGroup parent, int viewType) {

        DealsContentItem dealsContentItem;

        // Only type 0 gets a real card; any other value falls through to the loading placeholder.
        if (viewType == 0) {

            // Inflating with a null parent means the layout_* attributes on the card's root
            // element are not applied.
            View view = mInflator.inflate(R.layout.wallet_transaction_cardview, null);

            dealsContentItem = new DealsContentItem(view);
        } else {
            // return the empty
            // use as a loader for more
            TextView textView = new TextView(mCtx);
            dealsContentItem = new EmptyContentItem(textView);
        }

        return dealsContentItem;
    }

    @Override
    public void onBindViewHolder(final DealsContentItem holder, int position) {

        final WalletTransactionModel wallet_Object = mItemList.get(position);
        // The placeholder holder never assigns its card fields, so binding a model into it would
        // fail; a null entry is simply left unbound.
        if (wallet_Object != null) {
            bindDealItem(holder, wallet_Object);
        }
    }

    @Override
    public void onViewRecycled(DealsContentItem holder) {
        // cleanup runs before the superclass hook; it currently does nothing, but it is the place
        // for per-holder teardown.
        holder.cleanup();
        super.onViewRecycled(holder);
    }

    /**
     * Rewrites a "yyyy-MM-dd" string as "MMM dd, yyyy" (abbreviated month name, then day and year,
     * in the default locale); if parsing fails, the stack trace is printed and the input comes
     * back unchanged.
     */
    private String getDate(String date) {
        String _24HourTime = date;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            date = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    private void bindDealItem(final DealsContentItem holder,
                              final WalletTransactionModel item) {

        String url = item.getUrl();
        // With a non-empty URL the network image is shown; otherwise the initial badge is shown,
        // but only for Credit or Debit directions.
        if (url != null && !url.equalsIgnoreCase("")) {
            holder.wallet_transaction_server_image.setImageUrl(url, mImageLoader);
            holder.wallet_transaction_initial_textview.setVisibility(View.GONE);
            holder.wallet_transaction_server_image.setVisibility(View.VISIBLE);
        } else {
            if (item.getDirection().equalsIgnoreCase("Credit") || item.getDirection().equalsIgnoreCase("Debit")) {
                holder.wallet_transaction_server_image.setVisibility(View.GONE);
                holder.wallet_transaction_initial_textview.setVisibility(View.VISIBLE);
                LogoBackground.setBackGround(holder.wallet_transaction_initial_textview, item.getDirection().trim().toString());
            }
        }
        // Set on every bind, so the default logo shows while the URL loads and again if the load
        // fails.
        holder.wallet_transaction_server_image.setDefaultImageResId(R.drawable.merchant_logo_default);
        holder.wallet_transaction_server_image.setErrorImageResId(R.drawable.merchant_logo_default);

        // getDate expects a "date time" string separated by one space; date[0] goes to getDate and
        // date[1] to CalendarUtils.getTime, so a value without a space throws
        // ArrayIndexOutOfBoundsException here.
        String date[] = item.getDate().split(" ");
        holder.wallet_dateTime.setText(getDate(date[0])+ " "+CalendarUtils.getTime(date[1]));
        // Every row shows SUCCESS in the button colour, whatever the model holds.
        holder.wallet_status.setText("SUCCESS");
        holder.wallet_status.setTextColor(mCtx.getResources().getColor(R.color.universal_button_color));
        // The literal text "null" is treated the same as a missing id, leaving the field blank.
        if (item.getTxnId() != null && !item.getTxnId().equalsIgnoreCase("null") && !item.getTxnId().equals("")) {
            holder.wallet_transactionId.setText("Txn ID " + item.getTxnId());
        } else {
            holder.wallet_transactionId.setText("");
        }

        holder.wallet_description.setText(item.getDescription());

        // The sign follows the direction, matched ignoring case: for example, Debit with amount
        // 250 shows "- ₹ 250", Credit shows "+ ₹ 250", and any other direction gets no sign.
        if (item.getDirection().equalsIgnoreCase("Debit")) {
            holder.wallet_amount.setText("- \u20B9 " + item.getAmount());
        } else if (item.getDirection().equalsIgnoreCase("Credit")) {
            holder.wallet_amount.setText("+ \u20B9 " + item.getAmount());
        } else {
            holder.wallet_amount.setText(" \u20B9 " + item.getAmount());
        }
    }

    /**
     * Caches the card's child views so that binding does not repeat findViewById.
     */
    class DealsContentItem extends RecyclerView.ViewHolder {

        public TextView wallet_description, wallet_amount, wallet_dateTime, wallet_status, wallet_transactionId, wallet_transaction_initial_textview;
        public NetworkImageView wallet_transaction_server_image;

        public DealsContentItem(View view) {
            super(view);
            wallet_description = (TextView) view.findViewById(R.id.wallet_description);
            wallet_amount = (TextView) view.findViewById(R.id.wallet_amount);
            wallet_dateTime = (TextView) view.findViewById(R.id.wallet_dateTime);
            wallet_status = (TextView) view.findViewById(R.id.wallet_status);
            wallet_transactionId = (TextView) view.findViewById(R.id.wallet_transactionId);
            wallet_transaction_server_image = (NetworkImageView) view.findViewById(R.id.wallet_transaction_server_image);
            wallet_transaction_initial_textview = (TextView) view.findViewById(R.id.wallet_transaction_initial_textview);
        }

        // used by the loading placeholder, which has no card views to bind
        protected DealsContentItem(View view, boolean isEmpty) {
            super(view);
        }

        public void cleanup() {

        }

    }

    /**
     * Uses the protected constructor, so no card lookups run against the plain TextView it wraps.
     */
    class EmptyContentItem extends DealsContentItem {

        private TextView textView;

        public EmptyContentItem(View view) {
            super(view, true);
            this.textView = (TextView) view;
            this.textView.setVisibility(View.VISIBLE);
            this.textView.setText("Loading more transactions");
        }

    }


}
