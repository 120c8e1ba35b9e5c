/*
 * Turns the three requests of a verification step into network calls. Each method puts its
 * arguments into a map, sends it through the ManagerApiService singleton, runs the request on the
 * io scheduler and delivers the result on the Android main thread. The view is told to show
 * loading when a request is subscribed, and to hide it in both the success and the error callback.
 * Each step reports failure through its own view callback. Every subscription is collected in one
 * shared CompositeSubscription.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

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

public class FindAccountVerficationTelicensePresenter implements IFindAccountVerficationTelicensePresenter {

    /**
     * Static hook that each PatchProxy.isSupport check in this class reads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every request subscription started by the three methods below.
     */
    public CompositeSubscription subscriptions;
    /**
     * Target of all loading and result callbacks; set once in the constructor.
     */
    public IFindAccountVerficationTelicenseView view;

    public FindAccountVerficationTelicensePresenter(IFindAccountVerficationTelicenseView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this call it dispatches the patch and returns before the fields
        // below are assigned; the same guard opens every method in this file.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4038666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4038666);
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void findVerify(String accountId, String findCategory) {
        Object[] objArr = {accountId, findCategory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9580075)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9580075);
            return;
        }
        // Request body of the lookup step; a null argument is stored as a null value, since
        // HashMap permits it.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        // doOnSubscribe sits after the scheduler operators, so showLoading fires as soon as this
        // chain is subscribed, before the io request has run.
        subscriptions.add(ManagerApiService.getInstance().getFindVerify(map)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Success of the lookup only clears loading; the fragment's next move,
                        // launching the mini program, is driven from onFindVerifyError instead.
                        view.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Loading is hidden first, so whatever the view does with the error starts
                        // with the indicator already gone.
                        view.onFindVerifyError(e);
                    }
                })
                )
        );
    }

    @Override
    public void loadLicense(String sequence) {
        Object[] objArr = {sequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14032853)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14032853);
            return;
        }
        // Only the sequence the fragment stored from the earlier lookup error is sent.
        Map<String, String> map = new HashMap<>();
        map.put("sequence", sequence);
        subscriptions.add(ManagerApiService.getInstance().getELicense(map)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // Hands control back to the fragment, which then calls submitVerification
                        // with the same stored sequence.
                        view.onLicenseFetched();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The view branches on the error code, and a fetch failure does not clear
                        // its pending flag.
                        view.onLicenseFetchError(e);
                    }
                })
                )

        );
    }

    @Override
    public void submitVerification(String accountId, String findCategory, String sequence) {
        Object[] objArr = {accountId, findCategory, sequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6089558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6089558);
            return;
        }
        // Typed Map<String, Object> unlike the other two bodies, though all three values put here
        // are strings.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        map.put("sequence", sequence);
        subscriptions.add(ManagerApiService.getInstance().submitVerifiyInfo(map)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Success only hides loading; no further view callback follows the final
                        // submission.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The view picks from the error code whether to step back or show a toast.
                        view.showSubmitError(e);
                    }
                })
                )
        );
    }
}
