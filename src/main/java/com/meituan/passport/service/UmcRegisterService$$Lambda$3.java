/*
 * Wraps UmcRegisterService.chinaMobileTicketLogin as a Func2 for the request built after a
 * successful confirm step. Unlike the login counterpart, it captures nothing but the service. Each
 * call therefore uses only the two call-time values, cast to String and passed as randomJson and
 * sessionId.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class UmcRegisterService$$Lambda$3 implements Func2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcRegisterService service;

  public UmcRegisterService$$Lambda$3(UmcRegisterService umcRegisterService) {
    this.service = umcRegisterService;
  }

  /**
   * Called from createRegisterObservable each time it runs, so each confirm success gets a new
   * instance unless a patch intercepts.
   */
  public static Func2 lambdaFactory$(UmcRegisterService umcRegisterService) {
    Object[] args = {umcRegisterService};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "d37fa843664278581e156f1110cdc956", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(args, null, redirect, true, "d37fa843664278581e156f1110cdc956") : new UmcRegisterService$$Lambda$3(umcRegisterService);
  }

  /**
   * A non-String argument makes the cast throw ClassCastException before any request is built.
   */
  @Override // rx.functions.Func2
  public Object call(Object first, Object second) {
    Object[] args = {first, second};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "3c945b3038cd8144232013d820ede343", 4611686018427387904L) ? (Object) PatchProxy.accessDispatch(args, this, redirect, false, "3c945b3038cd8144232013d820ede343") : this.service.chinaMobileTicketLogin((String) first, (String) second);
  }
}
