/*
 * Binds partner entries to card rows showing name, city and a formatted distance, reusing recycled
 * rows through a ViewHolder kept in the view tag. Tapping a row's view-more text opens the partner
 * detail screen. The tap handler serialises the bound partner into the intent under the key
 * "merchantDetails" and starts the detail activity from the host activity passed to the
 * constructor.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.pay.DataObjects.DefaultPartnersModel;
import com.selrilio.pay.PartnersDetailActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;

import java.util.ArrayList;

public class DefaultPartnersAdapter extends BaseAdapter {

	private Context mCtx;
	private ActionBarActivity mActivity;
	private ArrayList<DefaultPartnersModel> list;
	private LayoutInflater mInflator;
	private ImageLoader mImageLoader;
	private ViewHolder holder;

	public DefaultPartnersAdapter(Context ctx,
			ArrayList<DefaultPartnersModel> partnerCollection,
			ActionBarActivity activity) {

		this.list = partnerCollection;
		this.mCtx = ctx;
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
		View view = convertView;
		if (view == null) {

			view = mInflator.inflate(R.layout.our_partner_cardview, null);

			holder = new ViewHolder();
			holder.layout = (LinearLayout) view
					.findViewById(R.id.our_partner_layout);
			holder.partner_name = (TextView) view
					.findViewById(R.id.partner_name);
			holder.partner_address = (TextView) view
					.findViewById(R.id.partner_address);
			holder.partnerLogo = (NetworkImageView) view
					.findViewById(R.id.partner_server_image);
			holder.partner_distance = (TextView) view
					.findViewById(R.id.partner_distance);
			holder.PartnerViewMoreTextView = (TextView) view
					.findViewById(R.id.PartnerViewMoreTextView);
			holder.partnerCateLogoIcon = (ImageView) view.findViewById(R.id.partner_cate_icon);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final DefaultPartnersModel partnerInfo = list
				.get(position);

		holder.partner_name.setText(partnerInfo.getName());
		holder.partner_address.setText(partnerInfo.getCity());

		holder.partnerLogo.setDefaultImageResId(R.drawable.merchant_logo_default);
		holder.partnerLogo.setErrorImageResId(R.drawable.merchant_logo_default);

		// The label text is built from the toString of whatever getDistance returns.
		String distance = partnerInfo.getDistance().toString();

		// Only the exact texts "" and "0.0" blank the label; other spellings of zero fall through
		// to the formatting below.
		if (distance.length() == 0 || distance.equals("0.0"))
			holder.partner_distance.setText("");
		else {

			// Strings longer than five characters are shortened. A value starting with "0." is
			// turned into metres from its first five characters: "0.123456" gives 0.123 times 1000
			// = 123.0, whose text is longer than four characters, so the label becomes "123 m".
			if (distance.length() > 5) {
				if (distance.substring(0, 2).equals("0.")) {
					Float val = Float.valueOf(distance.substring(0, 5)) * 1000;
					if (String.valueOf(val).length() > 4) {
						holder.partner_distance
								.setText(String.valueOf(val).substring(0, 3)
										+ " m");
					} else {
						// A shorter result, such as 51.0 from "0.051...", is shown whole as "51.0
						// m".
						holder.partner_distance.setText(val + " m");
					}
				} else {
					// Values of one kilometre or more keep three or four leading characters.
					// "123.456" has '.' at index 3 and shows "123 km", while "12.34567" shows
					// "12.3 km" and "1.23456" shows "1.23 km".
					holder.partner_distance.setText(distance
							.substring(0, distance.charAt(3) == '.' ? 3 : 4) + " km");
				}
			} else {
				// Texts of five characters or fewer, such as "1.5", are shown as they are with "
				// km" appended.
				holder.partner_distance.setText(distance + " km");
			}
		}
		// The listener is replaced on every bind so that a recycled row opens the partner now at
		// this position, captured through the final partnerInfo.
		holder.PartnerViewMoreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent in = new Intent(mCtx,PartnersDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("merchantDetails",partnerInfo);
				in.putExtras(b);
				mActivity.startActivity(in);
				
			}
		});

		return view;
	}

	public static class ViewHolder {
		public LinearLayout layout;
		public TextView partner_name;
		public TextView partner_address;
		public TextView partner_distance;
		public TextView PartnerPayTextView;
		public TextView PartnerViewMoreTextView;
		public NetworkImageView partnerLogo;
		public ImageView partnerCateLogoIcon;
	}

}
