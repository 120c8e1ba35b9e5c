/*
 * Draws one dot for each page of the pager given to setViewPager. It reads the page count and the
 * current page from that pager at every draw. It registers itself as the pager's page listener and
 * redraws when a page is selected. It also passes all three page callbacks on to the listener it
 * was given, so that listener hears every page event through this view.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one a page, the current page's dot filled white and the others
 * grey. Page changes are handed on to the listener that setViewPager was given, if any.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, ViewPager.OnPageChangeListener listener) {
        // Unhooks the previous pager first, so switching pagers leaves this view listening to only
        // one. The pager passed in must not be null.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = pager;
        this.listener = listener;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    private int getCurrentItem() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    private int getCount() {
        // Zero when there is no pager or no adapter, so onDraw then draws no dots.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float radius = getResources().getDisplayMetrics().density * 3;
        // Dots have radius r and their centres are 4r apart, so the row is (4n-2)r wide and start
        // is the first centre. With density 2, r is 6. For width 300 and 3 pages, the row is 60
        // wide, start = (300-60)/2+6 = 126, and the centres are 126, 150 and 174.
        float start = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws only when a page is selected, not while scrolling, so the filled dot jumps once
        // the new page is chosen.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
