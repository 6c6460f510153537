/*
 * Makes every scroll take mDuration, whichever startScroll overload the owner calls.
 */
package com.zenvera.btle.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always take the same time, set into a ViewPager so the tutorial pages
 * turn at a steady speed.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1000; // ms

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded, so even a short scroll takes the full 1000 ms.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
