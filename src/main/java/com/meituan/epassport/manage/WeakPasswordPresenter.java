/*
 * Sends the user's old and new password to the manage API service and reports the outcome to a
 * view owner. resetPassword builds the request and runs it on the I/O scheduler. It shows loading
 * when the request is subscribed, then passes the result, or a network-error toast, to the view on
 * the main thread. All subscriptions are kept in one CompositeSubscription, so unsubscribe can
 * cancel pending requests. detachView drops the view, and the callbacks check isViewAttached
 * before using it.
 */
package com.meituan.epassport.manage;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ViewControllerOwner;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 *  重置弱密码
 */
public class WeakPasswordPresenter {

    /**
     * Used by the Robust patch library: when a patch covers a method, PatchProxy.isSupport is true
     * and accessDispatch runs the patch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewControllerOwner<EPassportApiResponse<NormalResponse>> view;
    /**
     * Collects every request subscription so unsubscribe can cancel them together; created once in
     * the constructor.
     */
    public CompositeSubscription subscriptions;

    public WeakPasswordPresenter(ViewControllerOwner<EPassportApiResponse<NormalResponse>> view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11595666)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11595666);
            return;
        }
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    public void resetPassword(String oldPwd, String newPwd) {
        if (PatchProxy.isSupport(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect, 6378020)) {
            PatchProxy.accessDispatch(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect, 6378020);
            return;
        }
        // Keys are the request parameter names sent to the reset call; a null password is stored
        // as a null value, since HashMap allows it.
        HashMap<String, String> queries = new HashMap<>();
        queries.put("oldPassword", oldPwd);
        queries.put("newPassword", newPwd);

        // Network work runs on the I/O scheduler and results arrive on the main thread for the
        // view; showLoading runs as soon as subscribe is called, before the request starts.
        Subscription subscription = ManagerApiService.getInstance().resetPassword(queries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(this::handleResetResponse, this::handleResetError);
        // Kept so unsubscribe can cancel it; clear leaves the composite usable for later requests.
        subscriptions.add(subscription);
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5259260)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5259260);
            return;
        }
        view.showLoading();
    }

    private void handleResetResponse(EPassportApiResponse<NormalResponse> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 120757)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 120757);
            return;
        }
        // The response may arrive after the screen is gone, so the view is only touched while
        // isViewAttached reports it alive.
        if (!this.isViewAttached()) {
            return;
        }
        view.hideLoading();
        view.onResponse(response);
    }

    private void handleResetError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 3031278)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 3031278);
            return;
        }
        if (!this.isViewAttached()) {
            return;
        }
        view.hideLoading();
        FragmentActivity activity = view.getActivity();
        // Every error, not only connectivity ones, shows this same network-unavailable toast.
        ToastUtil.show(activity, activity.getString(R.string.epassport_network_unavailable_please_check));
    }


    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11607443)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11607443);
            return;
        }
        // clear cancels pending requests without their callbacks running, so hideLoading is called
        // here to end the loading state those callbacks would have ended.
        subscriptions.clear();
        view.hideLoading();
    }

    public void detachView() {
        // Callbacks that arrive later call isViewAttached before using the view.
        this.view = null;
    }

    public boolean isViewAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12178908)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12178908);
        }
        // The answer comes from Utils.isActivityAlive applied to the current view owner.
        return Utils.isActivityAlive(view);
    }
}
