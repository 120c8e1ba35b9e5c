/*
 * Adapts SafePasswordView.AnimationAction to a SetPasswordFragment. The fragment given to create
 * or the constructor is held in a final field, and when the view reports that its animation has
 * ended, the call goes on to that fragment's onPasswordAnimationEnd. Each create call makes a new
 * adapter.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$1 implements SafePasswordView.AnimationAction {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$1(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static SafePasswordView.AnimationAction create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$1(setPasswordFragment);
  }

  @Override // com.meituan.android.paybase.widgets.password.SafePasswordView.AnimationAction
  public void onAnimationEnd() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "29a0d39d15a2b3ce2bb871658b976c78", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "29a0d39d15a2b3ce2bb871658b976c78");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    this.fragment.onPasswordAnimationEnd();
  }
}
