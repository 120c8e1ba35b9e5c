/*
 * Default callback whose handleToken returns false for every token; subclasses may override it to
 * return another result.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 选择登录方式回调
 */
public class EPassportChoseAccountLoginCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean handleToken(TokenBaseModel mTokenModel) {
        return false;
    }
}
