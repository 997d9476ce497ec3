// Stand-in for the framework's WheelView, written from the app's callers: a vertical
// scrolling picker that draws the items of an ArrayWheelAdapter and reports changes of the
// current item to its OnWheelChangedListeners.
package cn.appoa.aframework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.appoa.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.appoa.aframework.widget.wheel.listener.OnWheelChangedListener;

public class WheelView extends View {

    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int NORMAL_TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;

    /** Pixels the items are moved down from their rest position (current item centred). */
    private float offset;
    private float lastTouchY;
    private float downY;
    private boolean dragged;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private boolean scrolling;
    private boolean justifying;
    private int lastScrollerY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Shows the adapter's items; the current index is kept (clamped to the new item count).
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        stopScrolling();
        offset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Selects an item; listeners are told when the index actually changes. Out-of-range indexes
     * are ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        stopScrolling();
        offset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            maxText = Math.max(maxText, (int) Math.ceil(textPaint.measureText(text, 0, text.length())));
        }
        int desiredWidth = maxText + itemHeight + getPaddingLeft() + getPaddingRight();
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float textWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - itemHeight / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int count = getItemsCount();
        int half = contentHeight / itemHeight / 2 + 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            float y = centerY + i * itemHeight + offset;
            float distance = Math.abs(y - centerY);
            textPaint.setColor(distance < itemHeight / 2f ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance / Math.max(1f, contentHeight / 2f + itemHeight)));
            textPaint.setAlpha(alpha);
            CharSequence shown = TextUtils.ellipsize(text, textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), centerX, y + baselineShift, textPaint);
        }
        canvas.restore();

        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            stopScrolling();
            lastTouchY = downY = event.getY();
            dragged = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                dragged = true;
            }
            if (dragged) {
                scrollItems(event.getY() - lastTouchY);
            }
            lastTouchY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (dragged) {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    scrolling = true;
                    justifying = false;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * getItemsCount(), itemHeight * getItemsCount());
                    invalidate();
                } else {
                    justify();
                }
            } else {
                // A tap above or below the centre selects that item.
                float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                int steps = Math.round((event.getY() - centerY) / itemHeight);
                int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps));
                if (target != currentItem) {
                    offset = (target - currentItem) * itemHeight;
                    changeCurrentItem(target);
                    justify();
                }
                performClick();
            }
            releaseVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            justify();
            releaseVelocityTracker();
            break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the items by dy pixels, switching the current item each time one passes the centre.
     * Returns false when an end of the list stopped the movement.
     */
    private boolean scrollItems(float dy) {
        offset += dy;
        int count = getItemsCount();
        float half = itemHeight / 2f;
        while (offset > half && currentItem > 0) {
            offset -= itemHeight;
            changeCurrentItem(currentItem - 1);
        }
        while (offset < -half && currentItem < count - 1) {
            offset += itemHeight;
            changeCurrentItem(currentItem + 1);
        }
        boolean free = true;
        float limit = itemHeight / 3f;
        if (currentItem == 0 && offset > limit) {
            offset = limit;
            free = false;
        } else if (currentItem >= count - 1 && offset < -limit) {
            offset = -limit;
            free = false;
        }
        invalidate();
        return free;
    }

    private void justify() {
        if (Math.abs(offset) < 1f) {
            offset = 0;
            scrolling = false;
            invalidate();
            return;
        }
        scrolling = true;
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        scrolling = false;
        justifying = false;
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            boolean free = scrollItems(y - lastScrollerY);
            lastScrollerY = y;
            if (!free && !justifying) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            if (justifying) {
                scrolling = false;
                justifying = false;
                offset = 0;
                invalidate();
            } else {
                justify();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }
}
