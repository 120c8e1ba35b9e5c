/*
 * Packages a call to VerifyPasswordFragment.finishSelectBankDialogTask for a given fragment and
 * SelectBankDialogFragment as a Runnable. lambdaFactory$ captures both references at creation.
 * When the Runnable fires, PatchProxy is consulted first, and the fragment method is called only
 * if no replacement handles it.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$13 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    /**
     * Captured once and never reassigned; the task acts on this dialog even if another one has
     * been shown since.
     */
    public final SelectBankDialogFragment selectBankDialogFragment;

    public VerifyPasswordFragment$$Lambda$13(VerifyPasswordFragment verifyPasswordFragment, SelectBankDialogFragment selectBankDialogFragment) {
        this.fragment = verifyPasswordFragment;
        this.selectBankDialogFragment = selectBankDialogFragment;
    }

    public static Runnable lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, SelectBankDialogFragment selectBankDialogFragment) {
        return new VerifyPasswordFragment$$Lambda$13(verifyPasswordFragment, selectBankDialogFragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The array is empty because run has no parameters.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A true result means the replacement ran, and the finish call below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f43dacd653cadbba87ba5a578140bfe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f43dacd653cadbba87ba5a578140bfe7");
        } else {
            VerifyPasswordFragment.finishSelectBankDialogTask(this.fragment, this.selectBankDialogFragment);
        }
    }
}
