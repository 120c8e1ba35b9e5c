/*
 * Drives a find-account screen: view requests become ManagerApiService calls built from
 * string-keyed parameter maps, run on the IO scheduler, with results delivered on the Android main
 * thread. Each request calls the view's showLoading on subscribe and hideLoading in both the
 * success and error callbacks. All requests share one CompositeSubscription, which onDestroy
 * clears so later results no longer reach the view.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountManagerPresenter implements IFindAccountManagerPresenter {


    /**
     * Holds every in-flight request. Clearing it in onDestroy unsubscribes them but leaves it
     * usable, unlike unsubscribe.
     */
    public CompositeSubscription mCompositeSubscription;
    public IFindAccountManagerView mICustomerAccountView;

    public FindAccountManagerPresenter(IFindAccountManagerView accountView) {
        mCompositeSubscription = new CompositeSubscription();
        mICustomerAccountView = accountView;
    }


    @Override
    public void findAccount(int customerType, String customerCode, String customerName) {
        queryAccounts(customerType, customerCode, customerName);
    }

    @Override
    public void findAccountByName(int customerType, String customerName) {
        // A name-only search reuses queryAccounts with an empty customerCode, so the request still
        // carries the customerCode key.
        queryAccounts(customerType,"", customerName);
    }


    @Override
    public void loadCategory(String accountId) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // The returned data goes straight to showCategory; unlike queryAccounts, nothing here
        // checks for empty data.
        mCompositeSubscription.add(ManagerApiService.getInstance().getFindCategory(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mICustomerAccountView::showLoading)
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The subscriber is untyped, so each emitted item is cast to the response
                        // wrapper before handling.
                        handleResponse((EPassportApiResponse) response);
                    }

                    private void handleResponse(EPassportApiResponse<CategoryInfo> response) {
                        mICustomerAccountView.hideLoading();
                        mICustomerAccountView.showCategory(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mICustomerAccountView.hideLoading();
                        mICustomerAccountView.showCategoryError(e);
                    }
                })));
    }

    /**
     * Shared by both find methods. customerType is sent as its decimal string, so 2 becomes "2".
     */
    private void queryAccounts(int customerType, String customerCode, String customerName) {
        Map<String, String> params = new HashMap<>();
        params.put("customerType", String.valueOf(customerType));
        params.put("customerCode", customerCode);
        params.put("customerName", customerName);
        mCompositeSubscription.add(ManagerApiService.getInstance().getCustomerAcctInfos(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mICustomerAccountView::showLoading)
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((EPassportApiResponse) response);
                    }


                    private void handleResponse(EPassportApiResponse<CustomerAccountInfo> response) {
                        // Loading is hidden first so it ends on both the not-found and the found
                        // path.
                        mICustomerAccountView.hideLoading();
                        // A null response, null data, null list or empty list all count as no
                        // match: a not-found toast is shown on the host activity and showAccounts
                        // is not called.
                        if (response == null
                                || response.getData() == null
                                || response.getData().getCustomerAcctInfos() == null
                                || response.getData().getCustomerAcctInfos().size() == 0) {
                            ToastUtil.showToast(mICustomerAccountView.getHostActivity(), "未找到账号，请确认签约身份信息是否正确");
                            return;
                        }
                        mICustomerAccountView.showAccounts(response.getData().getCustomerAcctInfos());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mICustomerAccountView.hideLoading();
                        mICustomerAccountView.showAccountError(e);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every request added so far, so results that arrive later are not delivered
        // to the view.
        mCompositeSubscription.clear();
    }
}
