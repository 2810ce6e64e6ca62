/*
 * Binds merchant search results to card rows showing store name, street address and city,
 * category, a logo or initial badge, and a formatted distance. Rows are recycled through a
 * ViewHolder in the view tag, and every bind reinstalls a click listener on the card. What a tap
 * does depends on the fromWhere value given to the constructor. From "dashboardSearch" it logs an
 * event and opens the partner detail screen for a result; otherwise it logs an event and passes
 * the merchant's username to the listener held statically by PaySearchFragment.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.pay.DataObjects.PartnersModel;
import com.selrilio.pay.PartnersDetailActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;
import com.selrilio.pay.customviews.LogoBackground;
import com.selrilio.pay.fragment.PaySearchFragment;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PartnersAdapter extends BaseAdapter {

	private Context mCtx;
	private ActionBarActivity mActivity;
	private ArrayList<PartnersModel> list;
	private LayoutInflater mInflator;
	private ImageLoader mImageLoader;
	private ViewHolder holder;
	private String fromWhere = "";
	/**
	 * Fetched once in the constructor; each tap checks it for null before firing an event.
	 */
	private TrackerUtils trackerUtils = null;

	/**
	 * Callback through which a tapped row hands the selected merchant username to a pay view.
	 * Extending Serializable lets implementations be stored in a Bundle or Intent.
	 */
	public interface MapContentListener extends Serializable {
		public void updateViewForPay(String paySelectedId);
	}

	public PartnersAdapter(Context ctx,
			ArrayList<PartnersModel> partnerCollection,
			ActionBarActivity activity, String fromWhere) {

		this.list = partnerCollection;
		this.mCtx = ctx;
		mInflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;
		mImageLoader = CustomVolleyRequestQueue.getInstance(
				ctx.getApplicationContext()).getImageLoader();
		this.fromWhere = fromWhere;
		this.trackerUtils = TrackerUtils.getInstance(mCtx);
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
			holder.merchant_initial_textview = (TextView) view
					.findViewById(R.id.merchant_initial_textview);
			holder.PartnerViewMoreTextView = (TextView) view
					.findViewById(R.id.PartnerViewMoreTextView);
			holder.categoryTextView = (TextView) view.findViewById(R.id.partner_category);
			holder.linearLayoutOurPartnersCardView = (LinearLayout) view
					.findViewById(R.id.linearLayoutOurPartnersCardView);
			holder.categoryIconContainer = (LinearLayout) view
					.findViewById(R.id.categoryIconContainer);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Any exception while binding is printed and swallowed, so the row is returned with
		// whatever fields were set before the failure.
		try {
			final PartnersModel partnerInfo = list.get(position);

			// The store name is parsed as HTML, so entities and simple tags in it are rendered
			// instead of shown literally.
			holder.partner_name.setText(Html.fromHtml(partnerInfo
					.getStoreName()));

			String strAddress = partnerInfo.getStreet_address();
			// A missing street address, either null or the text "null", leaves only the city;
			// otherwise the street goes on the line above the city.
			if (strAddress != null && !strAddress.equals("null"))
				holder.partner_address.setText(partnerInfo.getStreet_address()
						+ "\n" + partnerInfo.getCity());
			else
				holder.partner_address.setText(partnerInfo.getCity());			
			
			// An empty category hides the whole category container. Because rows are recycled, the
			// else branch must set the container back to VISIBLE.
			if (partnerInfo.getCategory().toString().equalsIgnoreCase(""))
				holder.categoryIconContainer.setVisibility(View.GONE);
			else {
				holder.categoryIconContainer.setVisibility(View.VISIBLE);
				holder.categoryTextView.setText(partnerInfo.getCategory());
			}

			String url = partnerInfo.getStoreLogo();
			// A URL counts as usable only when it is non-empty, not "null" and not the
			// "Noimage.jpg" placeholder path. Only then is the logo loaded and the initial badge
			// hidden.
			if (url != null && !url.equalsIgnoreCase("")
					&& !url.equalsIgnoreCase("null")
					&& !url.contains("Noimage.jpg")) {
				holder.partnerLogo.setImageUrl(url, mImageLoader);
				holder.merchant_initial_textview.setVisibility(View.GONE);
				holder.partnerLogo.setVisibility(View.VISIBLE);

			} else {
				// Without a usable URL, a store name with visible characters switches the row to a
				// text badge drawn by LogoBackground from the trimmed name.
				if (partnerInfo.getStoreName().trim().toString().length() > 0) {
					holder.partnerLogo.setVisibility(View.GONE);
					holder.merchant_initial_textview.setVisibility(View.VISIBLE);
					LogoBackground.setBackGround(
							holder.merchant_initial_textview, partnerInfo
									.getStoreName().trim().toString());
				}
			}

			holder.partnerLogo
					.setDefaultImageResId(R.drawable.merchant_logo_default);
			holder.partnerLogo
					.setErrorImageResId(R.drawable.merchant_logo_default);

			String distance = partnerInfo.getDistance().toString();

			// Uses the same distance formatting as the default partner list: "0.123456" becomes
			// "123 m", "12.34567" becomes "12.3 km", "1.5" becomes "1.5 km", and "" or "0.0"
			// leaves the label blank.
			if (distance.length() == 0 || distance.equals("0.0"))
				holder.partner_distance.setText("");
			else {

				if (distance.length() > 5) {
					if (distance.substring(0, 2).equals("0.")) {
						Float val = Float.valueOf(distance.substring(0, 5)) * 1000;
						if (String.valueOf(val).length() > 4) {
							holder.partner_distance
									.setText(String.valueOf(val).substring(0, 3)
											+ " m");
						} else {
							holder.partner_distance.setText(val + " m");
						}

					} else {
						holder.partner_distance.setText(distance.substring(0,
								distance.charAt(3) == '.' ? 3 : 4) + " km");
					}

				} else {
					holder.partner_distance.setText(distance + " km");
				}
			}

			holder.linearLayoutOurPartnersCardView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (fromWhere.equalsIgnoreCase("dashboardSearch")) {

								if (trackerUtils != null)
									trackerUtils.FireEvent("Merchants screen",
											"List Item Click",
											partnerInfo.getUserName());

								Intent in = new Intent(mCtx,
										PartnersDetailActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("merchantDetails",
										partnerInfo);
								in.putExtras(b);
								// Request code 1000 lets the host activity recognise the detail
								// screen's result in onActivityResult.
								mActivity.startActivityForResult(in, 1000);

							} else {
								if (trackerUtils != null)
									trackerUtils.FireEvent("Merchants widget",
											"List Item Click",
											partnerInfo.getUserName());
								// PaySearchFragment's static mapContentListener must be set before
								// a tap. The surrounding try does not cover this call, because it
								// runs later, inside the click handler.
								PaySearchFragment.mapContentListener.updateViewForPay(partnerInfo
										.getUserName());

							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public static class ViewHolder {
		public TextView merchant_initial_textview;

		public LinearLayout layout;
		public TextView partner_name;
		public TextView partner_address;
		public TextView partner_distance;
		public TextView PartnerPayTextView;
		public TextView PartnerViewMoreTextView;
		public NetworkImageView partnerLogo;
		public TextView categoryTextView;

		public LinearLayout linearLayoutOurPartnersCardView;
		public LinearLayout categoryIconContainer;

	}

}
