/*
 * Callbacks for the result of adding an account; both do nothing unless a subclass overrides them,
 * receiving the activity and either the new User or the failure.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;

public class EpassportAccountAddHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 账号添加成功后的回调，默认空实现。
     */
    public void onAccountAdded(FragmentActivity activity, User user) {
    }

    /**
     * 账号添加失败后的回调，默认空实现。
     */
    public void onAccountAddFailed(FragmentActivity activity, Throwable e) {
    }

}
