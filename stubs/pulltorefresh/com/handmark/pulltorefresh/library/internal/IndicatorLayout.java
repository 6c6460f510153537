// Stand-in for the project's modified Android-PullToRefresh library (not served): an arrow that shows whether letting go refreshes.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class IndicatorLayout extends FrameLayout {

    private final TextView arrow;

    /** The arrow points the way the given end is pulled. */
    public IndicatorLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        setBackgroundColor(0x80000000);
        arrow = new TextView(context);
        arrow.setText(mode == PullToRefreshBase.Mode.PULL_FROM_END ? "\u2191" : "\u2193");
        arrow.setTextColor(Color.WHITE);
        arrow.setGravity(Gravity.CENTER);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Turns the arrow back to point along the pull. */
    public void pullToRefresh() {
        arrow.animate().rotation(0);
    }

    /** Turns the arrow round: letting go now refreshes. */
    public void releaseToRefresh() {
        arrow.animate().rotation(-180);
    }
}
