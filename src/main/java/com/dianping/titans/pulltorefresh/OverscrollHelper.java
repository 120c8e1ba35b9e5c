/*
 * Translates the scroll values of an overscroll callback into pull-to-refresh state changes on a
 * PullToRefreshBase. overScroll works out a proposed position along the view's pull orientation.
 * When that position lies beyond the start or end by more than a tolerance, it marks the view
 * OVERSCROLLING and shifts its header scroll by the excess times a ratio. Near either edge, or on
 * a touch while overscrolling, it resets the state. isOverScrollEnabled is a separate check on a
 * plain View's overscroll mode.
 */
package com.dianping.titans.pulltorefresh;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.dianping.titans.pulltorefresh.PullToRefreshBase.Mode;
import com.dianping.titans.pulltorefresh.PullToRefreshBase.Orientation;
import com.dianping.titans.pulltorefresh.PullToRefreshBase.State;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class OverscrollHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void overScroll(final PullToRefreshBase<?> view, int deltaX, int deltaY,
            int scrollX, int scrollY, int scrollRange, int fuzzyThreshold, float scaleRatio,
            boolean isTouchEvent) {

        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { view, new Integer(deltaX),
                        new Integer(deltaY), new Integer(scrollX), new Integer(scrollY),
                        new Integer(scrollRange), new Integer(fuzzyThreshold),
                        new Float(scaleRatio), new Boolean(isTouchEvent) }, null, changeQuickRedirect,
                        true, 967)) {
            PatchProxy.accessDispatchVoid(new Object[] { view, new Integer(deltaX),
                    new Integer(deltaY), new Integer(scrollX), new Integer(scrollY),
                    new Integer(scrollRange), new Integer(fuzzyThreshold), new Float(scaleRatio),
                    new Boolean(isTouchEvent) }, null, changeQuickRedirect, true, 967);
            return;
        } else {
            final int currentScrollValue;

            // Vertical, and any orientation other than horizontal, swaps in scrollX and scrollY
            // for the deltas, so the sum below is the proposed absolute scroll position;
            // horizontal keeps the deltas as passed.
            Orientation pullToRefreshScrollDirection = view.getPullToRefreshScrollDirection();
            switch (pullToRefreshScrollDirection) {
            case HORIZONTAL:
                currentScrollValue = view.getScrollX();
                break;
            case VERTICAL:
            default:
                currentScrollValue = view.getScrollY();
                deltaY = scrollY;
                deltaX = scrollX;
                break;
            }

            // Nothing changes while overscroll is disabled or a refresh is already in progress.
            if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
                final Mode mode = view.getMode();

                // Only non-touch overscroll, such as a fling, moves the header; the deltaX test
                // uses the value after the reassignment above.
                if (mode.permitsPullToRefresh() && !isTouchEvent && deltaX != 0) {
                    final int newScrollValue = (deltaX + deltaY);

                    // Example with fuzzyThreshold 0, scrollRange 1000, scaleRatio 0.5 and
                    // currentScrollValue 0: -40 enters this branch and sets header scroll to -20;
                    // 1060 takes the next branch and gives (0 + 1060 - 1000) * 0.5 = 30; 0 or 1000
                    // resets.
                    if (newScrollValue < -fuzzyThreshold) {
                        // Check the mode supports the overscroll direction

                        if (mode.showHeaderLoadingLayout()) {

                            // The state changes only while the wrapper is unscrolled, i.e. on the
                            // first overscroll frame; later frames only move the header.
                            if (0 == currentScrollValue) {
                                view.setState(State.OVERSCROLLING);
                            }

                            view.setHeaderScroll((int) ((currentScrollValue + newScrollValue)
                                    * scaleRatio));
                        }

                    } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
                        if (mode.showFooterLoadingLayout()) {

                            if (0 == currentScrollValue) {
                                view.setState(State.OVERSCROLLING);
                            }

                            // Only the excess past scrollRange is applied, and it goes through
                            // setHeaderScroll just as the header branch does.
                            view.setHeaderScroll((int) ((currentScrollValue + newScrollValue - scrollRange) * scaleRatio));
                        }
                    } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                            || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                        // Coming back within the tolerance of either edge ends any overscroll.
                        view.setState(State.RESET);
                    }
                }

                else if (isTouchEvent && State.OVERSCROLLING == view.getState()) {
                    view.setState(State.RESET);
                }
            }
        }
    }

    public static boolean isOverScrollEnabled(View view) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { view }, null, changeQuickRedirect, true, 968)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { view }, null,
                    changeQuickRedirect, true, 968);
        } else {
            // True for OVER_SCROLL_ALWAYS and OVER_SCROLL_IF_CONTENT_SCROLLS.
            return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
        }

    }

}
