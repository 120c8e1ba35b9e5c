/*
 * Drives the setPullDown and stopPullDown bridge methods with simulated touches on the container's
 * PullToRefreshWebView: a release starts a refresh only after setPullDown, the page is told of it
 * on setPullDown's callback, and stopPullDown ends the refresh.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.pulltorefresh.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullDownJsHandlerTest {

    /** The user pulls the page down past its top and lets go. */
    private static void pullAndRelease(PullToRefreshWebView refreshView) {
        // Sets the view 60 px above its top, then sends the web view a down at y 10 and an up at y
        // 70, a 60 px drag, with the same timestamp.
        refreshView.scrollTo(0, -60);
        long now = SystemClock.uptimeMillis();
        refreshView.getWebView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshView.getWebView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 70, 0));
    }

    @Test
    public void pageIsToldOfAPullAfterSetPullDownAndStopsIt() throws Exception {
        BridgePage page = new BridgePage();
        PullToRefreshWebView refreshView = page.container.getRefreshView();
        page.call("setPullDown", new JSONObject(), "pd");
        assertEquals("success", page.answer("pd").getString("status"));

        pullAndRelease(refreshView);
        assertTrue(refreshView.isRefreshing());
        // The same callback id is answered a second time, now with status action.
        assertEquals("action", page.answer("pd").getString("status"));

        page.call("stopPullDown", new JSONObject(), "stop");
        assertEquals("success", page.answer("stop").getString("status"));
        assertFalse(refreshView.isRefreshing());
        // Stopping also scrolls the view back to 0.
        assertEquals(0, refreshView.getScrollY());
    }

    @Test
    public void withoutSetPullDownAReleaseRefreshesNothing() throws Exception {
        BridgePage page = new BridgePage();
        pullAndRelease(page.container.getRefreshView());
        assertFalse(page.container.getRefreshView().isRefreshing());
    }
}
