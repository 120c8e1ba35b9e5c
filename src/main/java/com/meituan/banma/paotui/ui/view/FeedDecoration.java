/*
 * Gives every item in a RecyclerView a bottom offset of one pixel, which leaves a one-pixel gap
 * below each row. The left, top and right offsets are not touched.
 */
package com.meituan.banma.paotui.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The offset is in pixels, so the gap stays one pixel on every screen density.
     */
    public static final int mVerticalSpaceHeight = 1;

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and no offset is set
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12354994)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12354994);
            return;
        }
        recyclerView.getChildAdapterPosition(view);
        // The same offset applies at every position, including the last item.
        rect.bottom = mVerticalSpaceHeight;
    }
}
