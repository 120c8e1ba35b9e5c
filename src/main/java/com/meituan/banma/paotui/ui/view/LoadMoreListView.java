/*
 * A ListView that asks a listener for the next page when the user drags upward and the list
 * reaches its bottom. onTouchEvent records the drag direction, each scroll-state change runs
 * judgeShouldLoadMore, and loadMore marks the list as loading, shows the footer's loading state
 * and calls the listener. The caller ends the cycle with loadMoreComplete or onLoadMoreError,
 * which update the footer and clear the loading state so a later scroll can trigger again. The
 * footer view is linked back to this list and is told when a layout pass changes the child count.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, ILoadMoreView {
    /**
     * Static redirect handle checked at the top of most methods: when PatchProxy.isSupport matches
     * a method, the call is forwarded to PatchProxy.accessDispatch with the same arguments and the
     * method's own body is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoadMoreListView.class.getSimpleName();
    /**
     * Last adapter given to setAdapter, kept so the footer add and remove calls can re-apply it;
     * null until one is set.
     */
    private ListAdapter mAdapter;
    /**
     * True only while the most recent move event went up the screen; read by judgeShouldLoadMore
     * and reset on each new touch-down.
     */
    private boolean isFingerMovingUp;
    private boolean isLoadMoreEnabled;
    private ILoadMoreFooterView mLoadMoreFooterView;
    private LoadMoreListener mLoadMoreListener;
    /**
     * Holds 0 when idle and 1 while a page is loading, the values of STATE_NORMAL and
     * STATE_LOADING; loadMore sets 1 and loadMoreComplete or onLoadMoreError set 0.
     */
    private int mState;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    /**
     * Y of the previous down or move event, the baseline for the next direction check.
     */
    private float lastY;

    public LoadMoreListView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, which does
        // all setup, so their own redirect check runs only after that setup has finished.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9a1fb0eddc759bb7a75dcbd3e32a072d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9a1fb0eddc759bb7a75dcbd3e32a072d", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "057af29bd1ecd477811af9303600275c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "057af29bd1ecd477811af9303600275c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "c9732b9119fc11c28b641cb653059fde", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "c9732b9119fc11c28b641cb653059fde", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Starts idle, with no upward drag seen and loading enabled, so the first qualifying
        // scroll can trigger a load.
        this.mState = 0;
        this.isFingerMovingUp = false;
        this.isLoadMoreEnabled = true;
        // The list listens to its own scroll events; since a list holds one scroll listener, a
        // caller that sets another replaces this one and automatic loading stops.
        setOnScrollListener(this);
    }

    public void setLoadMoreFooterView(ILoadMoreFooterView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "62a4d0c1be5bba68e3786bbb4f446941", 4611686018427387904L, new Class[]{ILoadMoreFooterView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "62a4d0c1be5bba68e3786bbb4f446941", new Class[]{ILoadMoreFooterView.class}, Void.TYPE);
            return;
        }
        // Any previous footer is destroyed before the new one is attached, so at most one footer
        // is linked to this list.
        if (this.mLoadMoreFooterView != null) {
            this.mLoadMoreFooterView.destroy();
            this.mLoadMoreFooterView = null;
        }
        // The footer gets a back-reference to this list before it is stored; the argument must not
        // be null, as it is called directly.
        view.setLoadMoreView(this);
        this.mLoadMoreFooterView = view;
    }

    public ViewGroup getLoadMoreView() {
        // Hands the footer this list itself as the container to work with.
        return this;
    }

    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4791ca17443b552fca1e69b191d3c2c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4791ca17443b552fca1e69b191d3c2c", new Class[0], Integer.TYPE)).intValue();
        }
        // ListView's count, which covers any header and footer rows the list has added, not just
        // adapter data.
        return getCount();
    }

    public void addFooterView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c936773dad5557697c522a0138990305", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c936773dad5557697c522a0138990305", new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.addFooterView(v);
        // Re-applies the stored adapter so the list rebuilds its wrapped adapter with the new
        // footer; passes null if no adapter was set yet.
        setAdapter(this.mAdapter);
    }

    public boolean removeFooterView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f7f4694e03c9fa49359ce0895144498a", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f7f4694e03c9fa49359ce0895144498a", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = super.removeFooterView(v);
        // Same re-apply as in addFooterView, done after removal so the footer row disappears; the
        // super call's result is returned unchanged.
        setAdapter(this.mAdapter);
        return result;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4e9e49d687ccfc1632209e2d1ff63609", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4e9e49d687ccfc1632209e2d1ff63609", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag gates judgeShouldLoadMore; the footer, if one is attached, is told so it can
        // update its own display.
        this.isLoadMoreEnabled = enabled;
        if (this.mLoadMoreFooterView != null) {
            this.mLoadMoreFooterView.setLoadMoreEnabled(enabled);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "681aabfed69ae1a207380d8b24b8d394", 4611686018427387904L, new Class[]{ListAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "681aabfed69ae1a207380d8b24b8d394", new Class[]{ListAdapter.class}, Void.TYPE);
            return;
        }
        // Stored before the super call so later footer changes re-apply the same adapter.
        this.mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "ff8b7dd22569e988a3db6f0c0c14ac59", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "ff8b7dd22569e988a3db6f0c0c14ac59", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Load checks happen only when the scroll state changes, such as when a drag starts, a
            // fling settles or scrolling stops, not on every frame.
            judgeShouldLoadMore();
        }
    }

    /**
     * Intentionally has no effect; loading is decided in onScrollStateChanged.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void judgeShouldLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d653690ae6b0353b2203fdac78674239", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d653690ae6b0353b2203fdac78674239", new Class[0], Void.TYPE);
        } else if (this.isLoadMoreEnabled && this.mState != 1 && this.mLoadMoreListener != null && this.mLoadMoreListener.hasMore() && this.isFingerMovingUp && isScrollToBottom()) {
            loadMore();
        }
    }

    public boolean isAllItemInsideScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a22bb8d996a842f25b89a4e67cf5c0f5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a22bb8d996a842f25b89a4e67cf5c0f5", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (getChildCount() == 0 && getCount() > 0) {
            return true;
        } else {
            // Requires the first row to be at position 0 with its top not scrolled off; for
            // example first visible position 2 returns false at once.
            if (getFirstVisiblePosition() <= 0 && (getChildCount() <= 0 || getChildAt(0).getTop() >= 0)) {
                if (getChildCount() > 1) {
                    // With several children, all fit when the last child's bottom is within the
                    // height, for example bottom 750 in a list 800 tall gives true; with zero or
                    // one child the answer is true.
                    return getChildAt(getChildCount() - 1).getBottom() <= getHeight();
                }
                return true;
            }
            return false;
        }
    }

    public boolean isScrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0983dcfd4c0379acaccdbd85521b3a9f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0983dcfd4c0379acaccdbd85521b3a9f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The last adapter row must be laid out; with 20 rows and last visible position 18, 18 <
        // 19 returns false.
        if (getLastVisiblePosition() < getCount() - 1) {
            return false;
        }
        if (getChildCount() > 0) {
            View childAt = getChildAt(getChildCount() - 1);
            // A hidden last child counts as reaching the bottom, and so does
            // having no children at all.
            if (childAt.getVisibility() != View.GONE) {
                // Bottom reached only when the last child ends inside the list, for example bottom
                // 1200 in a list 1200 tall gives true but 1250 gives false.
                return childAt.getBottom() <= getHeight();
            }
        }
        return true;
    }

    private void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a8346986dbe303daa56f2254c4f4f9e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a8346986dbe303daa56f2254c4f4f9e", new Class[0], Void.TYPE);
            return;
        }
        // The state is set before notifying anyone, so a judgeShouldLoadMore call made during
        // onLoadMore sees a load in flight and does nothing.
        this.mState = 1;
        if (this.mLoadMoreFooterView != null) {
            // The footer shows its loading display before the listener starts fetching.
            this.mLoadMoreFooterView.loadMore();
        }
        if (this.mLoadMoreListener != null) {
            this.mLoadMoreListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d84700e9c3779222fa59d83ba89e265b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d84700e9c3779222fa59d83ba89e265b", new Class[0], Void.TYPE);
            return;
        }
        if (this.mLoadMoreFooterView != null) {
            // The footer learns whether more pages remain from the listener's hasMore, so a
            // listener is expected to be set whenever a footer is.
            this.mLoadMoreFooterView.complete(this.mLoadMoreListener.hasMore());
        }
        // Cleared after the footer update, which lets the next upward scroll at the bottom start
        // another load.
        this.mState = 0;
    }

    public void onLoadMoreError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d289e1f49f584c523cb4783506314402", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d289e1f49f584c523cb4783506314402", new Class[0], Void.TYPE);
            return;
        }
        if (this.mLoadMoreFooterView != null) {
            // Always passes true regardless of hasMore, so after an error the footer still shows
            // that more can be loaded and a later scroll can retry.
            this.mLoadMoreFooterView.complete(true);
        }
        this.mState = 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "1c52551e7dac618965f1a7ce75e5bf85", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "1c52551e7dac618965f1a7ce75e5bf85", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean movingUp = false;
        // Direction compares only against the previous move
        // event. For example, lastY 500 and curY 480 gives -20, which means moving up. A move with
        // no change sets it to false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts with no direction, so an upward drag from an earlier gesture
                // cannot trigger a load on its own.
                this.lastY = event.getY();
                this.isFingerMovingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                if (curY - this.lastY < 0.0f) {
                    movingUp = true;
                }
                this.isFingerMovingUp = movingUp;
                this.lastY = curY;
                break;
        }
        // Up and cancel events leave the flag as the last move set it, so the scroll-state changes
        // that follow release still see the final drag direction; scrolling itself is left
        // entirely to ListView.
        return super.onTouchEvent(event);
    }

    public boolean isLoadingMore() {
        return this.mState == 1;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "3754163147bacbbd69281b43e8d27a70", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "3754163147bacbbd69281b43e8d27a70", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The child count is sampled before layout so the footer is notified only when layout adds
        // or removes children, for example 6 children before and 7 after, and not on other layout
        // changes.
        int oldChildCount = getChildCount();
        super.onLayout(changed, left, top, right, bottom);
        if (oldChildCount != getChildCount() && this.mLoadMoreFooterView != null) {
            this.mLoadMoreFooterView.onLoadMoreViewLayoutChanged();
        }
    }
}
