/*
 * Binds a fragment and a SelectBankDialogFragment into a Runnable that calls
 * VerifyPasswordFragment.runSelectBankDialogTask when run. Both references are fixed at
 * construction through lambdaFactory$. The task therefore acts on the dialog that existed when it
 * was created, not on whichever dialog is current when it runs.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    public final SelectBankDialogFragment selectBankDialogFragment;

    public VerifyPasswordFragment$$Lambda$12(VerifyPasswordFragment verifyPasswordFragment, SelectBankDialogFragment selectBankDialogFragment) {
        this.fragment = verifyPasswordFragment;
        this.selectBankDialogFragment = selectBankDialogFragment;
    }

    public static Runnable lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, SelectBankDialogFragment selectBankDialogFragment) {
        return new VerifyPasswordFragment$$Lambda$12(verifyPasswordFragment, selectBankDialogFragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        // There are no arguments to forward, so PatchProxy receives an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch replacement is present, it runs in place of the delegation below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03084404d6b9127412b542bd7f894a24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03084404d6b9127412b542bd7f894a24");
        } else {
            // The fragment and dialog are passed in the order they were captured.
            VerifyPasswordFragment.runSelectBankDialogTask(this.fragment, this.selectBankDialogFragment);
        }
    }
}
