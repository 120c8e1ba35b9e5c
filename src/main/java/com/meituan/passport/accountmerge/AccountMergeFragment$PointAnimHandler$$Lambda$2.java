/*
 * Bundles an AccountMergeFragment and two Animations into an Action1 that forwards them, plus the
 * received View, to the static PointAnimHandler.animateByState. The three references are captured
 * once at construction and never reassigned, so every call uses the same fragment and animation
 * pair. Both create() and call() hand control to PatchProxy.accessDispatch whenever
 * PatchProxy.isSupport reports a redirect for them.
 */
package com.meituan.passport.accountmerge;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$PointAnimHandler$$Lambda$2 implements Action1 {
    public static ChangeQuickRedirect redirect;
    private final Animation firstAnimation;
    private final Animation secondAnimation;
    private final AccountMergeFragment fragment;

    /**
     * The parameter order (fragment, first animation, second animation) matches create() and must
     * line up with the field assignments. The two Animation parameters share a type, so swapping
     * them would still compile.
     */
    public AccountMergeFragment$PointAnimHandler$$Lambda$2(AccountMergeFragment accountMergeFragment, Animation animation, Animation animation2) {
        this.fragment = accountMergeFragment;
        this.firstAnimation = animation;
        this.secondAnimation = animation2;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment, Animation animation, Animation animation2) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment, animation, animation2}, null, redirect, true, "db6f05174a8f6c0c297bda30fdb59a18", 4611686018427387904L, new Class[]{AccountMergeFragment.class, Animation.class, Animation.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment, animation, animation2}, null, redirect, true, "db6f05174a8f6c0c297bda30fdb59a18", new Class[]{AccountMergeFragment.class, Animation.class, Animation.class}, Action1.class);
        }
        return new AccountMergeFragment$PointAnimHandler$$Lambda$2(accountMergeFragment, animation, animation2);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "c6f0239e9be286ad1c4c3ebffe33d27a", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "c6f0239e9be286ad1c4c3ebffe33d27a", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The arguments are passed on in the order fragment, firstAnimation, secondAnimation,
            // then the View.
            AccountMergeFragment.PointAnimHandler.animateByState(this.fragment, this.firstAnimation, this.secondAnimation, (View) view);
        }
    }
}
