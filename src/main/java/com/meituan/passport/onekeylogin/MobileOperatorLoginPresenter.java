package com.meituan.passport.onekeylogin;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.onekeylogin.callback.MobileOperatorLoginSuccessCallback;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogCenter;
import com.meituan.passport.onekeylogin.model.UmcLoginParams;
import com.meituan.passport.onekeylogin.utils.OperatorHornUtils;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.service.UmcLoginService;

/**
 * The carrier one-key login of a page or dialog (the view): shows the SIM's masked number, and on
 * login asks the SIM's carrier for its token, with which the passport server logs the user in
 * (UmcLoginService). A refusal of the carrier or the server goes to the view's error dialog.
 */
public class MobileOperatorLoginPresenter implements MobileOperatorLoginConstract.Presenter {
    /** The carrier's answers come from its threads; the view is shown on the main thread. */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Fragment fragment;
    private MobileOperatorLoginConstract.View view;

    public MobileOperatorLoginPresenter(Fragment fragment, MobileOperatorLoginConstract.View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /** Shows the number that the asking page handed on, else the one of the last pre-login. */
    @Override
    public void start() {
        String number = OperatorLoginDialogCenter.INSTANCE.getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            number = OperatorLoginCenter.INSTANCE.getSecurityPhone();
        }
        if (view != null) {
            view.showPhoneNumber(number);
        }
    }

    /** The dialog's name of start(). */
    public void init() {
        start();
    }

    @Override
    public void login() {
        OperatorLoginUtil util = OperatorLoginUtil.getInstance(ContextSingleton.getInstance());
        final String operatorType = PassportPlugins.getInstance().getOperatorHook() != null
                ? PassportPlugins.getInstance().getOperatorHook().getOperatorType() : util.getOperatorType();
        if (view == null) {
            return;
        }
        if (!util.hasOperatorClient()) {
            view.showErrorDialog(null, -1);
            return;
        }
        view.showLoading();
        util.login(OperatorHornUtils.isNewUnicomSdkEnabled(), new OperatorLoginUtil.UMCLoginCallback() {
            @Override
            public void onSuccess(OperatorLoginUtil.UMCLoginResultBean resultBean) {
                main.post(() -> {
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    if (resultBean == null || TextUtils.isEmpty(resultBean.accessToken)) {
                        view.showErrorDialog(null, -1);
                    } else {
                        loginWithToken(resultBean.accessToken, operatorType);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                main.post(() -> {
                    if (view != null) {
                        view.hideLoading();
                        view.showErrorDialog(message, code);
                    }
                });
            }
        });
    }

    /** The passport server's login with the carrier's token. */
    private void loginWithToken(String token, String operatorType) {
        if (fragment.getActivity() == null) {
            return;
        }
        UmcLoginParams params = new UmcLoginParams();
        params.token = Param.create(token);
        params.ticket = Param.create("");
        params.operatorType = Param.create(operatorType);
        UmcLoginService service = new UmcLoginService();
        service.setActivity(fragment.getActivity());
        service.setParams(params);
        service.setSuccessCallBacks(new MobileOperatorLoginSuccessCallback(fragment,
                OperatorLoginUtil.getInstance(ContextSingleton.getInstance()).getOperatorChannel(operatorType)));
        service.setFailedCallbacks(new FailedCallbacks() {
            @Override
            public boolean onFailed(ApiException e, boolean needToast) {
                if (view != null) {
                    view.showErrorDialog(e.getMessage(), e.code);
                }
                return true;
            }
        });
        service.start();
    }

    @Override
    public void destroy() {
        view = null;
    }
}
