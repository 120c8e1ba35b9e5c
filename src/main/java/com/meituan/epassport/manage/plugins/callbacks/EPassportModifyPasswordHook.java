package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Default modify-password callbacks. Both return false. A custom subclass goes into
 * EPassportManagerPlugins.modifyPasswordHook.
 */
public class EPassportModifyPasswordHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当提交修改密码信息。
     *
     * @param activity 页面上下文
     * @return boolean 返回结果
     */
    public boolean handleModifyPassword(FragmentActivity activity) {
        return false;
    }

    /**
     * 当提交修改失败信息。
     *
     * @param activity 页面上下文
     * @param throwable 异常
     * @return boolean 返回结果
     */
    public boolean handleModifyPasswordFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }

}
