/*
 * Supplies one partner card per ViewPager page. instantiateItem inflates a fresh card for every
 * page and fills in the store name, address, logo or initial badge, and formatted distance. It
 * then wires the card's tap action, adds the view to the container and returns that same view as
 * the page key. isViewFromObject matches pages by identity and destroyItem removes the view again.
 * What a tap does depends on the fromWhere string given at construction: it either opens the
 * partner detail screen for a result or passes the partner's user name to a listener held
 * statically by PaySearchFragment.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.Serializable;
import java.util.ArrayList;

public class PartnersPagerAdapter extends PagerAdapter {

	private ArrayList<PartnersModel> list;
	private LayoutInflater mInflator;
	/**
	 * This field is rebuilt on every instantiateItem call. Tap handlers capture the model rather
	 * than this field, so overwriting it does not change what earlier pages do.
	 */
	private ViewHolder holder;
	private Context mCtx;
	private ActionBarActivity mActivity;
	private String fromWhere = "";
	private ImageLoader mImageLoader;

	/**
	 * Callback that receives a user name. Because it extends Serializable, an implementation can
	 * be stored in a Bundle or an Intent extra.
	 */
	public interface ContentListener extends Serializable {
		public void updateViewForPay(String userName);
	}

	public PartnersPagerAdapter(Context ctx,
			ArrayList<PartnersModel> partnerCollection,
			ActionBarActivity activity, String fromWhere) {
		list = partnerCollection;
		mCtx = ctx;
		mInflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = activity;
		this.fromWhere = fromWhere;
		// The loader is fetched once per adapter and reused for every page's logo.
		mImageLoader = CustomVolleyRequestQueue.getInstance(ctx.getApplicationContext())
				.getImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v;
		final PartnersModel partnerInfo;

		// Pages are never recycled: each call inflates a new card, and destroyItem drops it when
		// the ViewPager discards the page.
		v = mInflator.inflate(R.layout.our_partner_map_cardview, null);

		holder = new ViewHolder();

		holder.layout = v.findViewById(R.id.our_partner_layout);
		holder.partner_name = v.findViewById(R.id.partner_name);
		holder.partner_address = v.findViewById(R.id.partner_address);
		holder.partnerLogo = v.findViewById(R.id.partner_server_image);
		holder.partner_distance = v.findViewById(R.id.partner_distance);
		holder.PartnerViewMoreTextView = v
				.findViewById(R.id.PartnerViewMoreTextView);
		holder.linearLayoutOurPartnersCardView = v
				.findViewById(R.id.linearLayoutOurPartnersCardView);

		
		holder.merchant_initial_textview = v.findViewById(R.id.merchant_initial_textview);
		
		partnerInfo = list.get(position);

		// The store name is parsed as HTML, so any markup or entities in it are rendered rather
		// than shown literally.
		holder.partner_name.setText(Html.fromHtml(partnerInfo.getStoreName()));

		String street_adddress = partnerInfo.getStreet_address();

		// A missing street address can arrive as null or as the literal text "null", and in either
		// case only the city is shown. Otherwise the street and city are shown on two lines.
		if (street_adddress != null && !street_adddress.equals("null")) {
			holder.partner_address.setText(partnerInfo.getStreet_address()
					+ "\n" + partnerInfo.getCity());
		} else {
			holder.partner_address.setText(partnerInfo.getCity());
		}

		 String url = partnerInfo.getStoreLogo();
		// When there is no usable logo URL (null, empty or "null"), the initial badge from
		// LogoBackground replaces the image, but only if the trimmed store name is non-empty. With
		// an empty name, both views keep the visibility set in the layout.
		if ((url == null) || (url.equalsIgnoreCase(""))
				 || (url.equalsIgnoreCase("null"))) {
			 if(partnerInfo.getStoreName().trim().toString().length()>0){
				 holder.partnerLogo.setVisibility(View.GONE);
				 holder.merchant_initial_textview.setVisibility(View.VISIBLE);
				 LogoBackground.setBackGround(holder.merchant_initial_textview,partnerInfo.getStoreName().trim().toString());
			 }
		} else {
			holder.partnerLogo.setImageUrl(url, mImageLoader);
			holder.merchant_initial_textview.setVisibility(View.GONE);
			holder.partnerLogo.setVisibility(View.VISIBLE);
		}

		holder.partnerLogo.setDefaultImageResId(R.drawable.merchant_logo_default);
		holder.partnerLogo.setErrorImageResId(R.drawable.merchant_logo_default);

		holder.partner_distance.setVisibility(View.VISIBLE);

		// Distance formatting: empty or "0.0" gives blank text, and values of up to five
		// characters are shown whole in km. Longer values starting with "0." are turned into
		// metres from three decimals ("0.25391" gives "253 m"). Other long values are cut to three
		// or four characters ("12.3456" gives "12.3 km").
		String distance = (partnerInfo.getDistance()).toString();
		if (distance.length() != 0 && !distance.equals("0.0"))
			if (distance.length() > 5) {
				if (distance.substring(0, 2).equals("0.")) {
					Float val = Float.valueOf(((distance).substring(0, 5))) * 1000;
					if (String.valueOf(val).length() > 4)
						holder.partner_distance.setText(String.valueOf(val)
								.substring(0, 3) + " m");
					else
						holder.partner_distance.setText(val + " m");
				} else
					holder.partner_distance.setText(((distance)
							.substring(0, distance.charAt(3) == '.' ? 3 : 4)) + " km");
			} else {
				holder.partner_distance.setText(((distance)) + " km");
			}
		else
			holder.partner_distance.setText("");

		holder.linearLayoutOurPartnersCardView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// In the "dashboardSearch" flow (matched ignoring case), the detail screen
						// is started for a result with request code 1000, so the outcome returns
						// to mActivity's onActivityResult. Any other fromWhere value sends the
						// partner's user name to the listener held statically by
						// PaySearchFragment, which has to be set before the card is tapped.
						if (fromWhere.equalsIgnoreCase("dashboardSearch")) {
							Intent intent = new Intent(mCtx,
									PartnersDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("merchantDetails",
									partnerInfo);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, 1000);
						} else {
							PaySearchFragment.contentListener
									.updateViewForPay(partnerInfo
											.getUserName());
						}
					}

				});

		
				// The page view has to be added to the container here, because isViewFromObject
				// relies on the returned key being this same view.
				container.addView(v);
		
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem added and returned as the page key, so it
		// can be removed directly.
		container.removeView((View) object);
	}

	public static class ViewHolder {
		public TextView PartnerViewMoreTextView, PartnerPayTextView;
		public LinearLayout layout;
		public TextView partner_distance;
		public TextView partner_name;
		public TextView partner_address;
		public NetworkImageView partnerLogo;
		public LinearLayout linearLayoutOurPartnersCardView;
		public TextView merchant_initial_textview;

	}

}
