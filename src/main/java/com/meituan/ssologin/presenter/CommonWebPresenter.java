/*
 * Drives the assisted-login web flow for an ICommonWebView in two steps. checkAssisted asks
 * LoginBiz for an assisted request code and, on success, stores the whole response and hands its
 * URL to the page. loginWithRiskRule later builds a LoginUserVO from the risk-rule context, the
 * password and the ticket of that stored response, so a successful checkAssisted must come first.
 * Both requests register with the CompositeDisposable from BasePresenter.
 */
package com.meituan.ssologin.presenter;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ICommonWebView;

import io.reactivex.disposables.Disposable;

public class CommonWebPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ICommonWebView view;
    public LoginBiz loginBiz;
    /**
     * Set only by a successful checkAssisted. loginWithRiskRule reads its ticket, and
     * getAssistedResponse exposes it.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;

    public CommonWebPresenter(ICommonWebView view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6064829)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6064829);
            return;
        }
        this.view = view;
        loginBiz = new LoginBiz();
    }

    //检查关联辅助登录，成功则保存结果并把返回的url交给页面
    public void checkAssisted(String assisted) {

        if (PatchProxy.isSupport(new Object[]{assisted}, this, changeQuickRedirect, 9643038)) {
            PatchProxy.accessDispatch(new Object[]{assisted}, this, changeQuickRedirect, 9643038);
            return;
        }
        loginBiz.checkAssisted2(assisted)
                .compose(RxHelper.<AssociateAssistedRequestCodeResponseVO>singleModeThread(view))
                .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
            @Override
            public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                handleAssistedResponse(response);
            }

            @Override
            public void onFailure(String error) {
                // Every transport failure shows the same fixed network-disconnected message with
                // code -1, whatever the error text was.
                view.showError(-1, "网络已断开，请连接后重试");
            }

            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            private void handleAssistedResponse(AssociateAssistedRequestCodeResponseVO response) {
                // Exceptions while reading the response, such as a 200 with no data, are printed
                // and the view gets no callback.
                try {
                    if (response.getCode() == 200) {
                        Utils.log("CommonWebPresenter", "checkAssisted url=" + response.getData().getUrl());
                        assistedResponse = response;//把结果保存下来
                        // The response is stored before the view is told, so a login started from
                        // onAssistCodeReceived already finds the ticket.
                        view.onAssistCodeReceived(response.getData().getUrl());
                    }else {
                        view.showError(response.getCode(), response.getMsg());
                        Utils.log("CommonWebPresenter", "checkAssisted code=" + response.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //风控规则下的登录
    public void loginWithRiskRule(String password, RiskRuleLoginContext loginContext) {
        if (PatchProxy.isSupport(new Object[]{password, loginContext}, this, changeQuickRedirect, 4467282)) {
            PatchProxy.accessDispatch(new Object[]{password, loginContext}, this, changeQuickRedirect, 4467282);
            return;
        }
        // Precondition: the ticket comes from assistedResponse, so checkAssisted must have
        // succeeded. With no stored response this line throws before any request is sent.
        LoginUserVO loginUserVO = new LoginUserVO(loginContext, password, assistedResponse.getData().getTicket());
        loginBiz.loginAssist(loginUserVO)
                .compose(RxHelper.<LoginResponse>singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onResult(LoginResponse response) {
                handleLoginResponse(response);
            }

            @Override
            public void onFailure(String error) {
                // Transport failures surface as -1 with a fixed network-error message.
                view.onLoginError(-1, "网络异常");
            }

            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            private void handleLoginResponse(LoginResponse response) {
                if (response.getCode() == 200) {    //登录成功
                    view.onLoginSuccess(response);
                } else if (response.getCode() == 200242) {   //待二次验证
                    view.openUrlAndFinish(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                } else {
                    view.onLoginError(response.getCode(), response.getMsg());
                    Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                }
            }
        });
    }


    /**
     * Returns null until a checkAssisted call has succeeded.
     */
    public AssociateAssistedRequestCodeResponseVO getAssistedResponse() {
        return assistedResponse;
    }
}
