/*
 * Wraps a click handler that forwards to MTCashierFragment.onNoticeViewClick. It passes the
 * fragment and target view captured at creation, plus the view that was actually clicked.
 * lambdaFactory$ creates one listener per call, and onClick does the forwarding. Each of them
 * first yields to an installed Robust redirect and returns without running the local body when the
 * redirect takes the call.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$2 implements android.view.View.OnClickListener {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final MTCashierFragment fragment;
  /**
   * Fixed when the listener is built. It may differ from the view passed to onClick, which is the
   * one the click landed on.
   */
  private final View targetView;

  public MTCashierFragment$$Lambda$2(MTCashierFragment fragment, View view) {
    this.fragment = fragment;
    this.targetView = view;
  }

  public static android.view.View.OnClickListener lambdaFactory$(MTCashierFragment fragment, View view) {
    if (PatchProxy.isSupport(new Object[]{fragment, view}, null, changeQuickRedirect, true, "32a7b9cc6813a18f2a5c37907a960f4f", 4611686018427387904L, new Class[]{MTCashierFragment.class, View.class}, android.view.View.OnClickListener.class)) {
      return (android.view.View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment, view}, null, changeQuickRedirect, true, "32a7b9cc6813a18f2a5c37907a960f4f", new Class[]{MTCashierFragment.class, View.class}, android.view.View.OnClickListener.class);
    }
    return new MTCashierFragment$$Lambda$2(fragment, view);
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b7dcefd083d51aae26baa400abae65ca", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b7dcefd083d51aae26baa400abae65ca", new Class[]{View.class}, Void.TYPE);
      return;
    }
    MTCashierFragment.onNoticeViewClick(this.fragment, this.targetView, view);
  }
}
