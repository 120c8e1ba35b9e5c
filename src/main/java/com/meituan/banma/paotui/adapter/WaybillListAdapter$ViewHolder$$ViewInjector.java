/*
 * Binds and clears the views of a WaybillListAdapter row holder. inject looks up each of eleven
 * child views by id in the given source and stores it in the matching holder field. reset sets the
 * same eleven fields back to null. WaybillListAdapter.ViewHolder reaches inject through
 * ButterKnife.inject when a row is first inflated.
 */
package com.meituan.banma.paotui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillListAdapter$ViewHolder$$ViewInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(ButterKnife.Finder finder, WaybillListAdapter.ViewHolder target, Object source) {
        // The guard is inverted compared with the other methods: the binding runs when no redirect
        // exists or PatchProxy declines, and only otherwise is the call delegated.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5586)) {
            // findRequiredView fails when the id is missing from the layout, and the quoted field
            // name is what its error names. Each cast must match the view type in the layout, or a
            // ClassCastException follows.
            target.waybillSeq = (TextView) finder.findRequiredView(source, R.id.waybill_seq, "field 'waybillSeq'");
            target.waybillAddress = (TextView) finder.findRequiredView(source, R.id.waybill_address, "field 'waybillAddress'");
            target.waybillUsernameAndPhone = (TextView) finder.findRequiredView(source, R.id.waybill_username_and_phone, "field 'waybillUsernameAndPhone'");
            target.waybillAmount = (TextView) finder.findRequiredView(source, R.id.waybill_amount, "field 'waybillAmount'");
            target.waybillCtime = (TextView) finder.findRequiredView(source, R.id.waybill_ctime, "field 'waybillCtime'");
            target.waybillAddressInfo = (LinearLayout) finder.findRequiredView(source, R.id.waybill_address_info, "field 'waybillAddressInfo'");
            target.rightArrow = (ImageView) finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'");
            target.prebookIcon = (ImageView) finder.findRequiredView(source, R.id.prebook_icon, "field 'prebookIcon'");
            target.expectDeliveryTime = (TextView) finder.findRequiredView(source, R.id.expect_delivery_time, "field 'expectDeliveryTime'");
            target.expectView = (LinearLayout) finder.findRequiredView(source, R.id.expect_view, "field 'expectView'");
            target.addressView = (RelativeLayout) finder.findRequiredView(source, R.id.address_view, "field 'addressView'");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5586);
    }

    public static void reset(WaybillListAdapter.ViewHolder target) {
        // Nulling every field drops the holder's references to the row's views; unlike inject, no
        // redirect check is made here.
        target.waybillSeq = null;
        target.waybillAddress = null;
        target.waybillUsernameAndPhone = null;
        target.waybillAmount = null;
        target.waybillCtime = null;
        target.waybillAddressInfo = null;
        target.rightArrow = null;
        target.prebookIcon = null;
        target.expectDeliveryTime = null;
        target.expectView = null;
        target.addressView = null;
    }
}
