package net.elvafen.chuwei.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its items out in one horizontally scrolling row. Items are created for the
 * whole adapter (it is meant for short lists such as category chips). A tap on an item goes to
 * the OnItemClickListener; drags and flings scroll the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int scrollOffset;
    private int maxScroll;
    private int selectedPosition = INVALID_POSITION;
    private boolean dataChanged = true;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            scrollOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        setClickable(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        selectedPosition = INVALID_POSITION;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition == INVALID_POSITION) {
            return null;
        }
        return getChildAt(selectedPosition);
    }

    /**
     * Marks the item as selected and scrolls it into view.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        View child = getChildAt(position);
        if (child != null) {
            int left = child.getLeft() + scrollOffset;
            int right = left + child.getWidth();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (left - getPaddingLeft() < scrollOffset) {
                scrollTo(left - getPaddingLeft());
            } else if (right - getPaddingLeft() > scrollOffset + width) {
                scrollTo(right - getPaddingLeft() - width);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rebuildChildren();
        int childHeightSpec;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int vertPadding = getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int available = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - vertPadding);
            childHeightSpec = MeasureSpec.makeMeasureSpec(available,
                    heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildHeight = 0;
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int widthSpec = childWidthSpec;
            if (lp != null && lp.width > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }
            child.measure(widthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            totalWidth += child.getMeasuredWidth();
        }
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = totalWidth + getPaddingLeft() + getPaddingRight();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, totalWidth + getPaddingLeft() + getPaddingRight());
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = maxChildHeight + vertPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Recreates the item views after the adapter or its data changed.
     */
    private void rebuildChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        if (selectedPosition >= adapter.getCount()) {
            selectedPosition = INVALID_POSITION;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            // Data changed without a new measure pass: measure the new children now.
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        int visibleWidth = (right - left) - getPaddingLeft() - getPaddingRight();
        maxScroll = Math.max(0, contentWidth - visibleWidth);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        layoutChildren();
    }

    private void layoutChildren() {
        int x = getPaddingLeft() - scrollOffset;
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int top = getPaddingTop() + Math.max(0, (innerHeight - h) / 2);
            child.layout(x, top, x + w, top + h);
            x += w;
        }
    }

    private void scrollTo(int offset) {
        int target = Math.max(0, Math.min(offset, maxScroll));
        if (target != scrollOffset) {
            int dx = target - scrollOffset;
            scrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(-dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watch every gesture so drags that start on an item still scroll the row.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return handled && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private int childIndexAt(float x, float y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scrollTo(scrollOffset + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = childIndexAt(e.getX(), e.getY());
            if (index != INVALID_POSITION && adapter != null) {
                selectedPosition = index;
                View child = getChildAt(index);
                performItemClick(child, index, adapter.getItemId(index));
                return true;
            }
            return false;
        }
    }
}
