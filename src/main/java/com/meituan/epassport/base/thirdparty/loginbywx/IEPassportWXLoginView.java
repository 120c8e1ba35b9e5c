package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.ui.IView;

/** A screen that offers WeChat login. */
public interface IEPassportWXLoginView extends IView {
}
