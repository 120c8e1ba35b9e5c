/*
 * Binds the five text fields of RelatedOrderVH to views in one list row, and nulls the same five
 * fields in reset. inject runs through ButterKnife from the holder's constructor, before bindData
 * can write any text into those fields.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RelatedOrderVH$$ViewInjector {
    /**
     * Patch hook checked at the top of each method: when PatchProxy.isSupport accepts a call,
     * accessDispatch handles it and the lookups or clears below are skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelatedOrderVH$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cb7c86fbfc09fbccc6257a689339170", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cb7c86fbfc09fbccc6257a689339170", new Class[0], Void.TYPE);
        }
    }

    /**
     * source is the row's item view, passed from RelatedOrderVH's constructor.
     */
    public static void inject(ButterKnife.Finder finder, RelatedOrderVH target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "cb936bc752d8bc602ac8aa0a9773d4bf", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, RelatedOrderVH.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "cb936bc752d8bc602ac8aa0a9773d4bf", new Class[]{ButterKnife.Finder.class, RelatedOrderVH.class, Object.class}, Void.TYPE);
            return;
        }
        // Each lookup is required, so a row layout missing any of these five ids fails here rather
        // than leaving a null field for bindData.
        target.orderInfoView = (TextView) finder.findRequiredView(source, R.id.order_info, "field 'orderInfoView'");
        target.orderStatusView = (TextView) finder.findRequiredView(source, R.id.order_status, "field 'orderStatusView'");
        target.orderAddressView = (TextView) finder.findRequiredView(source, R.id.order_address, "field 'orderAddressView'");
        target.nameAndMobileView = (TextView) finder.findRequiredView(source, R.id.order_receiver_name_and_mobile, "field 'nameAndMobileView'");
        target.orderCreateTimeView = (TextView) finder.findRequiredView(source, R.id.order_create_time, "field 'orderCreateTimeView'");
    }

    public static void reset(RelatedOrderVH target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "0af7af2fca0906e0ee9c492899759f74", 4611686018427387904L, new Class[]{RelatedOrderVH.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "0af7af2fca0906e0ee9c492899759f74", new Class[]{RelatedOrderVH.class}, Void.TYPE);
            return;
        }
        // Nulling the fields only drops references; the views keep whatever text bindData last
        // set.
        target.orderInfoView = null;
        target.orderStatusView = null;
        target.orderAddressView = null;
        target.nameAndMobileView = null;
        target.orderCreateTimeView = null;
    }
}
