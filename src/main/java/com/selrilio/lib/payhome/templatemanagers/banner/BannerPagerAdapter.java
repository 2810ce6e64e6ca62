/*
 * Supplies carousel pages: each position inflates an image view, loads its banner URL with Glide
 * and makes the image open the deep link for its target URL. instantiateItem returns the inflated
 * view itself as the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.selrilio.lib.payhome.templatemanagers.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrilio.lib.payhome.R;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
	private ArrayList<AdsData> imagesList = new ArrayList<AdsData>();
	private LayoutInflater mInflator;	
	private Context mCtx;
	/**
	 * Overwritten on every instantiateItem call, so it only refers to the most recently created
	 * page.
	 */
	private ViewHolder holder;
	private TrackerUtils trackerUtils;
	public BannerPagerAdapter(Context ctx , ArrayList<AdsData> imageCollection) {		
		imagesList = imageCollection;		
		mCtx = ctx;
		mInflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		trackerUtils = TrackerUtils.getInstance(mCtx);
	}

	@Override
	public int getCount() {
		return imagesList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflator.inflate(R.layout.item_imageview, null);
		holder = new ViewHolder();
		holder.bannerLogo = (ImageView)view.findViewById(R.id.bannerImageView);
		final AdsData adsInfo = imagesList.get(position);
		// bannerUrl must be non-null, since toString is called on it.
		Glide.with(mCtx).load(imagesList.get(position).bannerUrl.toString()).into(holder.bannerLogo);
		holder.bannerLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// embedUrl must be non-null for the same reason; it is resolved with the "Offers"
				// label.
				String url = adsInfo.embedUrl.toString();
				String id = adsInfo.id;
				Intent i = CoreUtils.identifyDeepLink(url,mCtx,"Offers");
				// When identifyDeepLink returns null, the click neither fires the tracker event
				// nor starts an activity.
				if (i != null) {
					if(trackerUtils !=null ){
						trackerUtils.FireEvent("Banners Widget", "Carousel item clicked",id);
					}
					mCtx.startActivity(i);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The object is the view that instantiateItem returned, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
	public static class ViewHolder {
		public ImageView bannerLogo;
	}
}
