// Stand-in for the antistatic.spinnerwheel library (not served): a wheel's items, current index and listeners.
package antistatic.spinnerwheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends View {

    protected AbstractWheelTextAdapter adapter;
    protected int currentItem;
    protected boolean cyclic;
    protected Interpolator interpolator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's items; the current index stays as it was. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    /** The index of the item in the middle, 0-based. */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Puts item index in the middle. An index outside the items wraps round on a cyclic wheel and
     * is ignored on any other. The changed listeners hear of it only when the index changes.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /** A cyclic wheel goes on from the last item to the first and back. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Shapes the wheel's move back into place after a drag. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
