/*
 * Drives the SMS step of recovering a password by account: it looks up the masked phone number
 * bound to the account, sends a code to it, and checks the code the user enters. Each of the three
 * requests builds a map with login, partType and partKey, runs the API call on the IO scheduler,
 * delivers the result on the main thread and reports through the view's loading and result
 * callbacks. Lookup and send failures go to VerifyTransform.handleError with a callback that
 * reissues the same request without the loading dialog. Verification has no such handler. Every
 * subscription is added to one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifySmsCodeForAccountPresenter extends FindCustomerAcctByAcctPresenter {

    /**
     * Collects every request started here so that onDestroy can cancel them together; in RxJava 1,
     * anything added after unsubscribe is unsubscribed at once.
     */
    public CompositeSubscription subscriptions;
    /**
     * Kept alongside the reference passed to super, typed as this contract's View so the
     * SMS-specific callbacks can be called.
     */
    public VerifySmsCodeForAccountContract.View view;

    public EPassportVerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View view) {
        super(view);
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    //查询绑定的手机号
    public void findMaskMobile(String account) {
        Map<String, String> data = new HashMap<>();
        data.put("login", account);
        data.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        // partKey is the literal "0" in all three requests.
        data.put("partKey", "0");
        requestMaskMobile(data, true);
    }

    private void requestMaskMobile(Map<String, String> data, boolean needShowDialog) {
        // onErrorResumeNext comes after observeOn, so the error handler runs on the main thread
        // and can use the fragment's activity. The Observable it returns replaces the failed
        // stream.
        subscriptions.add(ManagerApiService.getInstance().findPasswordGetMaskMobile(data)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleMaskMobileError(data, throwable))
                .doOnSubscribe(() -> toggleMaskLoading(needShowDialog))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<PhoneInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<PhoneInfo> response) {
                        view.hideLoading();
                        // The code screen opens only when a masked mobile is present. A response
                        // without one just hides the loading state.
                        if (null != response && null != response.getData() && null != response.getData().getMaskMobile()) {
                            view.showSmsCode(response.getData().getMaskMobile());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.showSendError(error);
                    }
                })));
    }

    /**
     * Loading is hidden before the error is handed off. The lambda keeps the original request map
     * so a retry sends the same login, partType and partKey.
     */
    private Observable handleMaskMobileError(Map<String, String> data, Throwable throwable) {
        view.hideLoading();
        return VerifyTransform.handleError(view.getFragmentActivity(), throwable, data, extra -> retryMaskMobile(data, extra));
    }

    /**
     * extra is ignored. The retry resends the original data with needShowDialog false.
     */
    private void retryMaskMobile(Map<String, String> data, Map<String, String> extra) {
        requestMaskMobile(data, false);
    }

    /**
     * For example, findMaskMobile passes true, so showLoading runs on subscribe. A retry passes
     * false, so hideLoading runs instead and no second dialog appears.
     */
    private void toggleMaskLoading(boolean needShowDialog) {
        if (needShowDialog) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    //发送验证码
    public void sendSmsCode(String account) {
        //调用发送验证码接口
        Map<String, String> data = new HashMap<>();
        data.put("login", account);
        data.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        data.put("partKey", "0");
        // Uses the same fields as the masked-mobile lookup, so both calls identify the account the
        // same way.
        requestSendSms(data, true);
    }

    private void requestSendSms(Map<String, String> data, boolean needShowDialog) {
        subscriptions.add(ManagerApiService.getInstance().findPasswordSendSms(data)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleSendSmsError(data, throwable))
                .doOnSubscribe(() -> toggleSendLoading(needShowDialog))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // The response body is not read. Any successful emission counts as a sent
                        // code.
                        view.showSendSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.showSendError(error);
                    }
                })));
    }

    /**
     * Same error path as the lookup. Its retry calls requestSendSms again rather than the lookup.
     */
    private Observable handleSendSmsError(Map<String, String> data, Throwable throwable) {
        view.hideLoading();
        return VerifyTransform.handleError(view.getFragmentActivity(), throwable, data, extra -> retrySendSms(data, extra));
    }

    /**
     * Like retryMaskMobile, this ignores extra and resends the unchanged map with the dialog
     * suppressed.
     */
    private void retrySendSms(Map<String, String> data, Map<String, String> extra) {
        requestSendSms(data, false);
    }

    private void toggleSendLoading(boolean needShowDialog) {
        if (needShowDialog) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    //校验验证码
    public void verifySmsCode(String accountName, String mSmsCode) {
        Map<String, String> data = new HashMap<>();
        data.put("login", accountName);
        data.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        data.put("partKey", "0");
        data.put("smsCode", mSmsCode);
        // There is no onErrorResumeNext here, so every failure goes straight to showVerifyError
        // with no retry. The loading dialog is always shown on subscribe.
        subscriptions.add(ManagerApiService.getInstance().findPasswordVerifySms(data)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showVerifySuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        view.showVerifyError(error);
                    }
                }))
        );
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight requests so their callbacks no longer reach the view. The composite
        // cannot hold new requests after this, so the presenter should not start requests again.
        subscriptions.unsubscribe();
    }
}
