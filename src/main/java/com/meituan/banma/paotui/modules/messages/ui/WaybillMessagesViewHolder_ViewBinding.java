/*
 * Connects the holder's view fields to the row layout by id and routes reorder-button taps to
 * onReorderClicked. The constructor looks up each view with ButterKnife's required-view helpers,
 * which fail when an id is absent or the view has the wrong type. It also keeps the reorder view
 * so that unbind can detach its listener. unbind clears every field and that listener, and a
 * second call throws IllegalStateException.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillMessagesViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WaybillMessagesViewHolder target;
    /**
     * Kept apart from target.reorderButton because unbind nulls that field before it removes the
     * click listener from this view.
     */
    public View reorderView;

    @UiThread
    public WaybillMessagesViewHolder_ViewBinding(final WaybillMessagesViewHolder target, View source) {
        Object[] objArr = {target, source};
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11205981)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11205981);
            return;
        }
        this.target = target;
        target.iconView = Utils.findRequiredViewAsType(source, R.id.item_waybill_message_platform_icon, "field 'iconView'", ImageView.class);
        target.messageInfoView = Utils.findRequiredViewAsType(source, R.id.item_waybill_message_info, "field 'messageInfoView'", TextView.class);
        // The description names both the field and the click method, so a missing view reports
        // both uses.
        View view = Utils.findRequiredView(source, R.id.item_waybill_reorder, "field 'reorderButton' and method 'onReorderClicked'");
        target.reorderButton = view;
        // Both fields hold the same View instance.
        this.reorderView = view;
        // DebouncingOnClickListener drops taps that arrive before its posted re-enable runs, so a
        // quick double tap does not call onReorderClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReorderClicked();
            }
        });
        target.redDotView = Utils.findRequiredView(source, R.id.item_unread_red_dot, "field 'redDotView'");
        target.addressView = Utils.findRequiredViewAsType(source, R.id.item_waybill_address, "field 'addressView'", TextView.class);
        target.receiverNameView = Utils.findRequiredViewAsType(source, R.id.item_waybill_receiver_name, "field 'receiverNameView'", TextView.class);
        target.receiverMobileView = Utils.findRequiredViewAsType(source, R.id.item_waybill_receiver_mobile, "field 'receiverMobileView'", TextView.class);
        target.orderMessageDatetime = Utils.findRequiredViewAsType(source, R.id.order_message_datetime, "field 'orderMessageDatetime'", TextView.class);
        target.receiverNamePhoneContainer = Utils.findRequiredView(source, R.id.receiver_name_phone_container, "field 'receiverNamePhoneContainer'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaybillMessagesViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 272168)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 272168);
            return;
        }
        WaybillMessagesViewHolder target = this.target;
        // A null target means unbind already ran, and control falls through to the throw.
        if (target != null) {
            this.target = null;
            target.iconView = null;
            target.messageInfoView = null;
            target.reorderButton = null;
            target.redDotView = null;
            target.addressView = null;
            target.receiverNameView = null;
            target.receiverMobileView = null;
            target.orderMessageDatetime = null;
            target.receiverNamePhoneContainer = null;
            // Detaching the listener releases the anonymous listener's reference to target.
            this.reorderView.setOnClickListener(null);
            this.reorderView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
