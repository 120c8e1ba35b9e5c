/*
 * Drives the change-password screen: it sends the old and new password to the manager API, shows
 * loading while the request runs, and reports success or failure back to the view. Construction
 * reads the stored account name and checks whether that account has a saved password. That check
 * decides whether a successful change also overwrites the saved history entry. Requests are held
 * in a CompositeSubscription, so onDestroy must be called when the view goes away to cancel any
 * still in flight.
 */
package com.meituan.epassport.manage.modifypassword;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyPasswordPresenter implements IEPassportModifyPasswordPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static IEPassportModifyPasswordView getView(EPassportModifyPasswordPresenter ePassportModifyPasswordPresenter) {
        return ePassportModifyPasswordPresenter.view;
    }

    public IEPassportModifyPasswordView view;

    public IManagerApi managerApi;

    public String account;

    /**
     * True only when the history entry for account holds a non-empty password; set once at
     * construction.
     */
    public boolean rememberPassword;

    /**
     * Holds every request started by modifyPassword so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions;

    public static boolean getRememberPassword(EPassportModifyPasswordPresenter ePassportModifyPasswordPresenter) {
        return ePassportModifyPasswordPresenter.rememberPassword;
    }

    public static String getAccount(EPassportModifyPasswordPresenter ePassportModifyPasswordPresenter) {
        return ePassportModifyPasswordPresenter.account;
    }

    public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView view) {
        this(view, ManagerApiService.getInstance());
        // The two-argument constructor has already run at this point; if PatchProxy reports
        // support, accessDispatch is then also called for this constructor.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11147183)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11147183);
        }
    }

    public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView view, IManagerApi managerApi) {
        // When PatchProxy reports support, the call goes to accessDispatch and none of the fields
        // below are set.
        if (PatchProxy.isSupport(new Object[]{view, managerApi}, this, changeQuickRedirect, 7703784)) {
            PatchProxy.accessDispatch(new Object[]{view, managerApi}, this, changeQuickRedirect, 7703784);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
        account = EPassportPersistUtil.getName();
        HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(account);
        // A missing history entry and an empty saved password both give "", so rememberPassword
        // ends up false in either case; an entry with password "abc" gives true.
        String password = historyAccountInfo != null ? TextUtils.isEmpty(historyAccountInfo.getPassword()) ? "" : historyAccountInfo.getPassword() : "";
        rememberPassword = !TextUtils.isEmpty(password);
        this.managerApi = managerApi;
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 3876059)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 3876059);
            return;
        }
        // The request parameters use the keys oldPassword and newPassword, and are passed to
        // resetPassword.
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        // Network work runs on the io scheduler and results arrive on the main thread;
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // modifyPassword.
        subscriptions.add(managerApi.resetPassword(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // Only an account that already had a saved password gets it replaced with
                        // the new one, so the saved entry does not keep the old password.
                        if (rememberPassword) {
                            EPassportPersistUtil.saveHistoryAccount(account, newPassword);
                        }
                        view.onModifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on both paths before the view is told the outcome.
                        view.hideLoading();
                        view.showError(e);
                    }
                })));
    }

    @Override
    public void start() {

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6265124)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6265124);
            return;
        }
        // Cancels every pending request; in RxJava a CompositeSubscription stays unsubscribed, so
        // a request added afterwards is cancelled at once.
        subscriptions.unsubscribe();
    }
}
