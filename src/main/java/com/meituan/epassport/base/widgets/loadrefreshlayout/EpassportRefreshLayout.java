/*
 * Adds pull-up loading of more content to the support SwipeRefreshLayout. Touch dispatch records
 * where a gesture starts and where it has moved, in raw screen Y. Each move calls tryLoadMore,
 * which fires the listener only when four things hold: the finger has gone up, the subclass says
 * more can load, loading is enabled, and no load is running. setLoading sets the shared loading
 * flag and the footer state, so callers must call setLoading(false) when a load ends. Subclasses
 * supply the footer display, the no-more state and the canLoadMore test.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EpassportRefreshLayout extends SwipeRefreshLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View footerView;
    public OnLoadListener loadListener;
    /**
     * Raw screen Y of the last down and the latest move; both go back to 0 when loading ends.
     */
    public int startY, moveY;
    public boolean loading;
    /**
     * False until setOnLoadListener or setLoadEnable(true) runs, so no load starts before a
     * listener is set.
     */
    public boolean loadEnable;
    public boolean autoLoad;
    public int touchSlop;
    public float downX;

    public EpassportRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2168378)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2168378);
            return;
        }
        this.autoLoad = true;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated with no parent, so the view is not attached here and gets no parent layout
        // params.
        this.footerView = LayoutInflater.from(context).inflate(R.layout.epassport_refresh_layout_food, null);
    }

    public EpassportRefreshLayout(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11349216)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11349216);
        }
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 129281)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 129281);
        }
        // The down X is stored so each later move is
        // measured from where the gesture began.
        int action = ev.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // Horizontal drags beyond the touch slop are left to the children
            if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - this.downX) > this.touchSlop) {
                // Returning false keeps this layout from taking the gesture, so a horizontally
                // scrolling child still receives it.
                return false;
            }
        } else {
            this.downX = MotionEvent.obtain(ev).getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3931515)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 3931515);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-based, so start and move stay on one scale even while the
            // content scrolls under the finger.
            this.startY = (int) ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            this.moveY = (int) ev.getRawY();
            // Runs on every move event; the loading flag keeps repeated moves from starting a
            // second load.
            tryLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPullingUp() {
        // Screen Y grows downward, so a start of 800 and a move of 600 means the finger went up
        // 200 pixels and this returns true; there is no threshold, so a 1-pixel rise counts.
        return this.startY > this.moveY;
    }

    public void tryLoadMore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15264194)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15264194);
        } else if (canLoadMore() && !this.loading && isPullingUp() && this.loadEnable) {
            // The flag is set before the listener runs, so moves that arrive during the callback
            // fail the !loading check.
            setLoading(true);
            OnLoadListener onLoadListener = this.loadListener;
            if (onLoadListener != null) {
                onLoadListener.onLoadMore();
            }
        }
    }

    public void setLoading(boolean isLoading) {
        Object[] objArr = {new Byte(isLoading ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8839887)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8839887);
            return;
        }
        this.loading = isLoading;
        if (this.loading) {
            showLoadingView(true);
            return;
        }
        showLoadingView(false);
        // Zeroing both makes isPullingUp false (0 > 0) until the next down and move, so a finished
        // load cannot fire again from stale values.
        this.startY = 0;
        this.moveY = 0;
    }

    public void setNoMore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10705840)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10705840);
        } else {
            showNoMore();
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        Object[] objArr = {loadListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8540866)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8540866);
            return;
        }
        this.loadListener = loadListener;
        // Setting a listener also turns loading on; call setLoadEnable(false) afterward to keep it
        // off.
        setLoadEnable(true);
    }

    public abstract void showNoMore();

    public abstract void showLoadingView(boolean showLoading);

    /**
     * Queried on every move before the other conditions; returning false blocks loading whatever
     * the gesture.
     */
    public abstract boolean canLoadMore();
}
