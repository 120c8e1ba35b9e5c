/*
 * Declares the factory through which a third-party login module supplies its presenters once it
 * has handed itself to ThirdPartyHelper.setProvider. Callers such as the WeChat login delegate
 * reach it only after ThirdPartyHelper.isAvailable() reports true, and each method builds one
 * presenter tied to the screen it is given.
 */
package com.meituan.epassport.base.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;

/** What a third-party login module supplies: the presenters of its login ways. */
public interface IThirdPartyProvider {
    /**
     * thirdBindType and scanUri arrive unchanged from the WeChat login delegate's constructor.
     */
    IEPassportWXLoginPresenter createWXLoginPresenter(IEPassportWXLoginView view, int thirdBindType, Uri scanUri);

    IEPassportWXMiniProgramPresenter createWXMiniProgramPresenter(IEPassportWXMiniProgramView view);

    IEPassportNationLoginPresenter createNationLoginPresenter(IEPassportNationLoginView view);
}
