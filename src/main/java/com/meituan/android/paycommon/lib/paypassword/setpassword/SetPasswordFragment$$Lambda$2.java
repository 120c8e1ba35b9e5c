/*
 * Adapts SafePasswordView.AnimationAction to a SetPasswordFragment, with the same target as
 * SetPasswordFragment$$Lambda$1. The fragment passed to create is kept in a final field, and the
 * end of the view's animation is forwarded to its onPasswordAnimationEnd. Each create call returns
 * a fresh adapter bound to that fragment.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$2 implements SafePasswordView.AnimationAction {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$2(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static SafePasswordView.AnimationAction create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$2(setPasswordFragment);
  }

  @Override // com.meituan.android.paybase.widgets.password.SafePasswordView.AnimationAction
  public void onAnimationEnd() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0d453e4048552ca3c1fdab4f01e85955", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0d453e4048552ca3c1fdab4f01e85955");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    this.fragment.onPasswordAnimationEnd();
  }
}
