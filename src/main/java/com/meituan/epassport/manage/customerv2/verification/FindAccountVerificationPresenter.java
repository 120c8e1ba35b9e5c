/*
 * Fetches the account-recovery categories for one account and hands them to a view.
 * loadFindCategory builds a one-key parameter map, runs the request on the IO scheduler and
 * delivers the result on the Android main thread, driving the view's loading, categories and error
 * callbacks. Each request's subscription is kept in a single CompositeSubscription, so calling
 * onDestroy when the view goes away stops further callbacks from reaching it.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerificationPresenter implements IFindAccountVerificationPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IFindAccountVerificationView view;
    private CompositeSubscription subscriptions;

    public FindAccountVerificationPresenter(IFindAccountVerificationView view) {
        // When a patch is registered for this method, the call is dispatched to it and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15226088)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15226088);
            return;
        }
        // The composite must exist before loadFindCategory runs, since every request is added to
        // it.
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void loadFindCategory(String accountId) {
        if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, 15614174)) {
            PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, 15614174);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // showLoading runs on subscribe, and both onNext and onError call hideLoading, so the
        // spinner closes on either outcome.
        subscriptions.add(ManagerApiService.getInstance()
                .getFindCategory(params)
                .compose(RxTransformer.<CategoryInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<CategoryInfo>>() {

                    @Override
                    public void onNext(EPassportApiResponse<CategoryInfo> response) {
                        handleCategories(response);
                    }

                    public void handleCategories(EPassportApiResponse<CategoryInfo> response) {
                        view.hideLoading();
                        // getData() is passed on unchecked, so the view must cope with whatever
                        // the response carries.
                        view.showCategories(response.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showError(throwable);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes the pending requests but leaves the composite usable, so
        // loadFindCategory still works after this call.
        subscriptions.clear();
    }
}
