/*
 * Wires the views of a feedback ticket row into a TicketListAdapter.ViewHolder and later releases
 * them. The constructor looks up five required TextViews by id in the row's root view and stores
 * each one in the matching holder field. unbind nulls those same fields and drops the held target.
 * unbind can run only once per binding, because a second call finds target null and throws.
 */
package com.meituan.banma.paotui.feedback.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TicketListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holder being bound. The constructor sets it and unbind nulls it, and unbind uses that null
     * to detect a repeat call.
     */
    public TicketListAdapter.ViewHolder target;

    @UiThread
    public TicketListAdapter$ViewHolder_ViewBinding(TicketListAdapter.ViewHolder target, View source) {
        // When PatchProxy reports a patch for this constructor, the patch handles the call and no
        // views are looked up.
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 822459)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 822459);
            return;
        }
        this.target = target;
        // findRequiredViewAsType throws if an id is absent from the row layout, so every id listed
        // here must exist in that layout.
        target.type = Utils.findRequiredViewAsType(source, R.id.feedback_list_type, "field 'type'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.feedback_list_content, "field 'content'", TextView.class);
        target.isReply = Utils.findRequiredViewAsType(source, R.id.feedback_list_reply, "field 'isReply'", TextView.class);
        target.cTime = Utils.findRequiredViewAsType(source, R.id.feedback_list_ctime, "field 'cTime'", TextView.class);
        target.newCountView = Utils.findRequiredViewAsType(source, R.id.new_count, "field 'newCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5398680)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5398680);
            return;
        }
        TicketListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call reaches the exception
        // above.
        this.target = null;
        target.type = null;
        target.content = null;
        target.isReply = null;
        target.cTime = null;
        target.newCountView = null;
    }
}
