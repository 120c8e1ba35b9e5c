package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Default modify-account callbacks. Both return false. A custom subclass goes into
 * EPassportManagerPlugins.modifyAccountHook.
 */
public class EPassportModifyAccountHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当提交修改账号信息。
     *
     * @param activity 页面上下文
     * @return boolean 返回结果
     */
    public boolean handleModifyAccount(FragmentActivity activity) {
        return false;
    }

    /**
     * 当提交修改失败信息。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleModifyAccountFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
