/*
 * Click listener for the cancel button of MeituanPayManagerAgreementDialog. It keeps only the
 * dialog and, on a click, calls forwardCancelClick, which closes the dialog if it is showing.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MeituanPayManagerAgreementDialog$$Lambda$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MeituanPayManagerAgreementDialog arg$1;

    public MeituanPayManagerAgreementDialog$$Lambda$2(MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog) {
        this.arg$1 = meituanPayManagerAgreementDialog;
    }

    public static View.OnClickListener create(MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog) {
        return new MeituanPayManagerAgreementDialog$$Lambda$2(meituanPayManagerAgreementDialog);
    }

    @Override
    public void onClick(View view) {
        // A redirect found through changeQuickRedirect takes over the click; otherwise the click
        // is forwarded. Exactly one of the two branches runs for each click.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5e72b99ea7214706c11ae395d3da9c58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5e72b99ea7214706c11ae395d3da9c58");
        } else {
            MeituanPayManagerAgreementDialog.forwardCancelClick(this.arg$1, view);
        }
    }
}
