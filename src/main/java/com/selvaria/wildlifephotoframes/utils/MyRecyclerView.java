package com.selvaria.wildlifephotoframes.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fades and slides its children in one after another after layout, and consumes touches until the
 * last child's animation has started.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * Set to true once the entry animation has finished; until then touch events are not dispatched.
     */
    private boolean mScrollable = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each child starts 100 px lower and transparent, then animates up into place over 300 ms. Its
     * start is delayed by 100 ms per position.
     */
    private void animate(View view, int position) {

        // Cancel any old animations
        view.animate().cancel();
        // Reset properties
        view.setTranslationY(100);
        view.setAlpha(0);
        // Start new animation
        view.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(300)
                .setStartDelay(position * 100);
    }

    /**
     * Consumes touch events without dispatching them while mScrollable is false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While not scrollable, returns true without dispatching, so children never see the touch.
        return !mScrollable || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); ++i) {

            // Animate it
            animate(getChildAt(i), i);

            // When the animation of the last child starts, mark the view as scrollable
            // after a simple delay matching the staggered start times.
            if (i == getChildCount() - 1) {
                final int iFinal = i;
                // The delay i * 100 equals the last child's start delay. Example: 5 children gives
                // 400 ms. mScrollable is never set back to false after this.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollable = true;
                    }
                }, iFinal * 100);
            }
        }
    }
}
