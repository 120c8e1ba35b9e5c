/*
 * Stand-in for the parallax pager (its package is not in the project and no registry serves it): a
 * ViewPager whose page underneath moves only by the outset fraction of the page on top, so the top
 * page slides over it. In RIGHT_OVERLAY the page on the right lies on top, in LEFT_OVERLAY the page
 * on the left; NONE pages plainly.
 */
package com.sankuai.ehwebview.view.parallaxviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxViewPager extends ViewPager {
    private Mode mode = Mode.NONE;
    private float outsetFraction = 0.5f;

    public ParallaxViewPager(Context context) {
        super(context);
        setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                boolean under = mode == Mode.RIGHT_OVERLAY ? position < 0 : mode == Mode.LEFT_OVERLAY && position > 0;
                // The page underneath stays back by (1 - outset) of the distance that it would travel.
                page.setTranslationX(under ? -position * page.getWidth() * (1 - outsetFraction) : 0);
                if (mode != Mode.NONE) {
                    page.setTranslationZ(under ? 0 : 1);
                }
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOutsetFraction(float outsetFraction) {
        this.outsetFraction = outsetFraction;
    }
}
