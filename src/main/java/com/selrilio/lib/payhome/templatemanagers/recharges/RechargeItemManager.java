/*
 * Shows the recharge widget as a tabbed pager, one tab per recharge category. The constructor
 * starts the category request right away. Until a response has built the pager adapter, binding
 * only shows a progress bar. A success status sorts the categories, builds the adapter and asks
 * the list to redraw this row; that rebind then attaches the adapter to the ViewPager and the
 * sliding tabs. A failed call or a non-success status asks the list to remove the row. The contact
 * and login methods pass straight through to the adapter, so they need the response to have
 * arrived first.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.recharge.CategoryDo;
import com.selrilio.lib.network.model.recharge.CategoryResponseDo;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.core.templates.TemplateProvider;
import com.selrilio.lib.payhome.core.templates.TemplateType;
import com.selrilio.lib.payhome.templatemanagers.recharges.adapter.RechargePagerAdapter;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.lib.core.views.ViewPagerWrapHeight;

import java.util.ArrayList;
import java.util.Collections;

public class RechargeItemManager implements TemplateItemManager<RechargeItemManager.RechargeViewHolder> {
    Context mContext;
    private RechargeListener mContactsListener;
    private RechargePagerAdapter rechargePagerAdapter;
    private ItemChangedListener mItemChangedListener;
    /**
     * Row position saved by setItemChangedListener, which the request callback uses to tell the
     * list which row changed or should go.
     */
    private int mItemPosition;

    public RechargeItemManager(Context mContext, RechargeListener mRechargeListener) {
        this.mContext = mContext;
        this.mContactsListener = mRechargeListener;
        // The request starts before setItemChangedListener can run. If the response arrives first,
        // nothing is reported and the adapter is only used at the next bind.
        getCategory();
     }

    private void setViewPager(final RechargeViewHolder holder) {
        try {
            holder.viewPager.setAdapter(rechargePagerAdapter);
            // With more than three categories the tabs are not spread evenly; for example, four
            // tabs give false and three give true.
            if (rechargePagerAdapter.getCount() > 3)
                holder.mSlidingTabs.setDistributeEvenly(false);
            else
                holder.mSlidingTabs.setDistributeEvenly(true);
            holder.mSlidingTabs.setSelected(true);
            holder.mSlidingTabs.setCustomTabView(R.layout.item_custom_tab_title, R.id.tabtext, R.id.imageViewTab);
            holder.mSlidingTabs.setSelectedIndicatorColors(mContext.getResources().getColor(R.color.selected_tab_color));
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Sends the title of the newly selected tab to the tracker.
                    TrackerUtils.getInstance().FireEvent("Recharge Widget", "tab clicked", rechargePagerAdapter.getPageTitle(position).toString());
                }
            };
            holder.mSlidingTabs.setOnPageChangeListener(pageChangeListener);
            // Logged on every setViewPager call, which happens on each bind once the adapter
            // exists.
            TrackerUtils.getInstance().FireEvent("Recharge Widget", "tab clicked", "Mobile");
            holder.mSlidingTabs.setViewPager(holder.viewPager);
            // Runs only when every earlier step succeeds; an exception above goes to the catch and
            // skips this call, leaving the progress bar showing.
            holder.hideProgressBar();

        } catch (Exception e) {
        }
    }

    /**
     * Needs the adapter, which stays null until a successful category response.
     */
    public void setContactNumber(String contactNumber) {
        rechargePagerAdapter.setContactNumber(contactNumber);
    }

    public void initRechargeAfterLogin() {
        rechargePagerAdapter.initRechargeAfterLogin();
    }


    @Override
    public void bindTemplateViewHolder(RechargeViewHolder holder) {
        // A null adapter means no successful response yet, so the row shows only the progress bar.
        if (rechargePagerAdapter == null) {
            holder.showProgressBar();
        } else {
            setViewPager(holder);
        }
    }

    @Override
    public void setItemChangedListener(ItemChangedListener itemChangedListener, int itemPosition) {
        mItemChangedListener = itemChangedListener;
        mItemPosition = itemPosition;
    }

    public static HeteroHolder createTemplateViewHolder(ViewGroup parent) {
        View view = TemplateProvider.getTemplateView(parent, TemplateType.RECHARGE);
        RechargeViewHolder rechargeViewHolder = new RechargeViewHolder(view);
        return rechargeViewHolder;
    }

    @Override
    public int getItemType() {
        return TemplateType.RECHARGE.getId();
    }

    private void getCategory() {
        Requestor.getCategoryList(new BaseWebTask.Callbacks<CategoryResponseDo>() {
            @Override
            public void onBeforeTask(String taskName) {

            }

            @Override
            public void onTaskSuccess(CategoryResponseDo responseDo, String taskName, String message) {
                // The status is compared to "SUCCESS" ignoring case. When the context is null,
                // nothing happens.
                if ((mContext != null) && responseDo != null &&
                        (responseDo.getStatus().equalsIgnoreCase("SUCCESS"))) {
                    ArrayList<CategoryDo> categoryType = responseDo.getCategories();
                    // Tab order follows CategoryDo's natural ordering.
                    Collections.sort(categoryType);
                    rechargePagerAdapter = new RechargePagerAdapter(mContext, mContactsListener, categoryType);
                    // itemChange makes the list rebind this row, and bindTemplateViewHolder then
                    // takes the setViewPager branch.
                    if (mItemChangedListener != null)
                        mItemChangedListener.itemChange(mItemPosition);
                } else if ((mContext != null) && (mItemChangedListener != null)) {
                    mItemChangedListener.itemRemove(mItemPosition);
                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                // The toast and the removal happen only once a listener has been set.
                if ((mContext != null) && (mItemChangedListener != null)) {
                    CoreUtils.showToast(mContext, message);
                    mItemChangedListener.itemRemove(mItemPosition);
                }
            }
        });
    }

    static class RechargeViewHolder extends HeteroHolder {
        private SlidingTabLayout mSlidingTabs;
        private ViewPagerWrapHeight viewPager;
        private LinearLayout rechargeLayout;
        private ProgressBar rechargeProgressBar;

        protected RechargeViewHolder(View itemView) {

            super(itemView);
            rechargeProgressBar = (ProgressBar) itemView.findViewById(R.id.recharge_progress_bar);
            mSlidingTabs = (SlidingTabLayout) itemView.findViewById(R.id.recharge_sliding_tabs);
            rechargeLayout = (LinearLayout) itemView.findViewById(R.id.rechargeLinearLayout);
            viewPager = (ViewPagerWrapHeight) itemView.findViewById(R.id.recharge_view_pager);
            // Tells the adapter which page is current and requests a layout so the pager is
            // measured again after the page changes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ((RechargePagerAdapter) viewPager.getAdapter()).setCurrentPosition(position);
                    viewPager.requestLayout();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * The recharge content and the progress bar are switched so that only one of them is
         * visible.
         */
        protected void showProgressBar() {
            rechargeLayout.setVisibility(View.GONE);
            rechargeProgressBar.setVisibility(View.VISIBLE);
        }

        protected void hideProgressBar() {
            rechargeProgressBar.setVisibility(View.GONE);
            rechargeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void cleanUp() {

        }
    }
}
