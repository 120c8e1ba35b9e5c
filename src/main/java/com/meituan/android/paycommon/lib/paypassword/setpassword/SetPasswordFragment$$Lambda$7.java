/*
 * Delays handling of an exception until a SafePasswordView animation ends. create captures both
 * the fragment and the exception in final fields. When the animation ends, both go to the static
 * SetPasswordFragment.handleException, so the exception delivered is the one captured at creation,
 * even if it was null.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$7 implements SafePasswordView.AnimationAction {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;
  public final Exception exception;

  public SetPasswordFragment$$Lambda$7(SetPasswordFragment setPasswordFragment, Exception exception) {
    this.fragment = setPasswordFragment;
    this.exception = exception;
  }

  public static SafePasswordView.AnimationAction create(SetPasswordFragment setPasswordFragment, Exception exception) {
    return new SetPasswordFragment$$Lambda$7(setPasswordFragment, exception);
  }

  @Override // com.meituan.android.paybase.widgets.password.SafePasswordView.AnimationAction
  public void onAnimationEnd() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d1f852370176a90b970eb1839e153b47", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d1f852370176a90b970eb1839e153b47");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.handleException(this.fragment, this.exception);
  }
}
