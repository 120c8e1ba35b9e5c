/*
 * Connects clicks on the R.id.create_new view to TicketListFragment.toFeedback through a
 * debouncing listener, and detaches it on unbind. It sets no field in the fragment; it keeps only
 * the target and the clicked view so unbind can remove the listener.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TicketListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TicketListFragment target;
    public View createNewView;

    @UiThread
    public TicketListFragment_ViewBinding(TicketListFragment ticketListFragment, View view) {
        // super must run first, so the hook check comes after the base bindings are made.
        super(ticketListFragment, view);
        Object[] objArr = new Object[]{ticketListFragment, view};
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1333971)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1333971);
            return;
        }
        this.target = ticketListFragment;
        // Throws, naming the toFeedback method, if the layout lacks R.id.create_new.
        View found = Utils.findRequiredView(view, R.id.create_new, "method 'toFeedback'");
        this.createNewView = found;
        // Repeat clicks arriving before the listener re-enables itself are dropped, so a fast
        // double tap starts toFeedback once.
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ticketListFragment.toFeedback();
            }
        });
    }

    @Override
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketListFragment_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 910583)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 910583);
            return;
        }
        // The first call nulls target, removes the listener, then clears the base bindings; a
        // second call throws IllegalStateException.
        if (this.target != null) {
            this.target = null;
            this.createNewView.setOnClickListener(null);
            this.createNewView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
