/*
 * Pager whose height follows the current page: on each measure pass it asks the adapter to
 * re-measure the page tagged with the current index and passes the cached spec up as the height
 * constraint.
 */
package com.selrilio.pay.lib.core.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerWrapHeight extends ViewPager
{

	public ViewPagerWrapHeight(Context context)
    {
		super(context);
	}

	public ViewPagerWrapHeight(Context context, AttributeSet attrs)
    {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

		// find the current child view
		ViewPagerAdapterWrapContent viewPagerAdapterWrapContent = (ViewPagerAdapterWrapContent) getAdapter();
        int heightMeaurementSpecToPass = heightMeasureSpec;
		// getAdapter is cast without a check, so any adapter set on this pager must extend
		// ViewPagerAdapterWrapContent.
		if (viewPagerAdapterWrapContent != null)
        {
			View view = findViewWithTag(getCurrentItem());
			if (view != null)
            {
				((ViewPagerAdapterWrapContent) getAdapter()).measureView(view, getCurrentItem());
			}
			final int wrapContentHeight = viewPagerAdapterWrapContent.getMeasurementAt(getCurrentItem());
			// Replaces the parent's height spec entirely; a page never measured yields 0, which is
			// an UNSPECIFIED spec of size 0.
			heightMeaurementSpecToPass = wrapContentHeight;

		}
		super.onMeasure(widthMeasureSpec, heightMeaurementSpecToPass);
	}
}
