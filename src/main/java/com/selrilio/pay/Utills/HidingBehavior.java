/*
 * Reacts to each move of an AppBarLayout inside a CoordinatorLayout. It finds the app bar's bottom
 * edge in parent coordinates and compares it with twice the bar's minimum height. It then scales
 * and fades the first child of the collapsing toolbar out or back in. The view it hides is found
 * by fixed position: the parent's child at index 1 must be an AppBarLayout whose first child is a
 * CollapsingToolbarLayout. isAnimatingOut, set by the hide animation's listener, stops the hide
 * from being restarted while it runs.
 */
package com.selrilio.pay.Utills;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link android.support.design.widget.CoordinatorLayout} behavior that hides the first view of the
 * collapsing toolbar when the {@link AppBarLayout} collapses and shows it again when it expands.
 */
public class HidingBehavior extends CoordinatorLayout.Behavior <View>{

    /**
     * Reused across callbacks so each scroll step does not allocate a new Rect.
     */
    private Rect tmpRect;
    private boolean isAnimatingOut;

    private FastOutSlowInInterpolator fastOutSlowInInterpolator;

    {
        fastOutSlowInInterpolator = new  FastOutSlowInInterpolator();
    }

    public HidingBehavior() {
    }

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is declared in a
     * layout XML attribute.
     */
    public HidingBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // We only want the CoordinatorLayout to depend on AppBarLayout changes
        return dependency instanceof AppBarLayout;
    }



    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (dependency instanceof AppBarLayout) {
            final AppBarLayout appBarLayout = (AppBarLayout) dependency;
            if (tmpRect == null) {
                tmpRect = new Rect();
            }
            final Rect rect = tmpRect;
            rect.set(0, 0, dependency.getWidth(), dependency.getHeight());
            // Converts the rect to parent coordinates, so rect.bottom is the visible bottom edge
            // of the app bar.
            parent.offsetDescendantRectToMyCoords(dependency, rect);
            // Example: a minimum height of 56 px gives a threshold of 112, so a bottom edge of 100
            // hides the view. If the threshold is 0, the view hides only once the bottom reaches 0
            // or less.
            if (rect.bottom <= getMinimumHeightForContext(appBarLayout)) {
                CollapsingToolbarLayout tab = (CollapsingToolbarLayout) ( (AppBarLayout) parent.getChildAt(1)).getChildAt(0);
                View template = tab.getChildAt(0);
                if (!isAnimatingOut && template.getVisibility() == View.VISIBLE) {
                    animateOut(template);
                }
            } else {
                CollapsingToolbarLayout tab = (CollapsingToolbarLayout) ( (AppBarLayout) parent.getChildAt(1)).getChildAt(0);
                View template = tab.getChildAt(0);
                // During the hide animation the view is still VISIBLE until onAnimationEnd, so
                // this shows the view only after the hide has finished.
                if (template.getVisibility() != View.VISIBLE) {
                    animateIn(template);
                }
            }
        }
        // Returns true on every call, which tells CoordinatorLayout the child may have changed.
        return true;
    }

    /**
     * Uses twice the app bar's own minimum height, else twice its last child's minimum height,
     * else 0.
     */
    private int getMinimumHeightForContext(AppBarLayout appBarLayout) {
        int minHeight = android.support.v4.view.ViewCompat.getMinimumHeight(appBarLayout);

        if (minHeight != 0) {
            return minHeight * 2;
        } else {
            final int childCount = appBarLayout.getChildCount();
            final int lastChildMinHeight = childCount >= 1
                    ? android.support.v4.view.ViewCompat.getMinimumHeight(appBarLayout.getChildAt(childCount - 1))
                    : 0;
            if (lastChildMinHeight != 0) {
                return lastChildMinHeight * 2;
            }
        }

        return 0;
    }

    private void animateIn(View view) {
        // Made visible first so the grow and fade-in can be seen; setListener(null) drops the hide
        // listener so it cannot set GONE after the view is shown again.
        view.setVisibility(View.VISIBLE);

        android.support.v4.view.ViewCompat.animate(view)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setInterpolator(fastOutSlowInInterpolator)
                .withLayer()
                .setListener(null)
                .start();

    }

    private void animateOut(View view) {
        android.support.v4.view.ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f)
                .setInterpolator(fastOutSlowInInterpolator)
                .withLayer()
                .setListener(new
                                     ViewPropertyAnimatorListener() {
                                         public void onAnimationStart(View view) {
                                             isAnimatingOut = true;
                                         }

                                         public void onAnimationCancel(View view) {
                                             isAnimatingOut = false;
                                         }

                                         // GONE frees the space and is the state the expand branch
                                         // checks before animating in.
                                         public void onAnimationEnd(View view) {
                                             isAnimatingOut = false;
                                             view.setVisibility(View.GONE);

                                         }
                                     }).start();
    }
}
