/*
 * The header and footer are TextViews inside holders. Touch moves grow the header by half the
 * finger travel. Releasing past refreshHeight starts a refresh; a shorter release collapses the
 * header. A footer click starts a load. The refreshing and loading flags block repeat callbacks
 * until the listener calls stopRefresh or stopLoadMore.
 */
package com.selrilio.pay.customviews.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top and, while load-more is enabled, shows a "Load more"
 * footer; both are reported to its IXListViewListener, which ends them with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int refreshHeight;
    private IXListViewListener listener;
    private float lastY;
    private int pulled;
    private boolean refreshing;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, so 120 px at density 2. This is both the pull needed to refresh and the
        // open footer's height.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Not selectable, so taps on the header row do nothing.
        addHeaderView(holder(header), null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while a load is under way or when no listener is set.
                if (!loading && listener != null) {
                    loading = true;
                    footer.setText("Loading...");
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(holder(footer), null, false);
        setHeaderHeight(0);
        // Load-more starts hidden until a caller enables it.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the text as well, so the footer reads "Load more" whether it is being shown or
     * hidden.
     */
    public void setPullLoadEnable(boolean enable) {
        footer.setText("Load more");
        setHeight(footer, enable ? refreshHeight : 0);
    }

    public void stopRefresh() {
        // Collapses the header fully, so the next pull starts from zero.
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("Load more");
    }

    private void setHeaderHeight(int height) {
        // pulled mirrors the header's height and is the value onTouchEvent adds each move to.
        pulled = height;
        setHeight(header, height);
    }

    // The list measures its header and footer by their content, so each sits in a holder that takes its height.
    private View holder(TextView view) {
        LinearLayout holder = new LinearLayout(getContext());
        holder.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return holder;
    }

    private static void setHeight(View view, int height) {
        // Edits the layout params the view already has, so it only works on views placed by
        // holder().
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // delta is the distance since the previous event, not since the finger went down.
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Moves the header only at the first row, and only when pulling down or when the
                // header is already open; pushing up then shrinks it.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || delta > 0)) {
                    // Half the finger travel: a 40 px drag down adds 20 px. Math.max keeps the
                    // height from going below zero.
                    setHeaderHeight(Math.max(0, pulled + (int) (delta / 2)));
                    header.setText(pulled >= refreshHeight ? "Release to refresh" : "Pull down to refresh");
                    // Consumes the event, so the list does not scroll while the header moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the threshold, a refresh starts: with 130 px pulled and refreshHeight 120,
                // the header snaps to 120 and shows "Refreshing...".
                if (!refreshing && pulled >= refreshHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    header.setText("Refreshing...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    // Short pulls snap shut; during a refresh the header stays open at
                    // refreshHeight.
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
