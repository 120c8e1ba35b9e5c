/*
 * Handles the "save" button of the save-or-not dialog. It holds both the fragment and the
 * BanksAdapter that onBackPressed captured when it built the dialog, so the ids submitted are read
 * from that adapter. The click goes through forwardSaveClick to submitSelection, which saves
 * locally or sends the ids to the server.
 */
package com.sankuai.conch.discount.selectbanks;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectBankFragment$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SelectBankFragment fragment;
    /**
     * The adapter read at the moment the dialog opened; submitSelection takes its selected ids
     * from it.
     */
    public final BanksAdapter adapter;

    public SelectBankFragment$$Lambda$5(SelectBankFragment selectBankFragment, BanksAdapter banksAdapter) {
        this.fragment = selectBankFragment;
        this.adapter = banksAdapter;
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // A call redirected through accessDispatch never reaches submitSelection.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "7792ddba4b6faf368ed89f6e81041a9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "7792ddba4b6faf368ed89f6e81041a9f");
        } else {
            SelectBankFragment.forwardSaveClick(this.fragment, this.adapter, dialog);
        }
    }

    public static BasePayDialog.OnClickDialogButton createSaveListener(SelectBankFragment selectBankFragment, BanksAdapter banksAdapter) {
        return new SelectBankFragment$$Lambda$5(selectBankFragment, banksAdapter);
    }
}
