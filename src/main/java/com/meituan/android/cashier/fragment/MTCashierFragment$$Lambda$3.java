/*
 * Supplies a dialog button handler that forwards the clicked Dialog to the static
 * MTCashierFragment.onDialogButtonClick. It captures nothing, so a single shared instance is
 * created in the static initializer, and lambdaFactory$ hands out that same object on every call.
 * The initializer, the factory and onClickButton each yield to an installed Robust redirect before
 * running their own body.
 */
package com.meituan.android.cashier.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$3 implements BasePayDialog.OnClickDialogButton {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Shared by every caller of lambdaFactory$. Sharing works because the class holds no per-call
   * state.
   */
  private static MTCashierFragment$$Lambda$3 instance;

  static {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3714be734b2c4b944d0627d67a163440", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3714be734b2c4b944d0627d67a163440", new Class[0], Void.TYPE);
    } else {
      instance = new MTCashierFragment$$Lambda$3();
    }
  }

  public static BasePayDialog.OnClickDialogButton lambdaFactory$() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "851496b86f27edece0aa1f9e4f83c869", 4611686018427387904L, new Class[0], BasePayDialog.OnClickDialogButton.class)) {
      return (BasePayDialog.OnClickDialogButton) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "851496b86f27edece0aa1f9e4f83c869", new Class[0], BasePayDialog.OnClickDialogButton.class);
    }
    return instance;
  }

  @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
  public void onClickButton(Dialog dialog) {
    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "669543dec7b213403c1ee0f22af9cbc7", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "669543dec7b213403c1ee0f22af9cbc7", new Class[]{Dialog.class}, Void.TYPE);
    } else {
      // Only the dialog is passed on. No fragment reference is held here, so this handler has no
      // fragment instance to act on.
      MTCashierFragment.onDialogButtonClick(dialog);
    }
  }
}
