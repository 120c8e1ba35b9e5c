/*
 * Wraps UmcRegisterService.loginByTicket as a Func2, so ObservableUtils.create can build the first
 * register request in start. The two call-time values are cast to String and passed as randomJson
 * and sessionId. A value of any other type makes the cast throw ClassCastException.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class UmcRegisterService$$Lambda$2 implements Func2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcRegisterService service;

  public UmcRegisterService$$Lambda$2(UmcRegisterService umcRegisterService) {
    this.service = umcRegisterService;
  }

  /**
   * Factory called once per start; a loaded patch may supply its own Func2 instead.
   */
  public static Func2 lambdaFactory$(UmcRegisterService umcRegisterService) {
    Object[] args = {umcRegisterService};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "6cd0460bf3f0f44fe518c09c17960dca", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(args, null, redirect, true, "6cd0460bf3f0f44fe518c09c17960dca") : new UmcRegisterService$$Lambda$2(umcRegisterService);
  }

  /**
   * Returns the Observable from loginByTicket as a plain Object, as Func2 requires.
   */
  @Override // rx.functions.Func2
  public Object call(Object first, Object second) {
    Object[] args = {first, second};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "246aee5f679cc69597d29c574d619baf", 4611686018427387904L) ? (Object) PatchProxy.accessDispatch(args, this, redirect, false, "246aee5f679cc69597d29c574d619baf") : this.service.loginByTicket((String) first, (String) second);
  }
}
