package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.IBasePresenter;

/** Starts a WeChat login and keeps the token it brought back. */
public interface IEPassportWXLoginPresenter extends IBasePresenter {
    void startWxLogin();

    String getWxToken();
}
