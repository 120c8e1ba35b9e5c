/*
 * Calls OverscrollHelper.overScroll directly on a PullToRefreshWebView built inside a Robolectric
 * activity and checks the resulting state and scroll position. Pulling past the top moves the view
 * by the delta times 0.5 and sets OVERSCROLLING. A small positive delta then returns it to RESET
 * at 0, and the touch flag set to true also gives RESET. With OVER_SCROLL_NEVER on the web view,
 * the same pull leaves it in RESET and unmoved.
 */
package com.dianping.titans.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverscrollHelperTest {

    // The arguments go in the order that PullWebView passes them: deltaX, scrollX, deltaY, scrollY.
    private PullToRefreshWebView newView() {
        return new PullToRefreshWebView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void overscrollPastTheTopShowsTheHeaderAndBackAtRestResets() {
        PullToRefreshWebView view = newView();
        // deltaY of -40 at scrollY 0, times the 0.5 factor, gives a scroll of -20 above the top.
        OverscrollHelper.overScroll(view, 0, 0, -40, 0, 1000, 10, 0.5f, false);
        assertEquals(PullToRefreshBase.State.OVERSCROLLING, view.getState());
        assertEquals(-20, view.getScrollY());

        OverscrollHelper.overScroll(view, 0, 0, 5, 0, 1000, 10, 0.5f, false);
        assertEquals(PullToRefreshBase.State.RESET, view.getState());
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void aTouchEndsAnOverscrollAndDisabledOverscrollMovesNothing() {
        PullToRefreshWebView view = newView();
        OverscrollHelper.overScroll(view, 0, 0, -40, 0, 1000, 10, 0.5f, false);
        // The final argument, true, ends the running overscroll, so the state returns to RESET.
        OverscrollHelper.overScroll(view, 0, 0, -40, 0, 1000, 10, 0.5f, true);
        assertEquals(PullToRefreshBase.State.RESET, view.getState());

        view.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        OverscrollHelper.overScroll(view, 0, 0, -40, 0, 1000, 10, 0.5f, false);
        assertEquals(PullToRefreshBase.State.RESET, view.getState());
        assertEquals(0, view.getScrollY());
    }
}
