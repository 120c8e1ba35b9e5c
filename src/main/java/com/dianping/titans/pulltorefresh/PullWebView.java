/*
 * A WebView subclass that sits inside a PullToRefreshWebView and coordinates touch and overscroll
 * with it. onTouchEvent sets touching while a finger is down, and overScrollBy forwards overscroll
 * to OverscrollHelper only while that flag is set, so overscroll arriving after the finger lifts
 * is not passed on. On release, a negative scrollY on the container starts a refresh. During moves
 * the view decides whether the parent may intercept touches, unless setFilterTouch has enabled
 * filtering. A separate string-to-boolean flag map is kept for callers and cleared on destroy.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.titans.widget.TitansWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PullWebView extends TitansWebView {
    /**
     * Static redirect hook: when it is set and PatchProxy reports support for a method's index,
     * that method dispatches through PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returned by getSharkStartTime; nothing in this class assigns it, so it stays 0 unless a
     * subclass sets it.
     */
    protected long sharkStartTime;
    protected final String sourceName = "shark";
    protected final String sourceVersion = "1";

    /**
     * Owning container; this view treats a negative scrollY on it as the header being pulled out,
     * and reads content height from its mWebView for the scroll range.
     */
    private PullToRefreshWebView refreshView;
    /**
     * Flags keyed by non-empty strings; a key that is absent reads as false.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; gates overscroll forwarding.
     */
    private boolean touching;
    /**
     * When true, move events are reported as handled and skip the choice about parent
     * interception.
     */
    private boolean filterTouch = false;

    public PullWebView(PullToRefreshWebView refreshView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshView = refreshView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, new Boolean(isTouchEvent)}, this, changeQuickRedirect, false, 974)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, new Boolean(isTouchEvent)}, this, changeQuickRedirect, false, 974);
        } else {

            // The WebView's own overscroll handling runs first and its result is returned
            // unchanged; forwarding to the container is only a side effect.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Only finger-driven overscroll reaches the container. The helper takes each delta
            // followed by its scroll position, which is not the parameter order of overScrollBy.
            if (touching) {
                OverscrollHelper.overScroll(this.refreshView, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                        2, 1.5f, isTouchEvent);
            }

            return returnValue;
        }
    }

    private int getScrollRange() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 975)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 975);
        } else {
            // Scaled content height, floored, minus the viewport height inside the vertical
            // padding, clamped at 0. Example: content height 1000 at scale 1.5 gives 1500; an
            // 800-pixel view with 50 top and 50 bottom padding has a 700 viewport, so the range is
            // 800. Content shorter than the viewport yields 0.
            return (int) Math.max(0, Math.floor(refreshView.mWebView.getContentHeight() * refreshView.mWebView.getScale()) - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 976)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 976);
        } else {
            // The WebView receives every event first; the switch below only updates state and may
            // change the return value.
            boolean returnValue = super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A negative container scrollY at release means the header is showing, so
                    // refreshing starts before the cleanup shared with cancel.
                    if (refreshView.getScrollY() < 0) {
                        refreshView.setRefreshing(true);
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // Gives interception back to the parent before the next gesture.
                    this.requestDisallowInterceptTouchEvent(false);
                    touching = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With filtering on, the move is reported as handled even though super has
                    // already processed it.
                    if (!filterTouch) {
                        // While the container is at rest the WebView keeps the gesture; while the
                        // header is out the parent may intercept and go on moving it.
                        if (refreshView.getScrollY() >= 0) {
                            //此处应当屏蔽掉父View的touch事件
                            this.requestDisallowInterceptTouchEvent(true);
                        } else {
                            //自己的内容还没有展开 不应当屏蔽掉父View的touch事件
                            this.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        //这里直接屏蔽掉手势
                        return true;
                    }
                    break;
            }
            return returnValue;
        }
    }

    @Override
    public void destroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 977)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 977);
        } else {
            super.destroy();
            // Flags are cleared after teardown, so hasFlag reads false afterwards.
            flags.clear();
        }
    }

    public void setFilterTouch(boolean filterTouch) {
        this.filterTouch = filterTouch;
    }

    public long getSharkStartTime() {
        return sharkStartTime;
    }

    public boolean hasFlag(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 978)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 978);
        } else if (flags == null || TextUtils.isEmpty(key)) {
            // A null or empty key never matches a flag.
            return false;
        }

        Boolean result = flags.get(key);
        // A missing entry yields false rather than unboxing null.
        return (result != null) ? result : false;
    }

    public void removeFlag(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 979)) {
            PatchProxy.accessDispatchVoid(new Object[]{key}, this, changeQuickRedirect, false, 979);
        } else if (flags != null) {
            // A null key or an unknown key leaves the map unchanged.
            flags.remove(key);
        }
    }

    protected void setFlag(String key, boolean flag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, new Boolean(flag)}, this, changeQuickRedirect, false, 980)) {
            PatchProxy.accessDispatchVoid(new Object[]{key, new Boolean(flag)}, this, changeQuickRedirect, false, 980);
        } else if (flags != null && !TextUtils.isEmpty(key)) {
            // Empty keys are never stored, which matches hasFlag never reading them.
            flags.put(key, flag);
        }
    }

}
