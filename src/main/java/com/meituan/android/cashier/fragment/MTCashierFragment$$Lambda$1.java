/*
 * Binds a click on a view to MTCashierFragment.onHeadNoticeClick, carrying a fragment, a HashMap
 * and a HeadNotice that are captured when the listener is made. lambdaFactory$ builds the
 * listener, and onClick later forwards the three stored values along with the clicked view. Both
 * methods first ask the Robust redirect whether a replacement body is installed. If one is, the
 * call goes there and the local body is skipped.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class MTCashierFragment$$Lambda$1 implements android.view.View.OnClickListener {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final MTCashierFragment fragment;
  /**
   * Raw HashMap, passed on as received; nothing here reads or changes it.
   */
  private final HashMap params;
  private final HeadNotice headNotice;

  public MTCashierFragment$$Lambda$1(MTCashierFragment fragment, HashMap hashMap, HeadNotice headNotice) {
    this.fragment = fragment;
    this.params = hashMap;
    this.headNotice = headNotice;
  }

  /**
   * Returns a new listener on each call, so every listener keeps its own captured fragment, map
   * and notice.
   */
  public static android.view.View.OnClickListener lambdaFactory$(MTCashierFragment fragment, HashMap hashMap, HeadNotice headNotice) {
    if (PatchProxy.isSupport(new Object[]{fragment, hashMap, headNotice}, null, changeQuickRedirect, true, "266d06d4b53fa6e9929d812eb7d1a565", 4611686018427387904L, new Class[]{MTCashierFragment.class, HashMap.class, HeadNotice.class}, android.view.View.OnClickListener.class)) {
      return (android.view.View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment, hashMap, headNotice}, null, changeQuickRedirect, true, "266d06d4b53fa6e9929d812eb7d1a565", new Class[]{MTCashierFragment.class, HashMap.class, HeadNotice.class}, android.view.View.OnClickListener.class);
    }
    return new MTCashierFragment$$Lambda$1(fragment, hashMap, headNotice);
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1d2627acfed8c52421cc222d2076ab91", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1d2627acfed8c52421cc222d2076ab91", new Class[]{View.class}, Void.TYPE);
      return;
    }
    // The captured values go first, in constructor order, and the clicked view goes last.
    MTCashierFragment.onHeadNoticeClick(this.fragment, this.params, this.headNotice, view);
  }
}
