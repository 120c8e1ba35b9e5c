/*
 * Adds a gap of mVerticalSpaceHeight to every RecyclerView item, either below it when hasTop is
 * set or above it otherwise. getItemOffsets reads hasTop on each call, so setHasTop takes effect
 * the next time RecyclerView asks for offsets.
 */
package com.meituan.banma.paotui.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int mVerticalSpaceHeight;
    public boolean hasTop;

    public VerticalSpaceItemDecoration(int mVerticalSpaceHeight) {

        if (PatchProxy.isSupport(new Object[]{new Integer(mVerticalSpaceHeight)}, this, changeQuickRedirect, 1935401)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mVerticalSpaceHeight)}, this, changeQuickRedirect, 1935401);
            return;
        }

        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
    }

    public void setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 13291176)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 13291176);
            return;
        }
        // Only one side of outRect is set, and every item, first and last included, gets the gap;
        // a height of 16 with hasTop false puts 16 above each item.
        if (hasTop) {
            outRect.bottom = mVerticalSpaceHeight;
        } else {
            outRect.top = mVerticalSpaceHeight;
        }
    }
}
