/*
 * Turns a tgc into login results for an IAuthorizationView. Each request method builds a
 * TgcLoginRequest, calls AuthorizationBiz, and maps the response code to one view callback. Every
 * subscription goes into the base class's CompositeDisposable, so clearDisposables cancels
 * whatever is still pending. The view is reached only through a WeakReference, and clearView drops
 * even that. getSsoIdAuth also writes the tgc, ua and auth style into
 * RenewalSsoidInstance.instance before it notifies the view.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.biz.impl.AuthorizationBiz;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IAuthorizationView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 授权相关 Presenter
 */

public class AuthorizationPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so a pending network callback does not keep the view alive. It is null after
     * clearView, and the onFailure handlers and the auth handler then skip the view.
     */
    public WeakReference<IAuthorizationView> viewRef;
    public AuthorizationBiz authorizationBiz;

    public AuthorizationPresenter(IAuthorizationView view) {
        // Robust PatchProxy check: when a patch is registered for this method id, the patched code
        // runs and the body below is skipped. The same pattern opens every method in these
        // presenters.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13988399)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13988399);
            return;
        }
        viewRef = new WeakReference<IAuthorizationView>(view);
        authorizationBiz = new AuthorizationBiz();
    }

    /**
     * Only drops the view reference; requests already started still run to completion unless
     * clearDisposables is also called.
     */
    public void clearView() {
        viewRef = null;
    }

    /**
     * 根据tgc获取ssoid
     */
    public void getSsoIdByTgc(String ua, String tgc, HashMap<String, String> customParams) {
        if (PatchProxy.isSupport(new Object[]{ua, tgc, customParams}, this, changeQuickRedirect, 4820282)) {
            PatchProxy.accessDispatch(new Object[]{ua, tgc, customParams}, this, changeQuickRedirect, 4820282);
            return;
        }
        TgcLoginRequest tgcLoginRequest = new TgcLoginRequest(ua, tgc);
        // Logs only whether the tgc is empty, not its value.
        Utils.log(this, "getSsoId start tgc empty=" + TextUtils.isEmpty(tgc));
        // A null map becomes empty, so the three lookups below pass null for "u", "uu" and "al".
        if(customParams == null) {
            customParams = new HashMap<>();
        }
        authorizationBiz.fetchSsoId(
                tgcLoginRequest,
                customParams.get("u"),
                customParams.get("uu"),
                customParams.get("al")).compose(RxHelper.<TgcLoginResponse>singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>() {
            @Override
            public void onResult(TgcLoginResponse response) {
                handleSsoIdResponse(response);
            }

            @Override
            public void onStart(Disposable disposable) {
                // Registering the subscription lets clearDisposables in BasePresenter cancel this
                // request.
                disposables.add(disposable);
            }

            private void handleSsoIdResponse(TgcLoginResponse response) {
                // Any exception while reading the response or calling the view is printed and
                // swallowed, so in that case the view gets no callback.
                try {
                    Utils.log(this, "getSsoId onResult code=" + response.getCode());
                    IAuthorizationView view = viewRef.get();

                    // Code mapping: 200 is a completed login and 302 asks the view to open the
                    // redirect URL from the data. Any other code, for example 401, becomes
                    // onAuthFailed(401, msg).
                    if (response.getCode() == 200) {
                        view.onLoginResponse(response);
                    } else if (response.getCode() == 302) {
                        view.openWebPage(response.getData().getRedirectUrl());
                    } else {
                        view.onAuthFailed(response.getCode(), response.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures reach the view as code -1 with the raw error text.
                Utils.log(this,"降级到新版大象登录流程"+error);
                if (viewRef != null) {
                    IAuthorizationView view = viewRef.get();
                    if (view != null) {
                        view.onAuthFailed(-1, error );
                    }
                }
            }
        });
    }

    /**
     * 获取Ssoid Auth信息
     */
    public void getSsoIdAuth(final String ua, final String tgc) {
        if (PatchProxy.isSupport(new Object[]{ua, tgc}, this, changeQuickRedirect, 2441468)) {
            PatchProxy.accessDispatch(new Object[]{ua, tgc}, this, changeQuickRedirect, 2441468);
            return;
        }
        TgcLoginRequest tgcLoginRequest = new TgcLoginRequest(ua, tgc);
        Utils.log(this, "getSsioIdAuth start tgc empty=" + TextUtils.isEmpty(tgc));
        authorizationBiz.fetchSsoIdAuth(tgcLoginRequest)
                .compose(RxHelper.<TgcLoginResponse>singleModeThread())
                .subscribe(new KNetObserver<TgcLoginResponse>() {
            @Override
            public void onResult(TgcLoginResponse response) {
                handleAuthResponse(response);
            }

            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            private void handleAuthResponse(TgcLoginResponse response) {
                Utils.log(this, "getSsioIdAuth onResult");
                // Both checks are needed: viewRef is null after clearView, and get() returns null
                // once the view has been collected.
                if (viewRef == null) return;
                IAuthorizationView view = viewRef.get();
                if (view == null) return;

                try {
                    if (response.getCode() == 200) {
                        // Only a 200 whose type is "auth" goes to onAuthDetails. Any other type on a
                        // 200 is treated as plain success.
                        if ("auth".equals(response.getData().getType())) {
                            List<String> authWay = response.getData().getAuthWay();
                            String mobile = response.getData().getMobile();
                            String interCode = response.getData().getInterCode();
                            // A missing mobile or inter code is passed on as an empty string
                            // rather than null.
                            mobile = (mobile == null) ? "" : mobile;
                            interCode = (interCode == null) ? "" : interCode;

                            // These are written to the shared instance before the view is called,
                            // so they are already set when onAuthDetails runs. Note that ua is
                            // stored in the ssoid field.
                            RenewalSsoidInstance.instance.tgc = tgc;
                            RenewalSsoidInstance.instance.ssoid = ua;
                            RenewalSsoidInstance.instance.renewalUrl = response.getData().getAuthStyle();
                            Utils.log(this, "getSsioIdAuth onLoginAuth");
                            view.onAuthDetails(response.getCode(), response.getMsg(),
                                    response.getData().getAccount(), authWay, mobile,
                                    interCode, response.getData().getFactorList());
                        } else {
                            Utils.log(this, "getSsioIdAuth getSsoIdSuccess");
                            view.onLoginResponse(response);
                        }
                    } else {
                        // 20102 replaces the server message with a fixed expired-tgc text. For
                        // example, code 20102 gives onAuthFailed(20102, fixed text), while 500
                        // gives onAuthFailed(500, server msg).
                        if (response.getCode() == 20102) {
                            view.onAuthFailed(response.getCode(), "tgc已过期，请重新登录");
                        } else {
                            view.onAuthFailed(response.getCode(), response.getMsg());
                        }
                    }

                } catch (Exception e) {
                    // Failures while unpacking the data, such as a 200 with no data, reach the
                    // view as -1 with a generic unknown-error message.
                    view.onAuthFailed(-1, "未知错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Utils.log(this,"降级到新版大象登录流程"+error);
                if (viewRef != null) {
                    IAuthorizationView view = viewRef.get();
                    if (view != null) {
                        view.onAuthFailed(-1, error );
                    }
                }
            }

        });
    }

    //不带额外参数获取ssoid
    public void getSsoIdWithoutParams(String ua, String tgc) {
        if (PatchProxy.isSupport(new Object[]{ua, tgc}, this, changeQuickRedirect, 99555)) {
            PatchProxy.accessDispatch(new Object[]{ua, tgc}, this, changeQuickRedirect, 99555);
            return;
        }
        // Passing an empty map means the "u", "uu" and "al" values sent to fetchSsoId are all
        // null.
        getSsoIdByTgc(ua, tgc, new HashMap<String, String>());
    }


}
