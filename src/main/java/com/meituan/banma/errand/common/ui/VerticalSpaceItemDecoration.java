/*
 * Adds a fixed vertical gap to RecyclerView items by filling the offset rectangle that
 * RecyclerView passes to getItemOffsets. The constructor stores the gap, and the public atBottom
 * flag picks which side of each item gets it. Both fields are read on every call, so later changes
 * apply to later calls. Each method first asks PatchProxy.isSupport whether to redirect, and if so
 * it returns the result of PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.banma.errand.common.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int space;
    /**
     * Defaults to false, so the gap goes above each item unless a caller sets this after
     * construction.
     */
    public boolean atBottom;

    public VerticalSpaceItemDecoration(int space) {
        Object[] objArr = {new Integer(space)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d48b7b436f4902b33533e51cf38cf063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d48b7b436f4902b33533e51cf38cf063");
            return;
        }
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8927b8a63725aa44696a16b74d357ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8927b8a63725aa44696a16b74d357ff6");
            return;
        }
        // Only one edge is written. With space 16 and atBottom false, every item, the first one
        // included, gets 16 above it, and the bottom keeps whatever value the rect already had.
        if (atBottom) {
            outRect.bottom = space;
        } else {
            outRect.top = space;
        }
    }
}
