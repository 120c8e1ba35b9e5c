/*
 * A ListView that loads more items when the user scrolls to the bottom. onTouchEvent records
 * whether the finger is moving up. Each scroll-state change calls tryLoadMore, which checks the
 * enabled flag, the loading state, the listener's hasMore() and the bottom position before
 * startLoadMore marks the list as loading, shows the footer's loading state and calls
 * onLoadMore(). The caller must then call finishLoadMore() or resetLoading() to set loadState back
 * to 0, or no later load can start. Every method except the plain setters first offers the call to
 * PatchProxy and skips its own body when the call is dispatched there.
 */
package com.meituan.banma.errand.quickpublish.view;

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

/**
 * 支持自动加载更多的ListView，通过LoadMoreListener判断是否还有更多并触发加载
 * 通过调用finishLoadMore()结束加载的重置
 * NOTE:
 * 1、setLoadMoreFooterView用于指定用什么类型的FooterView
 * 2、数据加载后，需要手动调用finishLoadMore()结束加载更多，否则不会再次触发加载更多
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, ILoadMoreView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "LoadMoreListView";
    /**
     * Set to 1 only by startLoadMore and back to 0 only by finishLoadMore or resetLoading, so at
     * most one onLoadMore() call is outstanding at a time.
     */
    public int loadState;// 0:init, 1:loading
    public ILoadMoreFooterView footerView;
    public ListAdapter adapter;
    public LoadMoreListener loadMoreListener;
    /**
     * Written only by onTouchEvent, so a load is never triggered by a scroll the user did not
     * start, such as a fling-free layout change.
     */
    public boolean isTouchingUp;// true, 页面向上滑动；false,页面向下滑动; 针对向上滑动的时候加载更多
    public float lastTouchY;// 上次touch事件的y坐标
    public boolean loadMoreEnabled; // 是否支持加载更多

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports a patch for this method, the patched code runs instead and the
        // field setup and listener registration below are skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7bcb940d27af6ed6f29d627287cbe405", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7bcb940d27af6ed6f29d627287cbe405");
            return;
        }
        loadState = 0;
        isTouchingUp = false;
        loadMoreEnabled = true;
        // The view listens to its own scroll events; a later setOnScrollListener call by a user of
        // this class would replace it and stop automatic loading.
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context) {
        // Chains through the three-argument constructor with defStyleAttr 0, so the defaults and
        // scroll listener are set up there once.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f7251763aa6813483d18c22ba4590c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f7251763aa6813483d18c22ba4590c6");
            return;
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "33c99444ae61323031290610430ab2e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "33c99444ae61323031290610430ab2e5");
            return;
        }
    }

    public void setLoadMoreFooterView(ILoadMoreFooterView footerView) {
        if (PatchProxy.isSupport(new Object[]{footerView}, this, changeQuickRedirect, false, "56ff13cb3b51dee005e91c7c0f4016fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{footerView}, this, changeQuickRedirect, false, "56ff13cb3b51dee005e91c7c0f4016fc");
            return;
        }
        // A previously attached footer is told to show its retry state and dropped before the new
        // one takes its place.
        if (this.footerView != null) {
            this.footerView.showRetry();
            this.footerView = null;
        }
        // Throws NullPointerException when footerView is null, because it is dereferenced before
        // being stored.
        footerView.attachLoadMoreView(this);
        this.footerView = footerView;
    }

    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "981bc0c98cdc13ff5303a5c1b0041c07", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "981bc0c98cdc13ff5303a5c1b0041c07");
        }
        // Counts everything the ListView reports, including header and footer views, not only
        // adapter items.
        return getCount();
    }

    @Override
    public void addFooterView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "87f3e8e74608a40c86c94c56d371e3d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "87f3e8e74608a40c86c94c56d371e3d6");
            return;
        }
        super.addFooterView(v);
        // Re-applies the stored adapter so the list rebuilds its item set with the new footer
        // included; with no adapter set yet this passes null.
        setAdapter(adapter);
    }

    @Override
    public boolean removeFooterView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c0b5d6134f65c44d09075f6f195c093e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c0b5d6134f65c44d09075f6f195c093e");
        }
        boolean res = super.removeFooterView(v);
        // Same re-application as in addFooterView, so the removed footer disappears from the
        // displayed items.
        setAdapter(adapter);
        return res;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd7a33fb71797152d925efbdd4a8c107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd7a33fb71797152d925efbdd4a8c107");
            return;
        }
        loadMoreEnabled = enabled;
        if (footerView != null) {
            // Keeps the footer's auto-load setting in step with this flag; with no footer only the
            // flag changes and tryLoadMore still honours it.
            footerView.setAutoLoad(enabled);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "126edcf83114f4494bcc65714a0b2f90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "126edcf83114f4494bcc65714a0b2f90");
            return;
        }
        // Stored so addFooterView and removeFooterView can re-apply the same adapter later.
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * Left empty: loading is checked only when the scroll state changes, not on every scroll
     * frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "ebb77cf71efb1caabd3b27e1f1326b2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, "ebb77cf71efb1caabd3b27e1f1326b2b");
            return;
        }
        // Runs on every state change, including when scrolling stops, so a list that reached the
        // bottom during a drag gets one more check.
        tryLoadMore();
    }

    public void tryLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbc51fe051421d9dfa624e48858a60b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbc51fe051421d9dfa624e48858a60b7");
            return;
        }
        // The checks run cheapest first; a null listener or hasMore() returning false ends the
        // attempt before any layout positions are read.
        if (!loadMoreEnabled) {
            return;
        }
        if (loadState == 1) {
            return;
        }
        if (loadMoreListener == null || !loadMoreListener.hasMore()) {
            return;
        }

        // Both conditions are needed: the last gesture moved the finger up, and the list cannot
        // scroll further down.
        if (isTouchingUp && isListAtBottom()) {
            startLoadMore();
        }
    }

    public boolean isListAtBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dc3dfa57718994f3e519be3fb79de6c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dc3dfa57718994f3e519be3fb79de6c");
        }
        // Example: with 20 rows including footers and the last visible position 17, 17 < 19, so
        // the list is not at the bottom.
        if (getLastVisiblePosition() < getCount() - 1) {
            return false;
        }
        if (this.getChildCount() > 0) {
            View lastChild = this.getChildAt(getChildCount() - 1);
            // A visible last child must end within the list's height; a GONE child's bounds are
            // ignored.
            if (lastChild.getVisibility() != GONE) {
                //没有充满一屏
                return lastChild.getBottom() <= this.getHeight();
            }
        }

        // Reached when there are no children or the last child is GONE, which counts as being at
        // the bottom.
        return true;
    }

    private void startLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f74c3f3ed32da339da3523870e69fa74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f74c3f3ed32da339da3523870e69fa74");
            return;
        }
        // Set before calling the listener, so a re-entrant tryLoadMore during onLoadMore() returns
        // at the loading check.
        loadState = 1;
        if (footerView != null) {
            footerView.showLoading();
        }

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void finishLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad89e374794864e86ac24c32bf45ede4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad89e374794864e86ac24c32bf45ede4");
            return;
        }
        if (footerView != null) {
            // The footer is enabled or disabled according to whether the listener still reports
            // more data; this reads loadMoreListener without a null check.
            footerView.setLoadMoreEnabled(loadMoreListener.hasMore());
        }
        // Clearing the state is what lets the next scroll-state change start another load.
        loadState = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "1fab2232d0f658c84e0da81d3204039d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "1fab2232d0f658c84e0da81d3204039d");
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with the direction reset, so an old upward gesture cannot
                // trigger a load on its own.
                lastTouchY = ev.getY();
                isTouchingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curTouchY = ev.getY();
                // Y grows downward, so a negative difference means the finger moved up; for
                // example, 500 then 480 gives -20 and sets isTouchingUp to true.
                isTouchingUp = (curTouchY - lastTouchY) >= 0 ? false : true;
                lastTouchY = curTouchY;
                break;
            default:
                break;
        }

        // Scrolling itself is left to ListView; this method only observes the direction.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "de0a87544aa9aebda3690ee20d4586d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "de0a87544aa9aebda3690ee20d4586d9");
            return;
        }
        // The child count is read before layout so it can be compared with the count after
        // ListView lays out its children.
        int childCount = getChildCount();
        super.onLayout(changed, l, t, r, b);
        if (childCount != getChildCount() && footerView != null) {
            // Any change in the number of laid-out children makes the footer show its no-more
            // state.
            footerView.showNoMore();
        }
    }


    public void resetLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73ce3fef47c80f74aec9be44aa96ebbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73ce3fef47c80f74aec9be44aa96ebbd");
            return;
        }
        if (footerView != null) {
            // Unlike finishLoadMore, the footer is enabled without asking the listener, and
            // loading can start again.
            footerView.setLoadMoreEnabled(true);
        }
        loadState = 0;
    }

    public ViewGroup getLoadMoreView() {
        // The list itself is the view returned to footers and other ILoadMoreView users.
        return this;
    }

}
