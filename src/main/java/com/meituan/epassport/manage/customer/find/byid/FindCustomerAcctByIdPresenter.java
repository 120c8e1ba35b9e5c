/*
 * Each request method builds a body, calls a ManagerApiService endpoint, composes
 * RxTransformer.responseTransformer, subscribes on the io scheduler and observes on the Android
 * main thread, so view callbacks run on the UI thread. Account lookup and submission show the
 * loading indicator when subscribed and hide it on both success and error, while the
 * qualification-type load never touches the indicator. Lookup results go to showAccounts or a
 * toast, qualification types go to showSubmitResult, and submission outcomes go to onSubmitSuccess
 * or onSubmitFailed.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds customer accounts by code, name and qualification type, loads the qualification types and
 * submits the chosen account. Every request joins the inherited subscriptions.
 */
public class FindCustomerAcctByIdPresenter extends VerifyPresenter implements IFindCustomerAcctByIdPresenter {

    /**
     * Kept as the narrower view type, alongside the copy handed to the superclass, so this
     * presenter can call lookup-specific callbacks such as showAccounts.
     */
    private IFindCustomerAcctByIdView view;

    public FindCustomerAcctByIdPresenter(IFindCustomerAcctByIdView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void queryCustomerAccounts(final int customerType, String customerCode, String customerNme, String qualificationType) {
        // Every value is sent as a string, so customerType 2 travels as "2", and a null code, name
        // or type becomes a null map value.
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("customerType", String.valueOf(customerType));
        bodyMap.put("customerCode", customerCode);
        bodyMap.put("customerName", customerNme);
        bodyMap.put("qualificationType", qualificationType);
        // showLoading runs when the chain is subscribed, and onNext and onError each call
        // hideLoading first, so either outcome clears it.
        subscriptions.add(ManagerApiService.getInstance().getCustomerAcctInfos(bodyMap)
                .compose(RxTransformer.<CustomerAccountInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<CustomerAccountInfo>>(new AbstractSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {

                    @Override
                    public void onNext(EPassportApiResponse<CustomerAccountInfo> customerAccountInfoEPassportApiResponse) {
                        view.hideLoading();
                        // A null response, null data, a null list and an empty list all count as
                        // no match and produce a toast instead of a call to showAccounts.
                        if (customerAccountInfoEPassportApiResponse == null || customerAccountInfoEPassportApiResponse.getData() == null || customerAccountInfoEPassportApiResponse.getData().getCustomerAcctInfos() == null
                                || customerAccountInfoEPassportApiResponse.getData().getCustomerAcctInfos().size() == 0) {
                            String errorMsg = "";
                            // customer type 2 is looked up by qualification number
                            if (customerType == 2) {
                                errorMsg = "资质编号错误";
                            } else {
                                errorMsg = "姓名-身份证号关联账号不存在";
                            }
                            ToastUtil.showToast(view.getFragmentActivity(),errorMsg);

                        } else {
                            view.showAccounts(customerAccountInfoEPassportApiResponse.getData().getCustomerAcctInfos());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to showAccountError rather than to a toast, after the
                        // indicator is cleared.
                        view.hideLoading();
                        view.showAccountError(e);
                    }
                })));
    }

    @Override
    public void loadQualificationTypes() {
        // The request body is an empty map, and this chain has no doOnSubscribe or hideLoading, so
        // the load leaves the loading indicator untouched.
        subscriptions.add(ManagerApiService.getInstance().getQualificationTypes(new HashMap<String, String>())
                .compose(RxTransformer.<QualificationTypesInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<QualificationTypesInfo>>(new AbstractSubscriber<EPassportApiResponse<QualificationTypesInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<QualificationTypesInfo> qualificationTypesInfo) {
                        // A null or empty type list is ignored silently, and the view gets neither
                        // types nor an error.
                        if (qualificationTypesInfo == null || qualificationTypesInfo.getData() == null || qualificationTypesInfo.getData().getQualificationTypes() == null
                                || qualificationTypesInfo.getData().getQualificationTypes().size() == 0) {
                        } else {
                            // Qualification types are delivered through showSubmitResult, which
                            // the view interface declares with a Map<String, String> parameter.
                            view.showSubmitResult(qualificationTypesInfo.getData().getQualificationTypes());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showQualificationError(e);
                    }
                })));
    }

    @Override
    public void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword) {
        // The map holds Object values, so customerType is stringified but resetPassword stays a
        // Boolean, and the two are encoded differently.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("requestCode", requestCode);
        map.put("responseCode", responseCode);
        map.put("customerType", String.valueOf(customerType));
        map.put("resetPassword", resetPassword);
        // Unlike the other two requests, this one subscribes with method references instead of a
        // SelfSafeSubscriber wrapper, and it uses responseTransformer without a type argument.
        Subscription subscription = ManagerApiService.getInstance().infoSubmit(map)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(this::onSubmitResponse, this::onSubmitError);

        subscriptions.add(subscription);
    }


    /**
     * The response body is not inspected, and any emitted item counts as success.
     */
    private void onSubmitResponse(EPassportApiResponse response) {
        view.hideLoading();
        view.onSubmitSuccess();
    }

    private void onSubmitError(Throwable error) {
        view.hideLoading();
        view.onSubmitFailed(error);
    }
}
