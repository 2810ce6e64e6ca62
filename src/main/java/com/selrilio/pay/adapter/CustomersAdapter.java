/*
 * Binds a list of customer summaries to list rows, one inflated card per entry. getView reuses a
 * recycled row when the list supplies one, reaching its four text views through a ViewHolder
 * stored in the row's tag. It then writes the username, full name, sum with a rupee sign and
 * transaction count.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.CustomersModel;
import com.selrilio.pay.R;

import java.util.ArrayList;

public class CustomersAdapter extends BaseAdapter {

	private Context mCtx;
	private ActionBarActivity mActivity;
	private ArrayList<CustomersModel> list;
	private LayoutInflater mInflator;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row currently
	 * being bound.
	 */
	private ViewHolder holder;

	public CustomersAdapter(Context ctx,
			ArrayList<CustomersModel> partnerCollection,
			ActionBarActivity activity) {

		this.list = partnerCollection;
		this.mCtx = ctx;
		mInflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = mInflator.inflate(R.layout.our_customer_cardview, null);

			holder = new ViewHolder();
			holder.customer_username = (TextView) view
					.findViewById(R.id.customer_username);
			holder.customer_name = (TextView) view
					.findViewById(R.id.customer_name);
			holder.customer_sum = (TextView) view
					.findViewById(R.id.customer_sum);
			holder.customer_count = (TextView) view
					.findViewById(R.id.customer_count);

			// Storing the holder as the tag lets later binds of this recycled row skip the
			// findViewById lookups.
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final CustomersModel customerInfo = list
				.get(position);
		
		// Prefixing an empty string turns a null username into the text "null" instead of failing.
		holder.customer_username.setText("" + customerInfo.getUserName());
		holder.customer_name.setText(customerInfo.getFirstName()+" "+customerInfo.getLastName());
		holder.customer_sum.setText("\u20B9 " + customerInfo.getSum());
		holder.customer_count.setText("Total transactions: "+customerInfo.getCount());


		return view;
	}

	public static class ViewHolder {
		public TextView customer_username;
		public TextView customer_sum;
		public TextView customer_count;
		public TextView customer_name;
	}

}
