/*
 * Adapts BasePayDialog.OnClickDialogButton to the static SetPasswordFragment.handleDialogClick. It
 * holds no fragment or other state, so the single shared instance is built when the class loads,
 * and create returns that same object every time. The clicked dialog is passed straight through.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final SetPasswordFragment$$Lambda$4 instance = new SetPasswordFragment$$Lambda$4();

  public static BasePayDialog.OnClickDialogButton create() {
    return instance;
  }

  @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
  public void onClickButton(Dialog dialog) {
    Object[] args = {dialog};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d75762ee1d49829eb723dec0141de446", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d75762ee1d49829eb723dec0141de446");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.handleDialogClick(dialog);
  }
}
