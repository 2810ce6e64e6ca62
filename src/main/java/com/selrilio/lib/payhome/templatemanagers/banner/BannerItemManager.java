/*
 * Runs an auto-scrolling banner carousel. The constructor copies each PageObject item into an
 * AdsData and builds one BannerPagerAdapter. createTemplateViewHolder inflates the BANNER
 * template, sizes it to the screen width and adds a page indicator. Each bind attaches the
 * adapter, copies the item count to the holder and starts the scroll loop if no message is
 * pending. The holder's Handler then advances one page per message and reschedules itself, and
 * cleanUp clears pending messages to stop it.
 */
package com.selrilio.lib.payhome.templatemanagers.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selrilio.lib.network.model.home.Item;
import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.pay.lib.core.utils.AMPageIndicator;
import com.selrilio.pay.lib.core.utils.CoreUtils;

import java.util.ArrayList;

public class BannerItemManager implements TemplateItemManager<BannerItemManager.BannerViewHolder> {

    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Captured at construction and copied to each bound holder, where it drives the wrap-around
     * and the delay between pages.
     */
    private int mItemCount;
    public BannerItemManager(Context context, PageObject object) {
        ArrayList<AdsData> adsData = new ArrayList<>();
        mItemCount = object.getItemCount();
        // Loops up to getItemCount, so the items list must hold at least that many entries or
        // get(i) throws; a count of 0 yields an empty adapter.
        for(int i = 0; i<object.getItemCount(); i++){
            Item item = object.getItems().get(i);
            AdsData adsDataDo = new AdsData();
            adsDataDo.bannerUrl = item.getImageUrl();
            adsDataDo.embedUrl = item.getTargetUrl();
            adsDataDo.id = item.getId();
            adsData.add(adsDataDo);
        }
        mBannerPagerAdapter = new BannerPagerAdapter(context,adsData);
    }

    public static HeteroHolder createTemplateViewHolder(ViewGroup parent) {
        View view = TemplateProvider.getTemplateView(parent, TemplateType.BANNER);
        BannerViewHolder vh = new BannerViewHolder(view);
        vh.setBannerHeight(parent.getContext());
        return vh;
    }

    @Override
    public void bindTemplateViewHolder(BannerViewHolder holder) {
        // Bind item with view holder
        if(mBannerPagerAdapter != null){
            holder.bannerViewPager.setAdapter(mBannerPagerAdapter);
        }
        holder.itemCount = mItemCount;
        // Checking for a pending message keeps a rebind from starting a second, parallel scroll
        // loop that would page twice as often.
        if (!holder.handler.hasMessages(0)) {
            holder.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setItemChangedListener(ItemChangedListener itemChangedListener, int itemPosition) {
    }

    @Override
    public int getItemType() {
        return TemplateType.BANNER.getId();
    }

    static class BannerViewHolder extends HeteroHolder {
        ViewPager bannerViewPager;
        LinearLayout bannerLayout;
        LinearLayout pageIndicatorLayout;
        int itemCount;
        protected BannerViewHolder(View itemView) {
            super(itemView);
            bannerViewPager = (ViewPager)itemView.findViewById(R.id.bannerviewpager);
            pageIndicatorLayout = (LinearLayout)itemView.findViewById(R.id.page_indicator);
            bannerLayout = (LinearLayout)itemView.findViewById(R.id.bannerLayout);
        }

        /**
         * Called once per holder from createTemplateViewHolder; each call would add another
         * indicator view and another page listener.
         */
        protected void setBannerHeight(Context context) {
            bannerViewPager.setClipToPadding(false);
            bannerViewPager.setPadding(0, 0, 0, 0);
            bannerViewPager.setPageMargin(10);
            // This message may run before bind sets itemCount; then the handler returns at once
            // and bind's own send starts the loop, otherwise bind sees it pending and this message
            // starts the loop.
            handler.sendEmptyMessage(0);
            setPageIndicator(context);
            int screenWidth = CoreUtils.getScreenWidth(context);
            // Keeps a width-to-height ratio of 2.16: a 1080-pixel-wide screen gives (int) (1080 /
            // 2.16) = 500 pixels.
            int height = (int) (screenWidth / 2.16);
            bannerLayout.getLayoutParams().height = height;
            bannerLayout.requestLayout();
        }
        // Auto-scrolls the banner pager, rescheduling itself with a delay of (item count) seconds
        public Handler handler = new Handler() {
            // Overrides dispatchMessage, so every message, whatever its what value, advances the
            // pager; the no-argument Handler runs on the looper of the thread that built the
            // holder.
            @Override
            public void dispatchMessage(Message msg) {
                // Ends the loop without rescheduling when there are no items or the pager is off
                // screen; a later bind restarts it because no message is left pending.
                if (itemCount <= 0 || !ViewCompat.isAttachedToWindow(bannerViewPager)) {
                    return;
                }
                int currentPosition = bannerViewPager.getCurrentItem();
                // Wraps to the first page after the last: with 5 items, position 4 becomes (4 + 1)
                // % 5 = 0.
                currentPosition = (currentPosition + 1) % itemCount;
                bannerViewPager.setCurrentItem(currentPosition);
                // Appending "000" to the count gives itemCount × 1000 ms, so 5 items wait 5000 ms;
                // counts above 2147483 exceed int range and parseInt throws.
                handler.sendEmptyMessageDelayed(0, Integer.parseInt(itemCount+"000"));
            };
        };
        /**
         * Adds one indicator view with fixed highlight and normal colors, and keeps its selection
         * in step through onPageSelected, which also fires for the handler's setCurrentItem calls.
         */
        private void setPageIndicator(final Context context) {
            final AMPageIndicator pageIndicator = new AMPageIndicator(pageIndicatorLayout.getContext());
            int colorPrimary = Color.parseColor("#016EB9");
            pageIndicator.setColorHighlight(colorPrimary);
            int colorPrimaryLight = Color.parseColor("#9E9E9E");
            pageIndicator.setColorNormal(colorPrimaryLight);
            pageIndicator.setIndicatorSize(context.getResources().getDimensionPixelOffset(
                    R.dimen.pager_indicator_size));
            pageIndicatorLayout.addView(pageIndicator);
            bannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageIndicator.setSelectedIndex(position);
                }
            });
        }
        @Override
        public void cleanUp() {
            // Passing null removes every pending message and callback, ending the scroll loop; a
            // later bind restarts it because hasMessages(0) is then false.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
