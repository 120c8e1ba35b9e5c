/* Stand-in for the epassport third-party module (WeChat login, mini programs, national identity),
 * which this app does not ship. Nothing installs it but a test's own call; it then makes only the
 * mini-program presenter, whose launch opens nothing and records the mini program and path it was
 * asked for. */
package com.meituan.epassport.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.IThirdPartyProvider;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThirdPartyStandIn implements IThirdPartyProvider {
    /** Each launch: the mini program's id and the path handed to it. */
    public static final List<String[]> LAUNCHED = new CopyOnWriteArrayList<>();

    /** For a test: the module is present (null removes it). */
    public static void install(boolean present) {
        LAUNCHED.clear();
        ThirdPartyHelper.setProvider(present ? new ThirdPartyStandIn() : null);
    }

    @Override
    public IEPassportWXLoginPresenter createWXLoginPresenter(IEPassportWXLoginView view, int thirdBindType, Uri scanUri) {
        throw new UnsupportedOperationException("no WeChat login in this stand-in");
    }

    @Override
    public IEPassportWXMiniProgramPresenter createWXMiniProgramPresenter(IEPassportWXMiniProgramView view) {
        return new IEPassportWXMiniProgramPresenter() {
            @Override
            public void launchMiniProgram(String userName, String path, int miniProgramType) {
                LAUNCHED.add(new String[]{userName, path});
            }

            @Override
            public void setProgressVisible(boolean visible) {
            }

            @Override
            public void onViewReady() {
            }

            @Override
            public void onViewDestroyed() {
            }
        };
    }

    @Override
    public IEPassportNationLoginPresenter createNationLoginPresenter(IEPassportNationLoginView view) {
        throw new UnsupportedOperationException("no national identity login in this stand-in");
    }
}
