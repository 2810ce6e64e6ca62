/*
 * Draws a centred horizontal row of filled circles, one per page, with the circle at the selected
 * index in the highlight paint and the rest in the normal paint. init sizes the circles from the
 * screen and builds both paints. Each setter stores its value and invalidates, so the next onDraw
 * reads the updated fields.
 */
package com.selrilio.pay.lib.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class AMPageIndicator extends View {
    /**
     * Radius and gap are in pixels; totalPage starts at 5, and the setters take any value without
     * range checks.
     */
    private int radius, gap, totalPage;
    private int colorNormal = 0xFFFFFF00;
    private int colorHighlight = 0xBBFFFFFF;
    private int selectedIndex = 0;
    /**
     * Created once in init; the colour setters recolour these same objects, so init must run
     * before any setter.
     */
    private Paint paintPageNormal, paintPagehightlight;
    private Context context;

    public AMPageIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AMPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        totalPage = 5;
        radius = 24;
        gap = 18;

        // Extra-large screens take fixed sizes without reading the display.
        if (isTablet(context)) {
            radius = 20;
            gap = 15;
        } else {
            WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            Display d = w.getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();

            // Uses the shorter side so rotation does not change the size: a 1080x600 display gives
            // 600, hence radius 10 and gap 10; 700 gives 15 and 12; 1000 gives 20 and 16; 1200 or
            // more keeps 24 and 18.
            if (width > height) width = height;

            if (width < 650) {
                radius = 10;
                gap = 10;
            } else if (width < 720) {
                radius = 15;
                gap = 12;
            } else if (width < 1200) {
                radius = 20;
                gap = 16;
            }
        }

        paintPagehightlight = new Paint();
        paintPagehightlight.setColor(colorHighlight);
        paintPagehightlight.setAntiAlias(true);
        paintPagehightlight.setStyle(Paint.Style.FILL);

        paintPageNormal = new Paint();
        paintPageNormal.setColor(colorNormal);
        paintPageNormal.setAntiAlias(true);
        paintPageNormal.setStyle(Paint.Style.FILL);

        selectedIndex = 0;
    }

    private boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so the result is true only for the extra-large
        // size class or above.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
        paintPageNormal.setColor(colorNormal);
        refresh();
    }

    public void setColorHighlight(int colorHighlight) {
        this.colorHighlight = colorHighlight;
        paintPagehightlight.setColor(colorHighlight);
        refresh();
    }

    public void setIndicatorSize(int radius) {
        this.radius = radius;
        refresh();
    }

    public void setGapBetweenIndicator(int gap) {
        this.gap = gap;
        refresh();
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        refresh();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refresh();
    }

    private void refresh() {
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {

        int centerX = this.getWidth() / 2;
        int cetnerY = this.getHeight() / 2;

        Paint paint = new Paint();

        if (totalPage > 0) {
            // Distance from the first centre to the last: 5 pages with radius 10 and gap 10 give
            // 2*10*4 + 10*4 = 120 and a step of 30, so centres sit at centerX-60, -30, 0, +30,
            // +60.
            int totalWidth = 2 * (radius * (totalPage - 1)) + (gap * (totalPage - 1));
            int increamentX = gap + 2 * radius;

            int x = centerX - totalWidth / 2;

            for (int i = 0; i < totalPage; i++) {
                // A selectedIndex outside 0..totalPage-1 matches no circle, so every circle is
                // drawn in the normal paint.
                if (i == selectedIndex) {
                    canvas.drawCircle(x, cetnerY, radius, paintPagehightlight);
                    paint.setStyle(Paint.Style.STROKE);
                    paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(4);
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    canvas.drawCircle(x, cetnerY, radius, paintPageNormal);
                }
                x += increamentX;
            }
        }
    }
}
