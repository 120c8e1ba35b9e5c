/*
 * Makes a click listener that forwards to the static MTCashierFragment.onPopupClick, passing a
 * PopupWindow captured at creation and the clicked view. No fragment is held, so the listener
 * depends only on the popup it was built for. lambdaFactory$ creates one listener per call. Both
 * it and onClick give way to an installed Robust redirect before running their own body.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$5 implements android.view.View.OnClickListener {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The popup this listener belongs to, fixed for the listener's whole lifetime.
   */
  private final PopupWindow popupWindow;

  public MTCashierFragment$$Lambda$5(PopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  public static android.view.View.OnClickListener lambdaFactory$(PopupWindow popupWindow) {
    if (PatchProxy.isSupport(new Object[]{popupWindow}, null, changeQuickRedirect, true, "a0f4a15858049cf70f8696736edcc280", 4611686018427387904L, new Class[]{PopupWindow.class}, android.view.View.OnClickListener.class)) {
      return (android.view.View.OnClickListener) PatchProxy.accessDispatch(new Object[]{popupWindow}, null, changeQuickRedirect, true, "a0f4a15858049cf70f8696736edcc280", new Class[]{PopupWindow.class}, android.view.View.OnClickListener.class);
    }
    return new MTCashierFragment$$Lambda$5(popupWindow);
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "95b60994ae851ee092eb2379f7815a8f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "95b60994ae851ee092eb2379f7815a8f", new Class[]{View.class}, Void.TYPE);
    } else {
      // The popup goes first and the clicked view second.
      MTCashierFragment.onPopupClick(this.popupWindow, view);
    }
  }
}
