// Stand-in for the antistatic.spinnerwheel library (not served): a vertical wheel that draws its items and scrolls by touch.
package antistatic.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WheelVerticalView extends AbstractWheel {

    /** Rows shown: the current item in the middle, one on each side. */
    private static final int VISIBLE_ITEMS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float lastY;
    /** How far the middle item is dragged off the middle, in pixels. */
    private float offset;
    private boolean scrolling;
    private ValueAnimator settle;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void applyTextStyle() {
        paint.setColor(adapter.getTextColor());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                getResources().getDisplayMetrics()));
        Typeface typeface = adapter.getTextTypeface();
        paint.setTypeface(typeface != null ? typeface : Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0, height = 0;
        if (itemsCount() > 0) {
            applyTextStyle();
            for (int i = 0; i < itemsCount(); i++) {
                width = Math.max(width, paint.measureText(adapter.getItemText(i).toString()));
            }
            width += paint.getTextSize();
            height = (paint.descent() - paint.ascent()) * 1.5f * VISIBLE_ITEMS;
        }
        setMeasuredDimension(
                resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        applyTextStyle();
        float h = itemHeight();
        float middle = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float baseline = middle + offset - (paint.descent() + paint.ascent()) / 2;
        int alpha = paint.getAlpha();
        // One row more on each side, for the part that shows while dragging.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int i = currentItem + k;
            if (cyclic) {
                i = (i % count + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            paint.setAlpha(k == 0 ? alpha : alpha * 2 / 5);
            canvas.drawText(adapter.getItemText(i).toString(), x, baseline + k * h, paint);
        }
        // Lines above and below the middle row.
        paint.setAlpha(alpha * 2 / 5);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, paint);
        canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            if (settle != null) {
                // Caught while moving back into place: the same scroll goes on.
                settle.removeAllListeners();
                settle.cancel();
                settle = null;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - lastY;
            if (!scrolling) {
                if (Math.abs(dy) < touchSlop) {
                    break;
                }
                scrolling = true;
                notifyScrollingStarted();
            }
            lastY = event.getY();
            drag(dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                // Release only eases the dragged row back to the middle over 200 ms; the library's
                // wheel also flings on with the finger's speed, which this stub never does.
                settleIntoPlace();
            }
            break;
        }
        return true;
    }

    /** Moves the items by dy pixels; each row passing the middle becomes the current item. */
    private void drag(float dy) {
        float h = itemHeight();
        if (h <= 0) {
            return;
        }
        offset += dy;
        while (offset > h / 2) {
            if (!cyclic && currentItem <= 0) {
                offset = h / 2;
                break;
            }
            offset -= h;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -h / 2) {
            if (!cyclic && currentItem >= itemsCount() - 1) {
                offset = -h / 2;
                break;
            }
            offset += h;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    private void settleIntoPlace() {
        settle = ValueAnimator.ofFloat(offset, 0);
        settle.setDuration(200);
        if (interpolator != null) {
            settle.setInterpolator(interpolator);
        }
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settle = null;
                scrolling = false;
                notifyScrollingFinished();
            }
        });
        settle.start();
    }
}
