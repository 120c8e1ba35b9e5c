/*
 * Adapts BasePayDialog.OnClickDialogButton to a SetPasswordFragment. The fragment given to create
 * is held in a final field, and a button click calls the static SetPasswordFragment.onDialogCancel
 * with that fragment and the dialog that was clicked. Each create call makes a new adapter.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$6 implements BasePayDialog.OnClickDialogButton {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$6(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static BasePayDialog.OnClickDialogButton create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$6(setPasswordFragment);
  }

  @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
  public void onClickButton(Dialog dialog) {
    Object[] args = {dialog};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "74531c0382bee0911a2bfd3b6799c1c7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "74531c0382bee0911a2bfd3b6799c1c7");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.onDialogCancel(this.fragment, dialog);
  }
}
