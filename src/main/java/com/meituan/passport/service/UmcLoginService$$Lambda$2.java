/*
 * Wraps UmcLoginService.loginWithParams as an RxJava Func2, so ObservableUtils.create can build
 * the first login request from two values it supplies. Both arguments are cast to String and
 * passed as randomJson and sessionId, in that order, and a non-String argument makes the cast
 * throw ClassCastException.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class UmcLoginService$$Lambda$2 implements Func2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcLoginService service;

  public UmcLoginService$$Lambda$2(UmcLoginService umcLoginService) {
    this.service = umcLoginService;
  }

  /**
   * Called once per start to produce the function; a loaded patch may return a different Func2.
   */
  public static Func2 lambdaFactory$(UmcLoginService umcLoginService) {
    Object[] args = {umcLoginService};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "13ef45286e2a3ee4acf20ca244fa1cfc", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(args, null, redirect, true, "13ef45286e2a3ee4acf20ca244fa1cfc") : new UmcLoginService$$Lambda$2(umcLoginService);
  }

  @Override // rx.functions.Func2
  public Object call(Object first, Object second) {
    Object[] args = {first, second};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "f8f4725ed8da66ed4dac4763f36dccc1", 4611686018427387904L) ? (Object) PatchProxy.accessDispatch(args, this, redirect, false, "f8f4725ed8da66ed4dac4763f36dccc1") : this.service.loginWithParams((String) first, (String) second);
  }
}
