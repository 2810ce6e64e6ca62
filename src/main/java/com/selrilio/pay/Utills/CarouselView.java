/*
 * A ViewPager whose adapter builds one centred 22sp TextView per string. Views are added to the
 * container when needed and removed when discarded. A repeating runnable on the view's handler
 * moves to the next page every PAGE_MILLIS and wraps from the last page back to the first.
 */
package com.selrilio.pay.Utills;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilio.pay.R;

/** The first-run carousel: one page per intro text (R.array.intro_pages), moving on every few seconds. */
public class CarouselView extends ViewPager {

    /**
     * Delay between automatic page turns, in milliseconds: 3000 is three seconds.
     */
    private static final long PAGE_MILLIS = 3000;

    /**
     * The handler runs the auto-advance runnable on the looper of the thread that built this view.
     */
    public Handler handler = new Handler();

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final String[] pages = getResources().getStringArray(R.array.intro_pages);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the TextView itself, so the object returned by instantiateItem is
                // the view to match.
                return view == object;
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps around: with 4 pages, from index 3 the next is (3 + 1) % 4 = 0, the first
                // page.
                setCurrentItem((getCurrentItem() + 1) % pages.length);
                // Re-posts itself, so each run schedules the next turn.
                handler.postDelayed(this, PAGE_MILLIS);
            }
        }, PAGE_MILLIS);
    }
}
