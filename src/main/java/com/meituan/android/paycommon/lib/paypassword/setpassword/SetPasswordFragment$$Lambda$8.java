/*
 * Adapts View.OnClickListener to a SetPasswordFragment. The fragment given to create is held in a
 * final field, and each click calls the static SetPasswordFragment.handleClick with that fragment
 * and the clicked view. Each create call makes a new listener.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class SetPasswordFragment$$Lambda$8 implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final SetPasswordFragment fragment;

  public SetPasswordFragment$$Lambda$8(SetPasswordFragment setPasswordFragment) {
    this.fragment = setPasswordFragment;
  }

  public static View.OnClickListener create(SetPasswordFragment setPasswordFragment) {
    return new SetPasswordFragment$$Lambda$8(setPasswordFragment);
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    Object[] args = {view};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "14e5cf15f00b5840756cc3a54b692781", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "14e5cf15f00b5840756cc3a54b692781");
      return;
    }
    // Reached only when no PatchProxy patch took the call.
    SetPasswordFragment.handleClick(this.fragment, view);
  }
}
