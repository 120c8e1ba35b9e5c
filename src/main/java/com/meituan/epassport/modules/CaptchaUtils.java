/*
 * Retries a password login after a failure that calls for a captcha. Each public retry method
 * hides the view's progress indicator and passes the failure to BizErrorHelper.retryWithCaptcha.
 * It also passes a callback that takes a captcha code and token, writes them into the login form
 * and re-sends loginByPassword with RxTransformer.checkResponse applied. The envelope variant also
 * records the original server error code and message on an ErrorEnvelope and marks it consumed
 * before resending.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CaptchaUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<BizApiResponse<User>> retryWithCaptcha(BaseView view,
                                                                    Throwable throwable,
                                                                    Map<String, String> websiteForm,
                                                                    EPassportApi restfulApi) {
        if (PatchProxy.isSupport(new Object[]{view, throwable, websiteForm, restfulApi}, null, changeQuickRedirect, true, "97759fc42cef9f41f47a3588f98bfefe", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{view, throwable, websiteForm, restfulApi}, null, changeQuickRedirect, true, "97759fc42cef9f41f47a3588f98bfefe");
        }


        view.showProgress(false);
        // The lambda receives the captcha code first and the token second, matching
        // submitCaptcha's parameter order. The caller's websiteForm is captured and later mutated.
        return BizErrorHelper.retryWithCaptcha(view, throwable, 1,
                (captchaCode, captchaToken) -> submitCaptcha(websiteForm, restfulApi, captchaCode, captchaToken)
        );
    }

    private static Observable buildCaptchaRequest(Map websiteForm,
                                                  EPassportApi restfulApi,
                                                  String captchaCode, String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{websiteForm, restfulApi, captchaCode, captchaToken}, null, changeQuickRedirect, true, "c6219bf7769d5c2b684547885e0d97b7", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{websiteForm, restfulApi, captchaCode, captchaToken}, null, changeQuickRedirect, true, "c6219bf7769d5c2b684547885e0d97b7");
        }

        // Writes into the caller's map, so the form keeps these captcha fields afterwards. A
        // second attempt overwrites them rather than adding new entries.
        websiteForm.put("captcha_v_token", captchaToken);
        websiteForm.put("captcha_code", captchaCode);
        // Nothing is sent until the returned Observable is subscribed, and then the call starts on
        // the io scheduler, although the form was already changed above.
        return restfulApi.loginByPassword(websiteForm)
                .compose(RxTransformer.checkResponse())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as retryWithCaptcha, but the callback also keeps the original throwable and
     * errorEnvelope so the first failure can be recorded when the captcha is submitted.
     */
    public static Observable<BizApiResponse<User>> retryWithCaptchaAndEnvelope(BaseView view,
                                                                               Throwable throwable,
                                                                               Map<String, String> websiteForm,
                                                                               EPassportApi restfulApi,
                                                                               ErrorEnvelope errorEnvelope) {
        if (PatchProxy.isSupport(new Object[]{view, throwable, websiteForm, restfulApi, errorEnvelope}, null, changeQuickRedirect, true, "8679092723450b252340178e8ac03de5", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{view, throwable, websiteForm, restfulApi, errorEnvelope}, null, changeQuickRedirect, true, "8679092723450b252340178e8ac03de5");
        }


        view.showProgress(false);
        return BizErrorHelper.retryWithCaptcha(view, throwable, 1,
                (captchaCode, captchaToken) -> submitCaptchaWithEnvelope(websiteForm, throwable, errorEnvelope, restfulApi,
                        captchaCode, captchaToken));
    }

    private static Observable buildCaptchaRequestWithEnvelope(Map websiteForm, Throwable throwable,
                                                              ErrorEnvelope errorEnvelope,
                                                              EPassportApi restfulApi,
                                                              String captchaCode, String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{websiteForm, throwable, errorEnvelope, restfulApi, captchaCode, captchaToken}, null, changeQuickRedirect, true, "770d7f552ec8f622bc206423857e879b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{websiteForm, throwable, errorEnvelope, restfulApi, captchaCode, captchaToken}, null, changeQuickRedirect, true, "770d7f552ec8f622bc206423857e879b");
        }


        websiteForm.put("captcha_v_token", captchaToken);
        websiteForm.put("captcha_code", captchaCode);
        // The cast runs whether or not errorEnvelope is null. throwable must therefore be a
        // ServerException here, or a ClassCastException is thrown before any request is built.
        ServerException serverException = (ServerException) throwable;
        // keep the original server error on the envelope before retrying
        if (errorEnvelope != null) {
            // The envelope is filled at callback time, before the retry request exists, so it
            // holds the first failure whatever the retry later returns.
            errorEnvelope.setErrorCode(serverException.code);
            errorEnvelope.appendErrorMessage(serverException.message);
            errorEnvelope.setConsumed(true);
        }
        return restfulApi.loginByPassword(websiteForm)
                .compose(RxTransformer.checkResponse())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Entry point used by the retryWithCaptcha callback. It adds no behaviour of its own and has
     * no PatchProxy redirect check.
     */
    public static Observable submitCaptcha(Map websiteForm,
                                           EPassportApi restfulApi,
                                           String captchaCode, String captchaToken) {

        return buildCaptchaRequest(websiteForm, restfulApi, captchaCode, captchaToken);
    }

    /**
     * Envelope counterpart of submitCaptcha, called with the throwable captured when
     * retryWithCaptchaAndEnvelope began.
     */
    public static Observable submitCaptchaWithEnvelope(Map websiteForm,
                                                       Throwable throwable,
                                                       ErrorEnvelope errorEnvelope,
                                                       EPassportApi restfulApi,
                                                       String captchaCode, String captchaToken) {

        return buildCaptchaRequestWithEnvelope(websiteForm, throwable, errorEnvelope, restfulApi, captchaCode, captchaToken);
    }
}
