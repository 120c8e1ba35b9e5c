/*
 * Runs the account-rename request: changeAccount sends the new login name through EPassportApi,
 * filters each response with a static permission check and reports the outcome to the view. The
 * request runs on the IO scheduler and the view callbacks run on the main scheduler. A progress
 * indicator is shown on subscribe and hidden on completion, on a result or on an error. Each
 * request's Subscription is added to a shared CompositeSubscription, and onPause clears it so
 * paused screens stop receiving results.
 */
package com.meituan.epassport.modules.reset.account;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangeAccountPresenter implements ChangeAccountContract.Presenter{
    public ChangeAccountContract.View view;
    public BaseSchedulerProvider schedulerProvider;
    public CompositeSubscription subscriptions;

    /**
     * Filled by field injection, so it stays null until an injector runs; changeAccount must not
     * be called before that.
     */
    @Inject
    public EPassportApi api;

    public ChangeAccountPresenter(ChangeAccountContract.View view, BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void changeAccount(String newAccount) {
        HashMap params = new HashMap<>();
        params.put("newlogin", newAccount);
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {

            @Override
            public Observable<BizApiResponse<IntResult>> call(String account, String captcha) {
                // The two strings passed in by ObservableUtil are written onto the global init
                // params before the request Observable is built.
                BizInitParams initParams = AccountGlobal.INSTANCE.getAccountParams();
                initParams.setFingerPrint(account);
                initParams.setUuid(captcha);
                return api.modifyBizInfo(params);
            }
        })
        .filter(ChangeAccountPresenter$$Lambda$1.getInstance())
        .observeOn(schedulerProvider.getMainScheduler())
        .subscribeOn(schedulerProvider.getIoScheduler())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showProgress(true);
            }
        })
        .doOnCompleted(new Action0() {
            @Override
            public void call() {
                view.showProgress(false);
            }
        })
        .subscribe(new Action1<BizApiResponse<IntResult>>() {
            @Override
            public void call(BizApiResponse<IntResult> response) {
                // Progress is also hidden here because a response that passes the filter arrives
                // before completion; a response dropped by validateResponse reaches only
                // doOnCompleted, so neither changeSuccess nor changeFailed is called for it.
                view.showProgress(false);
                if (response.isSuccess()) {
                    view.changeSuccess();
                }
                else {
                    view.changeFailed(response);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // doOnCompleted does not run after an error, so progress must be hidden here;
                // every error, including one thrown in the request callback, gets the same network
                // toast.
                view.showProgress(false);
                view.showToast(R.string.network_unavailable_please_check);
            }
        });
        subscriptions.add(subscription);
    }

    private static Boolean canChangeAccount(BizApiResponse response) {
        // 未开启主题开关时直接放行，否则由数据源插件按当前用户判断
        if (BizThemeManager.theme.isEnabled()) {
            Context context = EPassportSDK.getInstance().getContext();
            return DataSourcePlugins.getInstance().isAllowed(EPassportSDK.getInstance().getUser(context));
        }
        return true;
    }

    @Override
    public void onPause() {
        subscriptions.clear();
    }

    /**
     * Entry point for the Func1 filter; it returns false only when the theme switch is on and the
     * data-source plugin rejects the current user.
     */
    public static Boolean validateResponse(BizApiResponse response) {
        return canChangeAccount(response);
    }

}
