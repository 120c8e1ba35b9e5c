/*
 * Looks up the customer accounts tied to a login name and passes the outcome to a view, which is
 * also handed to the base class. searchByAccount sends the request, shows loading when subscribed,
 * and routes the response to handleSuccess or handleError. Both handlers clear loading before
 * anything else.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCustomerAcctByAcctPresenter extends VerifyPresenter implements IFindCustomerAcctByAcctPresenter {

    public IFindCustomerAcctByAcctView view;

    public FindCustomerAcctByAcctPresenter(IFindCustomerAcctByAcctView view) {
        super(view);
        this.view = view;
    }

    /**
     * 根据登录账号查询关联的客户账号信息
     */
    public void searchByAccount(String login) {
        // The map holds only the single login entry.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("login", login);
        // The request runs on the io scheduler and results are observed on the Android main
        // thread, so both handlers can touch the view directly.
        Subscription subscription = ManagerApiService.getInstance().getCustomerAcctInfosByAcc(params)
                .compose(RxTransformer.<CustomerAccountInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(this::handleSuccess, this::handleError);
        // Added to subscriptions so it is tracked with the presenter's other requests.
        subscriptions.add(subscription);
    }


    private void handleSuccess( 
		EPassportApiResponse<CustomerAccountInfo> apiResponse) {
        view.hideLoading();
        // A null response or null data only hides loading. The view gets neither a result nor an
        // error.
        if (apiResponse != null && apiResponse.getData() != null) {
            view.showAccountInfos(apiResponse.getData());
        }
    }

    private void handleError(
		Throwable throwable) {
        view.hideLoading();
        view.showError(throwable);
    }

}
