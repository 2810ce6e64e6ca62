/*
 * Binds a list of transaction records to card rows in a list view, and opens a detail screen when
 * a card is tapped. getView inflates the card layout only for new rows and caches its child views
 * in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. It then fills the
 * logo, date, status, order id, amount and description from the record at that position. Because
 * rows are recycled, each bind resets any view it may have hidden or changed. getDate is a static
 * helper, separate from the adapter, that reformats a date string.
 */
package com.selrilio.pay.recharges;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;
import com.selrilio.pay.customviews.LogoBackground;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.crittercism.app.Crittercism;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargeHistoryAdapter extends BaseAdapter {

    private Context mCtx;
    /**
     * The caller's list itself, not a copy, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<TransactionDetail> list;
    /**
     * Reassigned on every getView call to the current row's holder, so it carries no state from
     * one row to the next.
     */
    private ViewHolder holder;
    private LayoutInflater mInflator;
    private ImageLoader mImageLoader;
    private TrackerUtils trackerUtils;

    public RechargeHistoryAdapter(Context ctx, ArrayList<TransactionDetail> rechargeDetails) {
        list = rechargeDetails;
        this.mCtx = ctx;
        this.mInflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared image loader from the request queue singleton, which NetworkImageView uses to
        // fetch operator logos.
        mImageLoader = CustomVolleyRequestQueue.getInstance(ctx.getApplicationContext()).getImageLoader();
        trackerUtils = TrackerUtils.getInstance(mCtx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;

        // A null convertView means no recycled row is available, so the card layout is inflated
        // and its child views are looked up once.
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the XML root are not applied.
            vi = mInflator.inflate(R.layout.recharge_transaction_cardview, null);

            holder = new ViewHolder();

            holder.rechargeCardView = (CardView) vi.findViewById(R.id.wallet_transaction_cardView);
            holder.wallet_description = (TextView) vi.findViewById(R.id.wallet_description);
            holder.wallet_number = (TextView) vi.findViewById(R.id.wallet_number);
            holder.wallet_amount = (TextView) vi.findViewById(R.id.wallet_amount);
            holder.wallet_dateTime = (TextView) vi.findViewById(R.id.wallet_dateTime);
            holder.wallet_status = (TextView) vi.findViewById(R.id.wallet_status);
            holder.wallet_transactionId = (TextView) vi.findViewById(R.id.wallet_transactionId);
            holder.wallet_transaction_server_image = (NetworkImageView) vi.findViewById(R.id.wallet_transaction_server_image);
            holder.merchant_initial_textview = (TextView) vi.findViewById(R.id.wallet_transaction_initial_textview);
            // Storing the holder as the tag lets the else branch reuse these lookups when the row
            // is recycled.
            vi.setTag(holder);

        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }
        final TransactionDetail rechargeInfo = list.get(position);
        // Reset because a recycled row may have had this view hidden by a DEALS, LOAD_MONEY or
        // PAYMENT record.
        holder.wallet_number.setVisibility(View.VISIBLE);
        String url = rechargeInfo.getOperatorLogoUrl();
        // A logo is loaded only when the URL is non-null, non-empty, not the literal text null in
        // any case, and does not contain Noimage.jpg. Otherwise a letter badge or the default
        // image is shown.
        if (url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase("null") && !url.contains("Noimage.jpg")) {
            holder.wallet_transaction_server_image.setImageUrl(url, mImageLoader);
            holder.merchant_initial_textview.setVisibility(View.GONE);
            holder.wallet_transaction_server_image.setVisibility(View.VISIBLE);
        } else {
            holder.wallet_transaction_server_image.setVisibility(View.GONE);
            holder.merchant_initial_textview.setVisibility(View.VISIBLE);
            // The type picks the badge letter, compared ignoring case: LOAD_MONEY gives W, PAYMENT
            // gives P, RECHARGE gives R and DEALS gives D. A null type fails every test and
            // reaches the last branch.
            if ("LOAD_MONEY".equalsIgnoreCase(rechargeInfo.getType())) {
                LogoBackground.setBackGround(holder.merchant_initial_textview, "W");
            } else if ("PAYMENT".equalsIgnoreCase(rechargeInfo.getType())) {
                LogoBackground.setBackGround(holder.merchant_initial_textview, "P");
            } else if ("RECHARGE".equalsIgnoreCase(rechargeInfo.getType())) {
                LogoBackground.setBackGround(holder.merchant_initial_textview, "R");
            } else if ("DEALS".equalsIgnoreCase(rechargeInfo.getType())) {
                LogoBackground.setBackGround(holder.merchant_initial_textview, "D");
            } else {
                // Other types show the image view with an empty URL, leaving the default logo set
                // below to fill it.
                holder.wallet_transaction_server_image.setImageUrl("", mImageLoader);
                holder.merchant_initial_textview.setVisibility(View.GONE);
                holder.wallet_transaction_server_image.setVisibility(View.VISIBLE);
            }
        }

        // Default and error images are set on every bind, so Volley shows them while the logo
        // loads or after the request fails.
        holder.wallet_transaction_server_image.setDefaultImageResId(R.drawable.merchant_logo_default);
        holder.wallet_transaction_server_image.setErrorImageResId(R.drawable.merchant_logo_default);

        try {
            // The request date is epoch milliseconds held as a string and is printed
            // day-month-year with a 12-hour clock and AM/PM marker, in the default locale and time
            // zone. A null or non-numeric value throws, which blanks the cell and logs the handled
            // exception without breaking the row.
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy' 'hh:mm a");
            Timestamp timestamp = new Timestamp(Long.parseLong(rechargeInfo.getRechargeRequestDate()));
            Date date = new Date(timestamp.getTime());
            String outputText = outputFormat.format(date);
            holder.wallet_dateTime.setText(outputText);
        } catch (Exception e) {
            holder.wallet_dateTime.setText("");
            Crittercism.logHandledException(e);
        }

        // SUCCESS shows in green, as VOUCHER GENERATED for DEALS. FAILURE shows in red as FAILED.
        // Any other status counts as pending and shows in the warning color. All comparisons
        // ignore case.
        if (rechargeInfo.getOrderStatus().equalsIgnoreCase("SUCCESS")) {
            if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("DEALS")) {
                holder.wallet_status.setText("VOUCHER GENERATED");
            } else {
                holder.wallet_status.setText("SUCCESS");
            }

            holder.wallet_status.setTextColor(mCtx.getResources().getColor(R.color.green_primary));
        } else if (rechargeInfo.getOrderStatus().equalsIgnoreCase("FAILURE")) {
            holder.wallet_status.setText("FAILED");
            holder.wallet_status.setTextColor(mCtx.getResources().getColor(R.color.error_primary));
        } else {
            if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("DEALS")) {
                holder.wallet_status.setText("VOUCHER PENDING");
            } else {
                holder.wallet_status.setText("PENDING");
            }
            holder.wallet_status.setTextColor(mCtx.getResources().getColor(R.color.warning_primary));
        }

        // The literal string null is treated like a missing id, so the row shows no order label.
        if (rechargeInfo.getOrderId() != null && !rechargeInfo.getOrderId().equalsIgnoreCase("null")) {
            holder.wallet_transactionId.setText("Order ID " + rechargeInfo.getOrderId());
        } else {
            holder.wallet_transactionId.setText("");
        }

        // DEALS rows hide the number line. Every other type shows the provider and service type
        // joined by a space.
        if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("DEALS")) {
            holder.wallet_number.setVisibility(View.GONE);
        } else {
            holder.wallet_number.setVisibility(View.VISIBLE);
            holder.wallet_number.setText(rechargeInfo.getServiceProvider() + " " + rechargeInfo.getServiceType());
        }

        // The amount gets a fixed currency-sign prefix and a space. String concatenation renders a
        // null amount as the text null.
        holder.wallet_amount.setText("\u20B9 " + rechargeInfo.getAmount());
        // DEALS rows show the deal title, LOAD_MONEY rows a fixed Load Wallet label, and PAYMENT
        // rows the merchant name. Anything else, including a null type, shows the subscriber id.
        // LOAD_MONEY and PAYMENT also hide the number line that was just filled above.
        if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("DEALS")) {
            holder.wallet_description.setText("" + rechargeInfo.getDealTitle());
        } else if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("LOAD_MONEY")) {
            holder.wallet_number.setVisibility(View.GONE);
            holder.wallet_description.setText("Load Wallet");
        } else if (rechargeInfo.getType() != null && rechargeInfo.getType().equalsIgnoreCase("PAYMENT")) {
            holder.wallet_number.setVisibility(View.GONE);
            holder.wallet_description.setText(rechargeInfo.getMerchantName() );
        } else
            holder.wallet_description.setText("" + rechargeInfo.getSubscriberId());

        // A new listener is set on each bind, so it captures this position's record and replaces
        // the one left from the row's earlier use.
        holder.rechargeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackerUtils != null) {
                    // The click is tracked with the order id as its label.
                    trackerUtils.FireEvent("Pay screen", "List Item Click", rechargeInfo.getOrderId());
                }
                Intent intent = new Intent(mCtx, RechargeTransactionDetailActivity.class);
                // The record is converted to a detail object and passed under the key
                // rechargeDetailsDo.
                RechargeDetailsDO transactionDetail = TransactionDetailConvertor.convertToRechargeDetail(rechargeInfo);
                intent.putExtra("rechargeDetailsDo", transactionDetail);
                mCtx.startActivity(intent);
            }

        });
        return vi;

    }

    /**
     * Cached child views of one card, kept as the row view's tag.
     */
    public static class ViewHolder {
        public CardView rechargeCardView;
        public TextView wallet_description;
        public TextView wallet_number;
        public TextView wallet_amount;
        public TextView wallet_dateTime;
        public TextView wallet_status;
        public TextView wallet_transactionId;
        public TextView merchant_initial_textview;
        public NetworkImageView wallet_transaction_server_image;
    }

    /**
     * Reformats a yyyy-MM-dd string to MMM dd, yyyy, using default-locale month names. If parsing
     * fails, including on null input, it prints the stack trace and returns the input unchanged.
     */
    public static String getDate(String OldDate) {
        String strDate = OldDate;
        try {
            SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy");
            Date date = currentFormat.parse(OldDate);
            strDate = newFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }
}
