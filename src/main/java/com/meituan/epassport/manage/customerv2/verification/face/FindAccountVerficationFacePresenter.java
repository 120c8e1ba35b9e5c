/*
 * Sends the face-verification requests of account recovery and reports their outcome to a view.
 * submitVerification and submitFaceVerification build a string map, the latter adding the legal
 * person's name and id number, and both go through requestFindVerify.
 * submitFaceVerificationDetails posts a second request that adds the Yoda request and response
 * codes. Each request joins one CompositeSubscription, runs on the io scheduler and reports on the
 * Android main thread. Failures of the first kind go to showError and failures of the details
 * request to showSubmitError, which lets the view treat them differently.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerficationFacePresenter implements IFindAccountVerficationFacePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private IFindAccountVerficationFaceView view;
    /**
     * Collects every subscription these methods start.
     */
    private CompositeSubscription subscriptions;

    public FindAccountVerficationFacePresenter(IFindAccountVerficationFaceView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13645112)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13645112);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void submitFaceVerification(String accountId, String findCategory,String legalPersonName , String legalPersonIDNumber) {
        if (PatchProxy.isSupport(new Object[]{accountId, findCategory, legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect, 12299130)) {
            PatchProxy.accessDispatch(new Object[]{accountId, findCategory, legalPersonName, legalPersonIDNumber}, this, changeQuickRedirect, 12299130);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // These two keys are the same ones submitVerification sends, so both calls share the same
        // base fields; HashMap keeps a null argument as a null value.
        params.put("findCategory", findCategory);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonIDNumber", legalPersonIDNumber);

        requestFindVerify(params);
    }
    @Override
    public void submitVerification(String accountId, String findCategory) {
        if (PatchProxy.isSupport(new Object[]{accountId, findCategory}, this, changeQuickRedirect, 13280808)) {
            PatchProxy.accessDispatch(new Object[]{accountId, findCategory}, this, changeQuickRedirect, 13280808);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);

        requestFindVerify(params);
    }

    /**
     * Shared by both find-verify calls, so their loading and error handling stay identical.
     */
    private void requestFindVerify(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1399956)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1399956);
            return;
        }

        subscriptions.add(ManagerApiService.getInstance()
                .getFindVerify(params)
                .compose(RxTransformer.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(EPassportApiResponse<NormalResponse> response) {
                        // Success only hides loading; the response body is not read and the view
                        // gets no success callback.
                        view.hideLoading();

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        // Routed to showError, where FindAccountVerficationFaceManage starts the
                        // Yoda confirmation for a ServerException with code 2031.
                        view.showError(throwable);
                    }
                })));
    }

    @Override
    public void submitFaceVerificationDetails(String accountId, String findCategory, String legalPersonName, String legalPersonIDNumber, String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{accountId, findCategory, legalPersonName, legalPersonIDNumber, requestCode, responseCode}, this, changeQuickRedirect, 9306512)) {
            PatchProxy.accessDispatch(new Object[]{accountId, findCategory, legalPersonName, legalPersonIDNumber, requestCode, responseCode}, this, changeQuickRedirect, 9306512);
            return;
        }
        // The map is typed Map<String, Object>, unlike the string maps above, though every value
        // put in it is a String.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonIDNumber", legalPersonIDNumber);
        // Both codes come straight from onYodaResponse in FindAccountVerficationFaceManage.
        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        subscriptions.add(ManagerApiService.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxTransformer.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(EPassportApiResponse<NormalResponse> response) {
                        // As with the find-verify request, success only hides loading and nothing
                        // moves the flow forward from here.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        // Sent to showSubmitError rather than showError, so a failure here never
                        // restarts the Yoda confirmation; code 2002 pops a step there.
                        view.showSubmitError(throwable);
                    }
                })));
    }
}
