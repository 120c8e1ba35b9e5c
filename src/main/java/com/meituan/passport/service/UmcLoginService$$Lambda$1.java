/*
 * Adapts a UmcLoginService to the callback type that UmcYodaConfirmSDKErrorResumeHandler takes.
 * When that handler reports success with three confirm values, the service's createLoginObservable
 * builds a new login Observable from them. The service is fixed at construction, and each call is
 * forwarded to it unchanged.
 */
package com.meituan.passport.service;

import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * 对应{@link UmcLoginService#createLoginObservable(String, String, String)}
 */
public final class UmcLoginService$$Lambda$1 implements UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks {
  /**
   * Hot-patch hook read by every method here: when PatchProxy.isSupport reports a patch for a
   * method, the patch's result is returned instead of the normal body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcLoginService service;

  public UmcLoginService$$Lambda$1(UmcLoginService umcLoginService) {
    this.service = umcLoginService;
  }

  /**
   * Static factory used by UmcLoginService.start; unless a patch intercepts, it returns a new
   * instance bound to the given service.
   */
  public static UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks lambdaFactory$(UmcLoginService umcLoginService) {
    Object[] args = {umcLoginService};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "dece9b684121b3f7e0303243f75dadbd", 4611686018427387904L) ? (UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks) PatchProxy.accessDispatch(args, null, redirect, true, "dece9b684121b3f7e0303243f75dadbd") : new UmcLoginService$$Lambda$1(umcLoginService);
  }

  /**
   * Passes the three values, in the same order, to createLoginObservable and returns its
   * Observable to the handler.
   */
  @Override // com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks
  public Observable onYodaSuccess(String requestCode, String responseCode, String confirmData) {
    Object[] args = {requestCode, responseCode, confirmData};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "426199a1f57c27b0984077404d0dda21", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "426199a1f57c27b0984077404d0dda21") : this.service.createLoginObservable(requestCode, responseCode, confirmData);
  }
}
