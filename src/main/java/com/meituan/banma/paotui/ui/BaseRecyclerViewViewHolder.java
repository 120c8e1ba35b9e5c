/*
 * A base holder for BaseRecyclerViewAdapter: the adapter passes one item to bindData, which does
 * nothing unless a subclass overrides it.
 */
package com.meituan.banma.paotui.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecyclerViewViewHolder<T> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseRecyclerViewViewHolder(View itemView) {
        super(itemView);
        // The patch check comes after super(itemView), because a Java constructor must call super
        // first.
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 808945)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 808945);
        }
    }

    public void bindData(T data) {
    }
}
