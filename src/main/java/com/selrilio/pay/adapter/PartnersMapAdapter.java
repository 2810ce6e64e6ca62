/*
 * Binds a list of partner models to reusable card rows in a list view. getView inflates a card
 * only when no recycled view is passed in, and keeps the card's child views in a ViewHolder stored
 * as the row's tag. It then fills in the name, the address and a formatted distance from the model
 * at that position. Each bind also gives the row's "view more" text a click handler that opens the
 * partner detail screen with that model attached.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilio.pay.DataObjects.PartnersModel;
import com.selrilio.pay.PartnersDetailActivity;
import com.selrilio.pay.R;

import java.util.ArrayList;

public class PartnersMapAdapter extends BaseAdapter {

	private ArrayList<PartnersModel> list;
	private LayoutInflater mInflator;
	/**
	 * This field is reassigned on every getView call, so it only ever refers to the holder of the
	 * row being bound right now.
	 */
	private ViewHolder holder;
	private Context mCtx;
	private ActionBarActivity mActivity;

	public PartnersMapAdapter(Context ctx,
			ArrayList<PartnersModel> partnerCollection,
			ActionBarActivity activity) {
		list = partnerCollection;
		mCtx = ctx;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final PartnersModel partnerInfo;

		// A null convertView means no row is available for reuse, so a card is inflated and its
		// children are looked up once; recycled rows get them back from the tag.
		if (v == null) {
			v = mInflator.inflate(R.layout.our_partner_map_cardview, null);

			holder = new ViewHolder();

			holder.layout = v.findViewById(R.id.our_partner_layout);
			holder.partner_name = v.findViewById(R.id.partner_name);
			holder.partner_address = v
					.findViewById(R.id.partner_address);
			holder.partnerLogo = v
					.findViewById(R.id.partner_server_image);
			holder.partner_distance = v
					.findViewById(R.id.partner_distance);
			holder.PartnerViewMoreTextView = v
					.findViewById(R.id.PartnerViewMoreTextView);

			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();

		partnerInfo = list.get(position);
		holder.partner_name
				.setText(partnerInfo.getStoreName());
		holder.partner_address.setText(partnerInfo.getStreet_address() + " "
				+ partnerInfo.getCity());
		// The distance text stays blank when it is empty or equals "0.0"; only non-zero values are
		// formatted below.
		String distance = (partnerInfo.getDistance()).toString();
		if (distance.length() != 0 && !distance.equals("0.0"))
			if (distance.length() > 5) {
			// Sub-kilometre values keep three decimals and are shown in metres: "0.25391" becomes
			// "0.253", which is about 253, and "253.0" is longer than four characters so it is cut
			// to "253 m". Other long values are cut to three characters when the fourth is a dot
			// ("123.456" gives "123 km") and to four otherwise ("12.3456" gives "12.3 km").
			if (distance.substring(0, 2).equals("0.")) {
				Float val = Float.valueOf(((distance)
						.substring(0, 5))) * 1000;
				if(String.valueOf(val).length() > 4)
				holder.partner_distance
						.setText(String.valueOf(val).substring(0, 3) + " m");
				else
					holder.partner_distance
					.setText(val + " m");
			} else
				holder.partner_distance
						.setText(((distance).substring(0, distance.charAt(3) == '.' ? 3 : 4))
								+ " km");
		} else {
			// Text of five characters or fewer, such as "1.5", is shown as it is with " km". This
			// includes short sub-kilometre values like "0.5".
			holder.partner_distance.setText(((distance)) + " km");
		} else
			holder.partner_distance.setText("");

		// A new listener is set on each bind, so a recycled row drops the handler from its
		// previous position and opens details for the partner it now shows.
		holder.PartnerViewMoreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mCtx,
						PartnersDetailActivity.class);
				Bundle bundle = new Bundle();
				// The whole model is passed as a Serializable under the "merchantDetails" key.
				bundle.putSerializable("merchantDetails", partnerInfo); 
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}

		});

		return v;
	}

	public static class ViewHolder {
		public TextView PartnerViewMoreTextView, PartnerPayTextView;
		public LinearLayout layout;
		public TextView partner_distance;
		public TextView partner_name;
		public TextView partner_address;
		public ImageView partnerLogo;

	}
}
