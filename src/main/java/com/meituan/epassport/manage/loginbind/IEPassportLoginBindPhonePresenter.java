package com.meituan.epassport.manage.loginbind;

import com.meituan.epassport.base.IBasePresenter;

/**
 * 登录绑定手机
 */
public interface IEPassportLoginBindPhonePresenter extends IBasePresenter {

}
