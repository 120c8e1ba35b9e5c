/*
 * Carries one Animation into an Action1 whose call hands it, together with the received View, to
 * the static PointAnimHandler.showAndAnimate. No fragment is captured, so the action depends only
 * on the Animation given to create(). create() returns a new holder unless the PatchProxy redirect
 * answers first.
 */
package com.meituan.passport.accountmerge;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$PointAnimHandler$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect redirect;
    /**
     * The same Animation object is passed on every call, so repeated calls for different Views all
     * reuse this one instance.
     */
    private final Animation animation;

    public AccountMergeFragment$PointAnimHandler$$Lambda$1(Animation animation) {
        this.animation = animation;
    }

    public static Action1 create(Animation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, null, redirect, true, "051e4ec0831a9758ba86537dd473a952", 4611686018427387904L, new Class[]{Animation.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{animation}, null, redirect, true, "051e4ec0831a9758ba86537dd473a952", new Class[]{Animation.class}, Action1.class);
        }
        return new AccountMergeFragment$PointAnimHandler$$Lambda$1(animation);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "87c00cf580ae399e5616a6a75f036f4b", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "87c00cf580ae399e5616a6a75f036f4b", new Class[]{Object.class}, Void.TYPE);
        } else {
            AccountMergeFragment.PointAnimHandler.showAndAnimate(this.animation, (View) view);
        }
    }
}
