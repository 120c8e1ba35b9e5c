/*
 * Adds a mini-program launch call to the presenter lifecycle methods inherited from
 * IBasePresenter.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportWXMiniProgramPresenter extends IBasePresenter {

    void launchMiniProgram(String userName, String path, int miniProgramType);
}
