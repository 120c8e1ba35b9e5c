/*
 * Binds and unbinds the list view of RelatedQuickOrderListActivity. inject looks up the required
 * RecyclerView with id recycler_view through the given finder and stores it in the activity's
 * mRecyclerView field. reset sets that field back to null. Each method first asks PatchProxy
 * whether it supports the call; if it does, the arguments go to accessDispatch instead of the
 * method's own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RelatedQuickOrderListActivity$$ViewInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelatedQuickOrderListActivity$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58c5a0843a25cd7465b8293e4a4e116b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58c5a0843a25cd7465b8293e4a4e116b", new Class[0], Void.TYPE);
        }
    }

    public static void inject(ButterKnife.Finder finder, RelatedQuickOrderListActivity target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "39479805b022d47a0f0ac9eaa3e32db7", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, RelatedQuickOrderListActivity.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "39479805b022d47a0f0ac9eaa3e32db7", new Class[]{ButterKnife.Finder.class, RelatedQuickOrderListActivity.class, Object.class}, Void.TYPE);
            // This return skips the lookup, so in the dispatched case mRecyclerView is set only if
            // the dispatched code sets it.
            return;
        }
        // The field description lets ButterKnife name the missing field when the layout has no
        // recycler_view. onCreate calls ButterKnife.inject(this) right after setContentView, so
        // the id must exist in activity_related_quick_order_list.
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    }

    public static void reset(RelatedQuickOrderListActivity target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "48983dfdf5102ee8d98749620fade6e0", 4611686018427387904L, new Class[]{RelatedQuickOrderListActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "48983dfdf5102ee8d98749620fade6e0", new Class[]{RelatedQuickOrderListActivity.class}, Void.TYPE);
        } else {
            target.mRecyclerView = null;
        }
    }
}
