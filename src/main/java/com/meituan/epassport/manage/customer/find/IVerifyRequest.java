/*
 * Presenter actions: ask the server for a request code, then run Yoda verification.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.IBasePresenter;

public interface IVerifyRequest extends IBasePresenter {
    /**
     * 发送修改绑定手机号请求
     * @param login
     */
    void requestCode(String login);
    void verifyWithYoda(String uuid);
}
