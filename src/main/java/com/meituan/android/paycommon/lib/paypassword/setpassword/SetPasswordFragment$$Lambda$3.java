/*
 * Adapts SafePasswordView.AnimationAction to a SetPasswordFragment. At animation end it calls the
 * static SetPasswordFragment.handleAnimationEnd and passes the fragment held in the final field as
 * the argument, not as the receiver. Each create call builds a new adapter for the given fragment.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paybase.widgets.password.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$3 implements SafePasswordView.AnimationAction {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$3(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static SafePasswordView.AnimationAction create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$3(setPasswordFragment);
  }

  @Override // com.meituan.android.paybase.widgets.password.SafePasswordView.AnimationAction
  public void onAnimationEnd() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1692238bbbb3df817d94274ee56bc0fa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1692238bbbb3df817d94274ee56bc0fa");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.handleAnimationEnd(this.fragment);
  }
}
