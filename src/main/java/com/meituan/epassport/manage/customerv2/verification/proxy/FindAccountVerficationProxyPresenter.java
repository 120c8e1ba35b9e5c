/*
 * Runs the account-recovery verification screen: it requests an SMS code, uploads image files, and
 * submits the filled-in identity and document details, reporting each result to the view. Every
 * request is subscribed on the io scheduler and delivered on the Android main thread. Each
 * subscription is added to one CompositeSubscription, so onDestroy can cancel all pending work.
 * The SMS and submit requests show loading when subscribed and hide it before a result is
 * reported. An SMS error first goes through the verification flow, which may send the request
 * again with the same params.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerficationProxyPresenter implements IFindAccountVerficationProxyPresenter {

    /**
     * Receives every callback and is used by most methods without a null check, so it must be set
     * before any request starts.
     */
    public IFindAccountVerficationProxyView view;
    /**
     * Collects every request's subscription; clear() in onDestroy unsubscribes them all while the
     * composite itself can still accept new ones.
     */
    public CompositeSubscription compositeSubscription;

    public FindAccountVerficationProxyPresenter(IFindAccountVerficationProxyView view) {
        compositeSubscription = new CompositeSubscription();

        this.view = view;
    }

    @Override
    public void sendSmsCode(String accountId, String findCategory, int interCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        // The map holds only strings, so the country code goes as its decimal text, e.g. 86
        // becomes "86".
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);

        requestSmsCode(params);
    }

    private void requestSmsCode(Map<String, String> params) {
        // Kept separate from sendSmsCode so the verification flow can call it again with the same
        // map; each call adds a new subscription to the composite.
        compositeSubscription.add(
                ManagerApiService.getInstance()
                        .sendCustomerSmsCode(params)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .onErrorResumeNext(t -> handleSmsVerifyError(params, t))
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> response) {
                                // Loading is hidden before success is reported, so the view never
                                // shows both at once.
                                view.hideLoading();
                                view.onSendSmsCodeSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached only if the stream from handleSmsVerifyError itself
                                // fails, or for errors outside that handler.
                                view.hideLoading();
                                view.onSendSmsCodeFailure(e);
                            }
                        })));
    }

    // Lets the verification flow handle the error and retry the request with the same params
    private Observable handleSmsVerifyError(Map params, Throwable e) {
        // Hides loading before the hand-off; a retry through requestSmsCode shows it again when it
        // subscribes.
        view.hideLoading();
        // The returned Observable replaces the failed one, so whatever it emits reaches the
        // subscriber above instead of the original error.
        return VerifyTransform.handleVerifyError(view.getFragmentActivity(), e, params, p -> requestSmsCode(p));
    }

    @Override
    public void uploadFile(ImageUploadView requester, File file) {
        // The part is sent under the form field "file" with the file's own name.
        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Success and error each go to a handler that updates both the screen view and the
        // ImageUploadView that asked for the upload.
        Subscription subscription = ManagerApiService.getInstance().uploadFile(body)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showUploading(requester))
                .subscribe(response -> onUploadSucceeded(requester, response),
                        error -> onUploadFailed(requester, error));

        compositeSubscription.add(subscription);
    }

    /**
     * Runs on subscribe, so the widget shows UPLOADING before the network call begins.
     */
    private static void showUploading(ImageUploadView imageUploadView) {
        imageUploadView.setState(ImageUploadView.State.UPLOADING, null);
    }

    private void onUploadSucceeded(ImageUploadView requester, EPassportApiResponse<UploadFileInfo> response) {
        // The response data and its file must be non-null; the same file is passed to the view and
        // to the widget.
        view.onUploadSuccess(requester, response.getData().getFile());
        requester.setState(ImageUploadView.State.SUCCEED, response.getData().getFile());
    }

    private void onUploadFailed(ImageUploadView requester, Throwable error) {
        view.onUploadFailure(requester, error);
        // FAILED carries no file, matching the UPLOADING state.
        requester.setState(ImageUploadView.State.FAILED, null);
    }

    @Override
    public void submitVerifyInfo(String accountId, String findCategory, String legalPersonName,
                                 String legalPersonIdNumber, String agentName, String agentIdNumber, int agentInterCode, String agentMobile,
                                 String smsCode, UploadFileInfo.FileInfo licenseFileInfo, UploadFileInfo.FileInfo changeBookFileInfo) {

        // Object values let agentInterCode stay an int here, unlike the string map used for the
        // SMS request.
        Map<String, Object> params = new HashMap<>();

        // 法人和填报人信息
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonIDNumber", legalPersonIdNumber);
        params.put("agentName", agentName);
        params.put("agentIDNumber", agentIdNumber);
        params.put("agentInterCode", agentInterCode);
        params.put("agentMobile", agentMobile);
        params.put("smsCode", smsCode);

        // 营业执照和变更登记表信息
        params.put("changeBookId", changeBookFileInfo.getFileId());
        params.put("changeBookUrl", changeBookFileInfo.getFileUrl());
        params.put("licenseId", licenseFileInfo.getFileId());
        params.put("licenseUrl", licenseFileInfo.getFileUrl());

        compositeSubscription.add(
                ManagerApiService.getInstance().submitVerifiyInfo(params)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> response) {
                                // A successful submit only hides loading; the view gets no success
                                // callback here.
                                view.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showSubmitError(e);
                            }
                        })));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDestroy() {
        // Cancels any SMS, upload or submit request still running, so no callback reaches a
        // destroyed view.
        compositeSubscription.clear();
    }

}
