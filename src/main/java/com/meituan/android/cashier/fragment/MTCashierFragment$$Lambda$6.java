/*
 * Provides a touch listener that hands each touch to the static MTCashierFragment.onTouchConsume
 * and returns its boolean result. It captures nothing, so one instance is created in the static
 * initializer and lambdaFactory$ returns that same object every time. The initializer, the factory
 * and onTouch each defer to an installed Robust redirect first.
 */
package com.meituan.android.cashier.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$6 implements View.OnTouchListener {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A single object that every caller shares, since the listener holds no per-view state.
   */
  private static MTCashierFragment$$Lambda$6 instance;

  static {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9fec1c98a4e5d3f7e155a28a6b2dbfc4", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9fec1c98a4e5d3f7e155a28a6b2dbfc4", new Class[0], Void.TYPE);
    } else {
      instance = new MTCashierFragment$$Lambda$6();
    }
  }

  public static View.OnTouchListener lambdaFactory$() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7e7c608234f58b577e3aefe9aadf833a", 4611686018427387904L, new Class[0], View.OnTouchListener.class)) {
      return (View.OnTouchListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7e7c608234f58b577e3aefe9aadf833a", new Class[0], View.OnTouchListener.class);
    }
    return instance;
  }

  @Override // android.view.View.OnTouchListener
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "8827071159db4504c081d4b58d82a071", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
      // A redirected call returns a boxed Boolean, which is unboxed here to match the primitive
      // return type of onTouch.
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "8827071159db4504c081d4b58d82a071", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
    }
    // Under the Android touch contract, returning true marks the event as consumed, so the view
    // does not handle it further.
    return MTCashierFragment.onTouchConsume(view, motionEvent);
  }
}
