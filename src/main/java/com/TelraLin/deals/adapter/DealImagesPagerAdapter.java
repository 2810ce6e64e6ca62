/*
 * Shows a swipeable set of deal images, one page per MediaOffers entry. The pager asks getCount
 * for the page total, calls instantiateItem to inflate a page and load its URL into the ImageView
 * with Glide, and calls destroyItem to detach it again. The inflated View is itself the page key,
 * so isViewFromObject only has to compare identities.
 */
package com.TelraLin.deals.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TelraLin.deals.R;
import com.TelraLin.deals.data.model.MediaOffers;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DealImagesPagerAdapter extends PagerAdapter {

    private ArrayList<MediaOffers> imagesList = new ArrayList<>();
    private Context mCtx;
    private LayoutInflater mInflator;
    private ViewHolder holder;
    private TrackerUtils trackerUtils;

    public DealImagesPagerAdapter(Context ctx, ArrayList<MediaOffers> imageCollection) {
        // The adapter keeps the caller's list object, not a copy, so getCount always reports that
        // list's current size.
        this.imagesList = imageCollection;
        this.mCtx = ctx;
        mInflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        trackerUtils = TrackerUtils.getInstance(mCtx);
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        // Inflated without a parent because the page is attached by hand with addView below.
        View view = mInflator.inflate(R.layout.item_imageview, null);
        holder = new ViewHolder();

        holder.bannerLogo = (ImageView) view.findViewById(R.id.bannerImageView);

        final MediaOffers item = imagesList.get(position);

        if (!imagesList.isEmpty()) {
            Glide.with(mCtx)
                    .load(imagesList.get(position).getUrl())
                    .into(holder.bannerLogo);
        } else {
            Glide.with(mCtx)
                    .load(R.drawable.placeholder_final)
                    .into(holder.bannerLogo);
        }


        // The returned view is the object the pager later hands back to destroyItem and
        // isViewFromObject.
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes exactly the view that instantiateItem added for this position.
        collection.removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class ViewHolder {
        public ImageView bannerLogo;
    }
}
