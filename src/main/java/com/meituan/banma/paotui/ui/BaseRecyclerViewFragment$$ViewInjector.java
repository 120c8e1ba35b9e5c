/*
 * Looks up the fragment's list, loading layout and pull-to-refresh container by resource id and
 * stores them in its fields. Each lookup is marked required, and the label names the field to
 * report if the view is absent.
 */
package com.meituan.banma.paotui.ui;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;

public class BaseRecyclerViewFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BaseRecyclerViewFragment target, Object source) {
        target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.loadingLayout = (com.meituan.banma.paotui.ui.LoadingLayout) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.pull = (in.srain.cube.views.ptr.PtrFrameLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'pull'");
    }

    /**
     * Nulls all three view fields again, so the fragment keeps no references to them; the refresh
     * handler in the fragment checks for a null pull for this reason.
     */
    public static void reset(BaseRecyclerViewFragment target) {
        target.recyclerView = null;
        target.loadingLayout = null;
        target.pull = null;
    }
}
