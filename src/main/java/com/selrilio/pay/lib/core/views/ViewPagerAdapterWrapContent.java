/*
 * Base pager adapter that caches, per page position, a height measure spec taken from the page's
 * content, which ViewPagerWrapHeight reads to size the pager to the current page.
 */
package com.selrilio.pay.lib.core.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.HashMap;

public abstract class ViewPagerAdapterWrapContent extends PagerAdapter {
    private HashMap<Integer, Integer> measuredHeights;

    protected void measureView(View currentView, int position) {

        if (measuredHeights == null) {
            measuredHeights = new HashMap<Integer, Integer>();
        }
        // Measures with unspecified constraints, then packs the resulting height into an EXACTLY
        // spec, e.g. 240 px is stored as makeMeasureSpec(240, EXACTLY), not as plain 240.
        currentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(currentView.getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        measuredHeights.put(position, measuredHeight);
        // Tags untagged views with their position so the pager can find them with findViewWithTag.
        if (currentView.getTag() == null) {
            setPositionalTag(currentView, position);
        }
    }

    public int getMeasurementAt(int position) {
        Integer measuredHeight = null;
        if (measuredHeights != null) {
            measuredHeight = measuredHeights.get(position);
        }
        // A position never measured yields 0.
        return measuredHeight != null ? measuredHeight : 0;
    }

    private void setPositionalTag(View currentView, int position) {
        currentView.setTag(position);
    }
}
