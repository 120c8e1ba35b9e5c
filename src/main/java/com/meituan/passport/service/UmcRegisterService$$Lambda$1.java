/*
 * Adapts a UmcRegisterService to the two-value success callback of
 * YodaConfirmSDKErrorResumeHandler. When that handler reports success, the service's
 * createRegisterObservable supplies a new register Observable. The adapter holds only the service
 * and forwards each call unchanged.
 */
package com.meituan.passport.service;

import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * 对应{@link UmcRegisterService#createRegisterObservable(String, String)}
 */
public final class UmcRegisterService$$Lambda$1 implements YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks {
  /**
   * Hot-patch hook: when PatchProxy.isSupport reports a patch for a method, that method returns
   * the patch's result instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcRegisterService service;

  public UmcRegisterService$$Lambda$1(UmcRegisterService umcRegisterService) {
    this.service = umcRegisterService;
  }

  /**
   * Static factory used by UmcRegisterService.start; without a patch it returns a new instance
   * bound to the given service.
   */
  public static YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks lambdaFactory$(UmcRegisterService umcRegisterService) {
    Object[] args = {umcRegisterService};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "66c09003397158332c53e2ea5b33a3f7", 4611686018427387904L) ? (YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks) PatchProxy.accessDispatch(args, null, redirect, true, "66c09003397158332c53e2ea5b33a3f7") : new UmcRegisterService$$Lambda$1(umcRegisterService);
  }

  /**
   * Passes requestCode and responseCode, in that order, to createRegisterObservable and returns
   * the Observable it builds.
   */
  @Override // com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks
  public Observable onYodaSuccess(String requestCode, String responseCode) {
    Object[] args = {requestCode, responseCode};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "88014d3aed57a70c52702b99326ab05d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "88014d3aed57a70c52702b99326ab05d") : this.service.createRegisterObservable(requestCode, responseCode);
  }
}
