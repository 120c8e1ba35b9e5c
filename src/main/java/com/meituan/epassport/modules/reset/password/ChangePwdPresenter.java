/*
 * Sends a password-change request and routes its outcome to a ChangePwdContract.View.
 * changePassword builds the request parameters, and ObservableUtil.fetchWithParams supplies a
 * fingerprint and uuid, which are stored in the global account params before the api call. The
 * request runs on the I/O scheduler and results are delivered on the main scheduler. The api field
 * is filled by injection after construction, so changePassword must not run before that, and each
 * request's Subscription is kept in subscriptions.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangePwdPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ChangePwdContract.View view;
    /**
     * Not set by the constructor; ChangePwdActivity.createPresenter injects it before the
     * presenter is returned.
     */
    @Inject
    public EPassportApi api;
    /**
     * Collects the Subscription of each changePassword call.
     */
    public CompositeSubscription subscriptions;
    public BaseSchedulerProvider schedulerProvider;

    /**
     * Stores the view and the scheduler provider and starts with an empty subscription set.
     */
    public ChangePwdPresenter(ChangePwdContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07");
            return;
        }
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeSubscription();
    }

    public void changePassword(final String originPwd, final String newPwd) {
        if (PatchProxy.isSupport(new Object[]{originPwd, newPwd}, this, changeQuickRedirect, false, "8469038bcea5f859b7ff5b241aaa2393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{originPwd, newPwd}, this, changeQuickRedirect, false, "8469038bcea5f859b7ff5b241aaa2393");
            return;
        }
        // Both passwords go into the request body under the keys oldpassword and newpassword. The
        // map is final so that the inner callback can read it.
        final HashMap<String, String> params = new HashMap<>();
        params.put("oldpassword", originPwd);
        params.put("newpassword", newPwd);

        // The request is subscribed on the I/O scheduler and observed on the main scheduler, so
        // both result callbacks below run on the main scheduler and may update the view.
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<IntResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<IntResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11");
                }
                // The fingerprint and uuid handed in by fetchWithParams are written onto the
                // shared BizInitParams before resetPasswordByBiz is called, which changes them for
                // every other reader of AccountGlobal.
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                return api.resetPasswordByBiz(params);
            }
        })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724");
                            return;
                        }
                        // doOnSubscribe comes after subscribeOn in the chain, so this runs on the
                        // thread that calls subscribe, the caller of changePassword, before the
                        // request starts.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<IntResult> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5");
                            return;
                        }
                        // Progress is hidden before the branch so that it is cleared for both
                        // outcomes. isSuccess then chooses between changeSuccess and changeFailed,
                        // and changeFailed receives the whole response.
                        view.showProgress(false);
                        if (result.isSuccess()) {
                            view.changeSuccess();
                        } else {
                            view.changeFailed(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe");
                            return;
                        }
                        // Any Throwable from the chain, not only a network failure, ends up here
                        // and shows the same network_unavailable_please_check message.
                        view.showProgress(false);
                        view.showToast(R.string.network_unavailable_please_check);
                    }
                });

        // Each call adds its own Subscription, so several requests can be tracked at once.
        subscriptions.add(subscription);
    }
    
}
