/*
 * Builds a row of equal-width titles from a ViewPager's adapter and keeps the highlight on the
 * current page. setViewPager creates one TextView per page, each wired to turn to its page when
 * tapped, then registers a page-change listener. Both taps and swipes end in select, which colours
 * the matching title with the theme colour and greys the rest.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;

/**
 * The row of tab titles above a ViewPager: one title a page, the current one in the theme colour;
 * tapping a title turns to its page.
 */
public class TabIndicator extends LinearLayout {
    /**
     * Colour of every title that is not the selected one.
     */
    private static final int NORMAL_COLOR = 0xFF999999;
    private ViewPager viewPager;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears titles from any earlier pager so the child count equals the new adapter's page
        // count.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields zero titles.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each click listener needs its own fixed copy of the loop index.
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(16);
            title.setPadding(0, 24, 0, 24);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 splits the row equally; three pages each get a third.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the page that is already current, before any page change fires.
        select(pager.getCurrentItem());
    }

    /**
     * With three titles and position 1, only the middle one is selected and tinted with the theme
     * colour. A position outside the child range leaves all titles grey.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setSelected(i == position);
            title.setTextColor(i == position ? BizThemeManager.INSTANCE.getThemeColor() : NORMAL_COLOR);
        }
    }
}
