/*
 * Pull-to-refresh list view whose loading views are PtLoadingLayout and whose library indicator is
 * hidden. Each constructor calls the superclass and then init. createLoadingView builds a
 * PtLoadingLayout for whatever mode it is given. Three static data-binding adapters let layouts
 * set the two-sided refresh listener, the refresh mode and a completion flag from XML attributes.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PtPullToRefreshListView extends PullToRefreshListView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PtPullToRefreshListView(Context context) {
        super(context);
        // If a patch handles the constructor, init is skipped along with the rest of the body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11817377)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11817377);
            return;
        }
        init();
    }

    public PtPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16072739)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect,
                    16072739);
            return;
        }
        init();
    }

    public PtPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, 14105646)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect,
                    14105646);
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 679394)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 679394);
            return;
        }

        // Every constructor path hides the pull indicator here.
        setShowIndicator(false);
    }

    @Override
    public LoadingView createLoadingView(Context context, Mode mode, TypedArray attrs) {
        if (PatchProxy.isSupport(new Object[]{context, mode, attrs}, this, changeQuickRedirect, 16376652)) {
            return (LoadingView) PatchProxy.accessDispatch(new Object[]{context, mode, attrs}, this,
                    changeQuickRedirect, 16376652);
        }
        // The mode is passed through: PULL_UP_TO_REFRESH yields the footer layout with its text
        // line, and any other mode yields the header.
        return new PtLoadingLayout(context, mode, attrs);
    }

    /**
     * Maps the ptOnRefreshListener2 layout attribute to setOnRefreshListener.
     */
    @BindingAdapter(value = {"ptOnRefreshListener2"})
    public static void bindOnRefreshListener2(PtPullToRefreshListView ptrListView,
            PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2) {
        // The adapters are static, so PatchProxy gets null in place of an instance.
        if (PatchProxy.isSupport(new Object[]{ptrListView, refreshListener2}, null,
                changeQuickRedirect, 3469592)) {
            PatchProxy.accessDispatch(new Object[]{ptrListView, refreshListener2}, null, changeQuickRedirect,
                    3469592);
        } else {
            ptrListView.setOnRefreshListener(refreshListener2);
        }
    }

    /**
     * Maps the ptPullToRefreshListViewMode attribute straight to setMode.
     */
    @BindingAdapter(value = {"ptPullToRefreshListViewMode"})
    public static void bindRefreshMode(PtPullToRefreshListView ptrListView, Mode mode) {
        if (PatchProxy.isSupport(new Object[]{ptrListView, mode}, null, changeQuickRedirect, 9445332)) {
            PatchProxy.accessDispatch(new Object[]{ptrListView, mode}, null, changeQuickRedirect,
                    9445332);
        } else {
            ptrListView.setMode(mode);
        }
    }

    /**
     * requireAll is true with a single attribute, so the adapter runs whenever refreshCompleted is
     * bound.
     */
    @BindingAdapter(value = {"refreshCompleted"}, requireAll = true)
    public static void bindRefreshCompleteCommand(PtPullToRefreshListView ptrListView,
            boolean refreshCompleted) {
        if (PatchProxy.isSupport(new Object[]{ptrListView, new Byte(refreshCompleted ? (byte) 1
                : (byte) 0)}, null, changeQuickRedirect, 7337737)) {
            PatchProxy.accessDispatch(new Object[]{ptrListView, new Byte(refreshCompleted ? (byte) 1
                    : (byte) 0)}, null, changeQuickRedirect, 7337737);
            return;
        }

        // Only true ends the refresh; false does nothing, so a running refresh continues.
        if (refreshCompleted) {
            ptrListView.onRefreshComplete();
        }
    }
}
