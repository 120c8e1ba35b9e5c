/*
 * Adapts BasePayDialog.OnClickDialogButton to a SetPasswordFragment. The fragment given to create
 * is held in a final field, and a button click calls the static
 * SetPasswordFragment.onDialogConfirm with that fragment and the dialog that was clicked. Each
 * create call makes a new adapter.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$5(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static BasePayDialog.OnClickDialogButton create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$5(setPasswordFragment);
  }

  @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
  public void onClickButton(Dialog dialog) {
    Object[] args = {dialog};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "73af55440ee305a3c9fc384cf2b8a1ca", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "73af55440ee305a3c9fc384cf2b8a1ca");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.onDialogConfirm(this.fragment, dialog);
  }
}
