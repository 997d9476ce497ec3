// Stand-in for UltraViewPager, written from the app's callers: a FrameLayout holding a
// support ViewPager that shows the given adapter's pages, with optional endless looping,
// timed auto scrolling and a dot indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private PagerAdapter realAdapter;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private boolean attached;
    private Indicator indicator;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    viewPager.setCurrentItem(infiniteLoop ? startPosition() : 0, !infiniteLoop);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // Only horizontal scrolling is supported.
    }

    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        applyAdapter();
    }

    /** Creates (or returns) the dot indicator; it is shown once build() is called on it. */
    public IUltraIndicatorBuilder initIndicator() {
        if (indicator == null) {
            indicator = new Indicator(getContext(), this);
        }
        return indicator;
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    /** With true the pages wrap around: after the last page comes the first. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            applyAdapter();
        }
    }

    /** Moves to the next page every intervalMillis. */
    public void setAutoScroll(int intervalMillis) {
        autoScrollInterval = intervalMillis;
        scheduleAutoScroll();
    }

    private void applyAdapter() {
        if (infiniteLoop && realAdapter.getCount() > 1) {
            viewPager.setAdapter(new LoopPagerAdapter(realAdapter));
            viewPager.setCurrentItem(startPosition(), false);
        } else {
            viewPager.setAdapter(realAdapter);
        }
        updateIndicator();
    }

    private int startPosition() {
        return realAdapter.getCount() * (LoopPagerAdapter.MULTIPLIER / 2);
    }

    void updateIndicator() {
        if (indicator != null) {
            indicator.setPageState(realAdapter.getCount(), viewPager.getCurrentItem() % realAdapter.getCount());
        }
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollTask);
        if (attached && autoScrollInterval > 0) {
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /** Repeats the real adapter's pages many times so the pager can scroll on in both directions. */
    private static final class LoopPagerAdapter extends PagerAdapter {

        static final int MULTIPLIER = 400;

        private final PagerAdapter real;

        LoopPagerAdapter(PagerAdapter real) {
            this.real = real;
        }

        private int realPosition(int position) {
            return position % real.getCount();
        }

        @Override
        public int getCount() {
            return real.getCount() * MULTIPLIER;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, realPosition(position), object);
        }
    }

    /** Row of dots over the pager, the current page's dot in the focus colour. */
    private static final class Indicator extends View implements IUltraIndicatorBuilder {

        private final UltraViewPager pager;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor;
        private int normalColor;
        private int indicatorPadding;
        private int marginLeft, marginTop, marginRight, marginBottom;
        private int radius;
        private int gravity;
        private int count;
        private int current;

        Indicator(Context context, UltraViewPager pager) {
            super(context);
            this.pager = pager;
        }

        void setPageState(int count, int current) {
            this.count = count;
            this.current = current;
            requestLayout();
            invalidate();
        }

        /** Only the horizontal row of dots exists. */
        @Override
        public IUltraIndicatorBuilder setOrientation(Orientation orientation) {
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setIndicatorPadding(int padding) {
            indicatorPadding = padding;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        public void build() {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            if (getParent() == null) {
                pager.addView(this, lp);
            } else {
                setLayoutParams(lp);
            }
            pager.updateIndicator();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int length = count * radius * 2 + (count - 1) * indicatorPadding;
            int thickness = radius * 2;
            setMeasuredDimension(resolveSize(length + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(thickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < count; i++) {
                float x = getPaddingLeft() + radius + i * (radius * 2 + indicatorPadding);
                float y = getPaddingTop() + radius;
                paint.setColor(i == current ? focusColor : normalColor);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }
}
