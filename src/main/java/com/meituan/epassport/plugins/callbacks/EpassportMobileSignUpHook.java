/*
 * Reports phone sign-up results to the user with a short toast, one text for success and another
 * for failure; subclasses override either method to change that, and the User or Throwable passed
 * in is not used by these defaults.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号注册结果的回调，默认弹出提示
 **/

public class EpassportMobileSignUpHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onSignUpSuccess(FragmentActivity activity, User user) {
        Object[] args = {activity, user};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy accepts the redirect, the dispatched handler runs instead and no toast
        // is shown here.
        if (PatchProxy.isSupport(args, this, redirect, false, "eac8119c986ad6999543362fef982ba7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eac8119c986ad6999543362fef982ba7");
            return;
        }
        ToastUtil.show(activity, "注册成功");
    }

    public void onSignUpFailure(FragmentActivity activity, Throwable e) {
        Object[] args = {activity, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "26279f4c0fd79d9805c7244c943aa917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "26279f4c0fd79d9805c7244c943aa917");
            return;
        }
        ToastUtil.show(activity, "注册失败");
    }

}
