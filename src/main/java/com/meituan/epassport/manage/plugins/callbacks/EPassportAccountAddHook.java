package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Default multi-account-add callbacks. Both methods ignore their arguments and return false. Store
 * a subclass in EPassportManagerPlugins.accountAddHook to change this.
 */
public class EPassportAccountAddHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当多账户添加成功后的操作。
     *
     * @param activity 页面上下文
     * @param baseModel 添加成功后返回结果
     * @return boolean 返回结果
     */
    public boolean handleAccountAddSuccess(FragmentActivity activity, TokenBaseModel baseModel) {
        return false;
    }

    /**
     * 当多账户添加失败后的操作。
     *
     * @param activity 页面上下文
     * @param throwable 添加失败后返回异常
     * @return boolean 返回结果
     */
    public boolean handleAccountAddFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }


}
