/*
 * Binds the twelve view fields of WaybillListAdapter.ViewHolder to children of an inflated item
 * row and later clears them again. inject looks up each child by resource id through the
 * ButterKnife Finder and casts it to the field's widget type, and reset sets the same twelve
 * fields back to null. Each method first asks PatchProxy whether a patch is registered on
 * changeQuickRedirect. If one is, the method hands the call to PatchProxy.accessDispatch instead
 * of running its own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillListAdapter$ViewHolder$$ViewInjector {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; a method runs its own
     * body only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaybillListAdapter$ViewHolder$$ViewInjector() {
        // The constructor has no work of its own; it only forwards to a patch when one is
        // reported.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b9f1a4915db3b06f1f875182dda58be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b9f1a4915db3b06f1f875182dda58be", new Class[0], Void.TYPE);
        }
    }

    /**
     * obj is the row view the Finder searches. ButterKnife.inject(this, view) in the view holder's
     * constructor is what reaches this method.
     */
    public static void inject(ButterKnife.Finder finder, WaybillListAdapter.ViewHolder viewHolder, Object obj) {
        // Each cast assumes the layout gives that id the matching widget type; any other type
        // throws ClassCastException at bind time.
        if (!PatchProxy.isSupport(new Object[]{finder, viewHolder, obj}, null, changeQuickRedirect, true, "a9c95e497dbf8ca98b4b0cca5863d75a", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, WaybillListAdapter.ViewHolder.class, Object.class}, Void.TYPE)) {
            // findRequiredView fails instead of returning null when the id is absent, and the
            // quoted text is what its error names; fields assigned before the failing lookup stay
            // set.
            viewHolder.waybillSeqView = (TextView) finder.findRequiredView(obj, R.id.waybill_seq, "field 'waybillSeq'");
            viewHolder.waybillAddressView = (TextView) finder.findRequiredView(obj, R.id.waybill_address, "field 'waybillAddress'");
            viewHolder.waybillUsernameAndPhoneView = (TextView) finder.findRequiredView(obj, R.id.waybill_username_and_phone, "field 'waybillUsernameAndPhone'");
            viewHolder.waybillAmountView = (TextView) finder.findRequiredView(obj, R.id.waybill_amount, "field 'waybillAmount'");
            viewHolder.waybillCtimeView = (TextView) finder.findRequiredView(obj, R.id.waybill_ctime, "field 'waybillCtime'");
            viewHolder.waybillAddressInfoLayout = (LinearLayout) finder.findRequiredView(obj, R.id.waybill_address_info, "field 'waybillAddressInfo'");
            viewHolder.rightArrowView = (ImageView) finder.findRequiredView(obj, R.id.right_arrow, "field 'rightArrow'");
            viewHolder.preBookIconView = (ImageView) finder.findRequiredView(obj, R.id.prebook_icon, "field 'preBookIcon'");
            viewHolder.expectDeliveryTimeView = (TextView) finder.findRequiredView(obj, R.id.expect_delivery_time, "field 'expectDeliveryTime'");
            viewHolder.expectViewLayout = (LinearLayout) finder.findRequiredView(obj, R.id.expect_view, "field 'expectView'");
            viewHolder.addressViewLayout = (RelativeLayout) finder.findRequiredView(obj, R.id.address_view, "field 'addressView'");
            viewHolder.relatedOrderStatusView = (TextView) finder.findRequiredView(obj, R.id.related_order_status, "field 'relatedOrderStatusView'");
            // Returning here keeps the patch dispatch below from also running after a normal bind.
            return;
        }
        // Reached only when a patch is reported, so the fields are left to whatever the patch
        // does.
        PatchProxy.accessDispatch(new Object[]{finder, viewHolder, obj}, null, changeQuickRedirect, true, "a9c95e497dbf8ca98b4b0cca5863d75a", new Class[]{ButterKnife.Finder.class, WaybillListAdapter.ViewHolder.class, Object.class}, Void.TYPE);
    }

    /**
     * Drops every reference inject stored, so the holder no longer points at the row's views;
     * reading any of these fields afterwards gives null until inject runs again.
     */
    public static void reset(WaybillListAdapter.ViewHolder viewHolder) {
        if (!PatchProxy.isSupport(new Object[]{viewHolder}, null, changeQuickRedirect, true, "5a15209c6e3d3c78ad23c1a3a92cbadc", 4611686018427387904L, new Class[]{WaybillListAdapter.ViewHolder.class}, Void.TYPE)) {
            viewHolder.waybillSeqView = null;
            viewHolder.waybillAddressView = null;
            viewHolder.waybillUsernameAndPhoneView = null;
            viewHolder.waybillAmountView = null;
            viewHolder.waybillCtimeView = null;
            viewHolder.waybillAddressInfoLayout = null;
            viewHolder.rightArrowView = null;
            viewHolder.preBookIconView = null;
            viewHolder.expectDeliveryTimeView = null;
            viewHolder.expectViewLayout = null;
            viewHolder.addressViewLayout = null;
            viewHolder.relatedOrderStatusView = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{viewHolder}, null, changeQuickRedirect, true, "5a15209c6e3d3c78ad23c1a3a92cbadc", new Class[]{WaybillListAdapter.ViewHolder.class}, Void.TYPE);
    }
}
