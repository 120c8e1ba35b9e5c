/*
 * Click listener for the confirm button of MeituanPayManagerAgreementDialog. It holds the dialog
 * and the SupplementAgreementInfo the buttons were bound with. On a click it passes both, plus the
 * clicked view, to the dialog's static forwardConfirmClick, which calls the private
 * onConfirmClick.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.view.View;

import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MeituanPayManagerAgreementDialog$$Lambda$1 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MeituanPayManagerAgreementDialog arg$1;
    public final SupplementAgreementInfo arg$2;

    public MeituanPayManagerAgreementDialog$$Lambda$1(MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog, SupplementAgreementInfo supplementAgreementInfo) {
        this.arg$1 = meituanPayManagerAgreementDialog;
        this.arg$2 = supplementAgreementInfo;
    }

    /**
     * Factory called from bindAgreementInfo. Each call returns a new listener, so the listener
     * always carries the info that was current when the buttons were bound.
     */
    public static View.OnClickListener create(MeituanPayManagerAgreementDialog meituanPayManagerAgreementDialog, SupplementAgreementInfo supplementAgreementInfo) {
        return new MeituanPayManagerAgreementDialog$$Lambda$1(meituanPayManagerAgreementDialog, supplementAgreementInfo);
    }

    @Override
    public void onClick(View view) {
        // If PatchProxy.isSupport finds a redirect registered in changeQuickRedirect, the click
        // goes through accessDispatch and the forward below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d0b631e571a46ddf20316e791e02aff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d0b631e571a46ddf20316e791e02aff7");
            return;
        }
        MeituanPayManagerAgreementDialog.forwardConfirmClick(this.arg$1, this.arg$2, view);
    }
}
