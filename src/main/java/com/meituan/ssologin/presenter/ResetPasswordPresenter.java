/*
 * Sends a password-reset request and routes the server's answer to a view. The constructor stores
 * the view and creates the business object that resetPassword calls. resetPassword builds the
 * request, applies RxHelper's thread transformer bound to the view, and adds the subscription to
 * the inherited disposables collection. handleResponse maps status 200 to success, two error codes
 * to dedicated view callbacks, and anything else to a generic failure.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.IResetPasswordBiz;
import com.meituan.ssologin.biz.impl.ResetPasswordBiz;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.IResetPasswordView;

import io.reactivex.disposables.Disposable;

public class ResetPasswordPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IResetPasswordView view;
    public IResetPasswordBiz biz;

    public ResetPasswordPresenter(IResetPasswordView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = ResetPasswordPresenter.changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces this constructor's body
        if (PatchProxy.isSupport(args, this, redirect, 5476314)) {
            PatchProxy.accessDispatch(args, this, redirect, 5476314);
            return;
        }
        this.view = view;
        // A fixed ResetPasswordBiz is created here, so every resetPassword call goes through it
        // unless the public field is reassigned.
        biz = new ResetPasswordBiz();
    }

    public void resetPassword(String mobile, String password, String verifyCode) {
        Object[] args = {mobile, password, verifyCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(args, this, redirect, 8712)) {
            PatchProxy.accessDispatch(args, this, redirect, 8712);
            return;
        }
        // The caller supplies three values; the device id comes from the AppInfo singleton at the
        // moment each request is built.
        ResetPasswordRequest request = new ResetPasswordRequest(mobile, password, verifyCode, AppInfo.getInstance().getDeviceId());
        biz.resetPassword(request)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object data) {
                        handleResponse((IamBaseResponse) data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onResetFailed(msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Adding d to the disposables collection inherited from BasePresenter
                        // keeps a handle on this subscription.
                        disposables.add(d);
                    }
                });
    }

    private void handleResponse(IamBaseResponse response) {
        // Only status 200 skips the error object; for any other status, getError() is read and
        // must be non-null.
        if (response.getStatus() == 200) {
            view.onResetSucceeded();
        } else if (response.getError().getCode() == 300012) {
            view.onCaptchaInvalid(response.getError().getMessage());
        } else if (response.getError().getCode() == 20034) {
            view.needDegraded();
        } else {
            view.onResetFailed(response.getError().getMessage());
        }
    }
}
