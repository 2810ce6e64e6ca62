/*
 * Binds wallet transaction models to recycled card rows. Each row shows a description, a signed
 * rupee amount, the date and time, the transaction id and a fixed success status. Rows reuse a
 * ViewHolder kept as the view's tag. The icon is a remote image when the model has a URL, and
 * otherwise a coloured initial badge for credit or debit entries. The static getDate helper
 * reformats the date part before it is shown.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.pay.DataObjects.WalletTransactionModel;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;
import com.selrilio.pay.customviews.LogoBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletAdapter extends BaseAdapter {

	private ArrayList<WalletTransactionModel> list;
	private LayoutInflater mInflator;
	/**
	 * Reassigned on each getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private Context mCtx;
	private ActionBarActivity mActivity;
	private ImageLoader mImageLoader;

	public WalletAdapter(Context ctx, ArrayList<WalletTransactionModel> partnerCollection,
			ActionBarActivity activity) {
		list = partnerCollection;
		mCtx = ctx;
		mInflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;
		mImageLoader = CustomVolleyRequestQueue.getInstance(
				ctx.getApplicationContext()).getImageLoader();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		WalletTransactionModel walletInfo;

		// With no recycled row, a card is inflated and its children are cached; otherwise the
		// holder is taken back from the tag.
		if (v == null) {
			v = mInflator.inflate(R.layout.wallet_transaction_cardview, null);

			holder = new ViewHolder();

			holder.wallet_description = v
					.findViewById(R.id.wallet_description);
			holder.wallet_amount = v
					.findViewById(R.id.wallet_amount);
			holder.wallet_dateTime = v
					.findViewById(R.id.wallet_dateTime);
			holder.wallet_status = v
					.findViewById(R.id.wallet_status);
			holder.wallet_transactionId = v
					.findViewById(R.id.wallet_transactionId);
			holder.wallet_transaction_server_image = v
					.findViewById(R.id.wallet_transaction_server_image);
			holder.wallet_transaction_initial_textview = v
					.findViewById(R.id.wallet_transaction_initial_textview);

			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();

		walletInfo = list.get(position);

		String url = walletInfo.getUrl();
		// Without an image URL, the initial badge shows the direction text, but only for "Credit"
		// or "Debit" (in any case). Other directions leave both views as the layout or the row's
		// previous use left them.
		if ((url == null) || (url.equalsIgnoreCase(""))) {
			 if(walletInfo.getDirection().equalsIgnoreCase("Credit") || walletInfo.getDirection().equalsIgnoreCase("Debit") ){
				 holder.wallet_transaction_server_image.setVisibility(View.GONE);
				 holder.wallet_transaction_initial_textview.setVisibility(View.VISIBLE);
				 LogoBackground.setBackGround(holder.wallet_transaction_initial_textview,walletInfo.getDirection().trim().toString());
			 }
		} else {
			holder.wallet_transaction_server_image.setImageUrl(url, mImageLoader);
			holder.wallet_transaction_initial_textview.setVisibility(View.GONE);
			holder.wallet_transaction_server_image.setVisibility(View.VISIBLE);
		}

		holder.wallet_transaction_server_image.setDefaultImageResId(R.drawable.merchant_logo_default);
		holder.wallet_transaction_server_image.setErrorImageResId(R.drawable.merchant_logo_default);
		
		
		// The date text must contain a space. The part before it is reformatted by getDate and the
		// part after it by CalendarUtils.getTime, and the date is shown first.
		String[] dateTime = walletInfo.getDate().split(" ");
		
		holder.wallet_dateTime.setText(getDate(dateTime[0]) + " "+CalendarUtils.getTime(dateTime[1]));
		// Every row shows "SUCCESS" in the universal button colour, whatever the model holds.
		holder.wallet_status.setText("SUCCESS");
		holder.wallet_status.setTextColor(mCtx.getResources().getColor(
				R.color.universal_button_color));
		
		// A transaction id that is null or the literal text "null" is shown as blank, which also
		// clears any text left over from a recycled row.
		if (walletInfo.getTxnId() != null && !walletInfo.getTxnId().equalsIgnoreCase("null")) {
			holder.wallet_transactionId.setText("Txn ID "+walletInfo.getTxnId());	
		}
		else
			holder.wallet_transactionId.setText("");
		
		holder.wallet_description.setText(walletInfo.getDescription());
		
		// Direction is compared ignoring case. Debit amounts get a minus sign, credit amounts a
		// plus sign and any other direction no sign, and every amount is followed by the rupee
		// sign.
		if (walletInfo.getDirection().equalsIgnoreCase("Debit")) {
			holder.wallet_amount.setText("- \u20B9 "+walletInfo.getAmount());
		}
		else if (walletInfo.getDirection().equalsIgnoreCase("Credit")) {
			holder.wallet_amount.setText("+ \u20B9 "+walletInfo.getAmount());
		}
		else
			holder.wallet_amount.setText(" \u20B9 "+walletInfo.getAmount());

		return v;
	}

	public static class ViewHolder {
		public TextView wallet_description;
		public TextView wallet_status;
		public NetworkImageView wallet_transaction_server_image;
		public TextView wallet_amount;
		public TextView wallet_dateTime;
		public TextView wallet_transactionId;
		public TextView wallet_transaction_initial_textview;

	}
	
	/**
	 * Parses the text with the pattern "yyyy-MM-dd" and formats it with "MMM dd, yyyy", both in
	 * the default locale, so month abbreviations follow the device language. On any exception it
	 * prints the stack trace and returns the input unchanged; for example, text without dashes
	 * comes back as it was.
	 */
	public static String getDate(String date) {
		String _24HourTime = date;
		try {
		SimpleDateFormat _24HourSDF = new SimpleDateFormat(
		"yyyy-MM-dd");
		SimpleDateFormat _12HourSDF = new SimpleDateFormat(
		"MMM dd, yyyy");
		Date _24HourDt = _24HourSDF.parse(_24HourTime);
		
		date = _12HourSDF.format(_24HourDt);
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		return date;
		}
}
