/*
 * Builds one tab per page of the ViewPager's adapter inside a horizontal LinearLayout that the
 * scroll view wraps, and keeps an underline under the tab of the selected page. setViewPager must
 * come after the other setters, since it reads the tab layout ids and the even-distribution flag
 * while it builds the tabs; later changes to them have no effect until it is called again. A tap
 * on a tab moves the pager. A page change in the pager moves the underline, scrolls the row and
 * passes the position on to the optional listener.
 */
package com.selrilio.lib.payhome.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrilio.pay.lib.core.views.ImageSlidingLayout;

/**
 * A row of tabs for a ViewPager's pages, the selected one underlined; a tab's tap shows its page.
 * A custom tab view names its layout, its title TextView and its icon ImageView (the icon from the
 * adapter's ImageSlidingLayout.getTitleImageUrl).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private boolean mDistributeEvenly;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabViewImageViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the strip stretch to the scroll view's width when the tabs are
        // narrower, which the weighted even layout needs in order to share that width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Only the first color paints the underline; the strip redraws at once.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mPaint.setColor(colors[0]);
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabViewImageViewId = imageViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs of an earlier pager, so each call rebuilds the row from the new adapter.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.mSelected = position;
                mTabStrip.invalidate();
                // Scrolls so the selected tab's left edge sits at the start of the row, as far as
                // the scroll range allows.
                smoothScrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
                if (mViewPagerPageChangeListener != null) {
                    mViewPagerPageChangeListener.onPageSelected(position);
                }
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            // A layout id of 0 means no custom view was set; then a plain padded TextView is the
            // whole tab.
            if (mTabViewLayoutId != 0) {
                // Inflating against the strip without attaching gives the view the strip's layout
                // context; the view is added further down with its own params.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                if (adapter instanceof ImageSlidingLayout) {
                    Glide.with(getContext()).load(((ImageSlidingLayout) adapter).getTitleImageUrl(i))
                            .into((ImageView) tabView.findViewById(mTabViewImageViewId));
                }
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setPadding(32, 24, 32, 24);
                tabView = tabTitleView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // Evenly: width 0 with weight 1, so four tabs each get a quarter of the strip.
            // Otherwise each tab is as wide as its content.
            LinearLayout.LayoutParams params = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView, params);
        }
        // Marks the pager's current page for the underline, since the listener above only reacts
        // to later selections.
        mTabStrip.mSelected = viewPager.getCurrentItem();
    }

    private static class TabStrip extends LinearLayout {

        /**
         * Underline paint; its color comes from setSelectedIndicatorColors.
         */
        final Paint mPaint = new Paint();
        int mSelected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so without this the underline would never be
            // drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getChildAt returns null for an index with no tab, for example before any tabs exist,
            // and then no underline is drawn.
            View selected = getChildAt(mSelected);
            if (selected != null) {
                // A bar 6 pixels high across the tab's width, along the strip's bottom edge.
                canvas.drawRect(selected.getLeft(), getHeight() - 6, selected.getRight(), getHeight(), mPaint);
            }
        }
    }
}
