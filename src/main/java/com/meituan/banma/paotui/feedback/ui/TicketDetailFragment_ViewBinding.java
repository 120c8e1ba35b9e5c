/*
 * Binds TicketDetailFragment's views in the ButterKnife style: the constructor finds R.id.status
 * in the root view, stores it in the fragment's statusView and routes its clicks to onReply, and
 * unbind undoes both. The binding keeps the fragment and the clicked view so unbind can clear
 * them.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseRecyclerViewFragment_ViewBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TicketDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TicketDetailFragment target;
    public View statusClickView;

    @UiThread
    public TicketDetailFragment_ViewBinding(TicketDetailFragment ticketDetailFragment, View view) {
        super(ticketDetailFragment, view);
        // super must run first, so the hook check comes after the base bindings are made.
        Object[] objArr = new Object[]{ticketDetailFragment, view};
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1995687)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1995687);
            return;
        }
        this.target = ticketDetailFragment;
        // findRequiredView throws, naming the field and method, if R.id.status is absent, so the
        // layout must contain it.
        View found = Utils.findRequiredView(view, R.id.status, "field 'statusView' and method 'onReply'");
        ticketDetailFragment.statusView = Utils.castView(found, R.id.status, "field 'statusView'", TextView.class);
        this.statusClickView = found;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a fast double tap reaches onReply once.
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ticketDetailFragment.onReply();
            }
        });
    }

    @Override
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TicketDetailFragment_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14891078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14891078);
            return;
        }
        // The first call clears the field, detaches the listener, then clears the base bindings; a
        // second call finds target null and throws IllegalStateException.
        TicketDetailFragment ticketDetailFragment = this.target;
        if (ticketDetailFragment != null) {
            this.target = null;
            ticketDetailFragment.statusView = null;
            this.statusClickView.setOnClickListener(null);
            this.statusClickView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
