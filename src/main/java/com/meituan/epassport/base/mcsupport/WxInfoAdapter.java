/*
 * Implements the Wx login view contract with an activity held by weak reference and a presenter
 * field. Its start and finish callbacks do nothing. The static getPresenter accessor is how
 * WxInfoAdapter$1 reaches the presenter on destroy.
 */
package com.meituan.epassport.base.mcsupport;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WxInfoAdapter implements IEPassportWXLoginView {
    public IEPassportWXLoginPresenter presenter;
    /**
     * Held weakly, so this adapter does not keep the activity alive; getActivity returns null once
     * the activity has been collected.
     */
    public WeakReference<FragmentActivity> activityRef;

    public static IEPassportWXLoginPresenter getPresenter(WxInfoAdapter adapter) {
        return adapter.presenter;
    }

    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8804367)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8804367);
        }
        return activityRef.get();
    }

    @Override
    public void onWxLoginStart() {

    }

    @Override
    public void onWxLoginFinish() {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
