// Stand-in for the project's modified Android-PullToRefresh library (not served): pull-to-refresh round the project's CrossScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.CrossScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<CrossScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CrossScrollView createRefreshableView(Context context, AttributeSet attrs) {
        CrossScrollView view = new CrossScrollView(context, attrs);
        // The layout's id stays with this wrapper.
        view.setId(View.NO_ID);
        return view;
    }
}
