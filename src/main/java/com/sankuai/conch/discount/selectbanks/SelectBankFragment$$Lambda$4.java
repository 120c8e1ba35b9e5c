/*
 * Handles the "not save" button of the save-or-not dialog that onBackPressed builds when the
 * selection has changed. Pressing the button reaches forwardNotSaveClick, which closes the
 * activity without storing or submitting the edited selection.
 */
package com.sankuai.conch.discount.selectbanks;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectBankFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SelectBankFragment fragment;

    public SelectBankFragment$$Lambda$4(SelectBankFragment selectBankFragment) {
        this.fragment = selectBankFragment;
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // When changeQuickRedirect takes this call, accessDispatch handles it and
        // forwardNotSaveClick is not reached.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "4f02ecb359f8e966aee5b8aea0415029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "4f02ecb359f8e966aee5b8aea0415029");
        } else {
            SelectBankFragment.forwardNotSaveClick(this.fragment, dialog);
        }
    }

    /**
     * onBackPressed calls this factory so the dialog button is bound to this fragment instance.
     */
    public static BasePayDialog.OnClickDialogButton createCancelListener(SelectBankFragment selectBankFragment) {
        return new SelectBankFragment$$Lambda$4(selectBankFragment);
    }
}
