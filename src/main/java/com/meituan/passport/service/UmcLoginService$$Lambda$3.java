/*
 * Wraps UmcLoginService.chinaMobileLogin as a Func2 that carries three confirm values captured
 * when it is made. The login request built after a successful confirm can then combine them with
 * the two values supplied at call time. The service receives five arguments: requestCode,
 * responseCode and confirmData, then the two call-time values as randomJson and sessionId.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class UmcLoginService$$Lambda$3 implements Func2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final UmcLoginService service;
  /**
   * Captured from createLoginObservable and kept unchanged for every call of this function, like
   * the two fields below.
   */
  private final String requestCode;
  private final String responseCode;
  private final String confirmData;

  public UmcLoginService$$Lambda$3(UmcLoginService umcLoginService, String requestCode, String responseCode, String confirmData) {
    this.service = umcLoginService;
    this.requestCode = requestCode;
    this.responseCode = responseCode;
    this.confirmData = confirmData;
  }

  public static Func2 lambdaFactory$(UmcLoginService umcLoginService, String requestCode, String responseCode, String confirmData) {
    Object[] args = {umcLoginService, requestCode, responseCode, confirmData};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, null, redirect, true, "16472b20c98c84e3bb6716676ed1c966", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(args, null, redirect, true, "16472b20c98c84e3bb6716676ed1c966") : new UmcLoginService$$Lambda$3(umcLoginService, requestCode, responseCode, confirmData);
  }

  /**
   * Casts both call-time values to String, so ObservableUtils.create must supply Strings; they
   * follow the three captured values in the argument list.
   */
  @Override // rx.functions.Func2
  public Object call(Object first, Object second) {
    Object[] args = {first, second};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    return PatchProxy.isSupport(args, this, redirect, false, "2e94baf36aa3f63856c5382af28d7cf7", 4611686018427387904L) ? (Object) PatchProxy.accessDispatch(args, this, redirect, false, "2e94baf36aa3f63856c5382af28d7cf7") : this.service.chinaMobileLogin(this.requestCode, this.responseCode, this.confirmData, (String) first, (String) second);
  }
}
