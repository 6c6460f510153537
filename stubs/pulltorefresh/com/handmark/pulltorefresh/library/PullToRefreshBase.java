// Stand-in for the project's modified Android-PullToRefresh library (not served): pull an end of a view past a threshold to refresh it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The ends that may be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled: the start (down) or the end (up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of every state change, with the end being pulled. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** Pixels of finger movement per pixel of pull. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /** The end being pulled or refreshed, PULL_FROM_START or PULL_FROM_END; null when none is. */
    private Mode currentMode;
    private boolean pulling;
    private float downY;
    private CharSequence lastUpdatedLabel;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = newLabel(context);
        footer = newLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        // The labels lie just outside the top and bottom edges; a pull scrolls one of them in.
        LayoutParams above = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        above.topMargin = -threshold;
        LayoutParams below = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        below.bottomMargin = -threshold;
        super.addView(header, -1, above);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, below);
    }

    /** The view that scrolls and gets pulled; built from the same layout attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    /** Children from the layout file are the refreshable view's content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** A second line under the pull labels. */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    /** Pulling is by touch only here, never by a fling running over the end, so there is nothing to switch. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Ends a refresh and hides its label; does nothing when no refresh runs. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!pulling) {
                startPull(event.getY() - downY);
            }
            break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only reached when the refreshable view did not take the touch.
            downY = event.getY();
            pulling = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - downY;
            if (!pulling) {
                startPull(dy);
            }
            if (pulling) {
                float pulled = currentMode == Mode.PULL_FROM_START ? dy : -dy;
                int distance = Math.max(0, Math.round(pulled / FRICTION));
                scrollTo(0, currentMode == Mode.PULL_FROM_START ? -distance : distance);
                setState(distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    callRefreshListener();
                } else {
                    setState(State.RESET);
                }
            }
            return true;
        }
        return false;
    }

    /** A move past the touch slop toward an end that the mode allows and the view has reached starts a pull. */
    private void startPull(float dy) {
        if (isRefreshing()) {
            return;
        }
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPull(-1)) {
            currentMode = Mode.PULL_FROM_START;
            pulling = true;
        } else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPull(1)) {
            currentMode = Mode.PULL_FROM_END;
            pulling = true;
        }
    }

    /** Whether the view has reached its end in the direction, -1 for the start and 1 for the end. */
    protected boolean isReadyForPull(int direction) {
        return !refreshableView.canScrollVertically(direction);
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        TextView label = currentMode == Mode.PULL_FROM_END ? footer : header;
        String text = newState == State.RELEASE_TO_REFRESH ? "Release to refresh"
                : newState == State.REFRESHING ? "Loading..." : "Pull to refresh";
        label.setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
        if (newState == State.REFRESHING) {
            scrollTo(0, currentMode == Mode.PULL_FROM_START ? -threshold : threshold);
        } else if (newState == State.RESET) {
            scrollTo(0, 0);
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
    }
}
