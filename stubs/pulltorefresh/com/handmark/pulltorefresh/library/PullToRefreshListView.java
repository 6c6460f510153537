// Stand-in for the project's modified Android-PullToRefresh library (not served): pull-to-refresh round a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context, attrs);
        // The layout's id stays with this wrapper.
        view.setId(View.NO_ID);
        // One empty header row that cannot be selected: the callers count list positions from 1.
        view.addHeaderView(new FrameLayout(context), null, false);
        return view;
    }

    /** The header row is empty and 0 high, so the list is at its start also when the next row is at the top. */
    @Override
    protected boolean isReadyForPull(int direction) {
        ListView view = getRefreshableView();
        if (direction < 0 && view.getFirstVisiblePosition() <= 1 && view.getChildCount() > 0) {
            return view.getChildAt(0).getTop() >= view.getPaddingTop();
        }
        return super.isReadyForPull(direction);
    }

    /** No indicators float over the list here, so there is nothing to show or hide. */
    public void setShowIndicator(boolean showIndicator) {
    }
}
