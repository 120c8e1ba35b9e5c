/*
 * Sends a password-change request and reports its result to a view controller. changePassword
 * builds the form map and runs the request on the io scheduler, showing loading at subscribe time.
 * It then delivers the response or error on the Android main thread to handleSuccess or
 * handleError. Each subscription goes into a shared CompositeSubscription so that cancelRequests
 * can stop pending work. Both callbacks check isViewAttached first, so results arriving after
 * detachView are dropped. Each method except detachView first asks PatchProxy whether to dispatch
 * elsewhere and, if so, skips its own body.
 */
package com.meituan.epassport.component;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeakPasswordPresenter {

    /**
     * Static hook passed to every PatchProxy.isSupport check; a method's own body runs only when
     * that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by injection, not by the constructor, and must be filled before changePassword runs,
     * since createChangeRequest calls through it.
     */
    @Inject
    public EPassportApi api;

    /**
     * Receives all UI callbacks; after detachView sets it to null, the success and error callbacks
     * return early.
     */
    public ViewControllerOwner<BizApiResponse<IntResult>> viewController;

    public CompositeSubscription subscriptions;

    public WeakPasswordPresenter(ViewControllerOwner<BizApiResponse<IntResult>> viewController) {
        if (PatchProxy.isSupport(new Object[]{viewController}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewController}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818");
            return;
        }
        this.viewController = viewController;
        this.subscriptions = new CompositeSubscription();
    }

    public void changePassword(String oldPasswordHash, String newPasswordHash) {
        if (PatchProxy.isSupport(new Object[]{oldPasswordHash, newPasswordHash}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldPasswordHash, newPasswordHash}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1");
            return;
        }
        // This map is the only body passed to resetPasswordByBiz; the lambda captures it, so the
        // request uses these two values whatever arguments fetchWithParams supplies.
        final HashMap<String, String> map = new HashMap<>();
        map.put("oldpassword", oldPasswordHash);
        map.put("newpassword", newPasswordHash);

        // subscribeOn moves the network call off the caller's thread, and observeOn runs both
        // callbacks on the main thread where the view can be touched; doOnSubscribe shows loading
        // as soon as subscribe is called.
        Subscription subscription = ObservableUtil.fetchWithParams((oldPasswordHashArg, newPasswordHashArg) -> createChangeRequest(map, oldPasswordHashArg, newPasswordHashArg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingView)
                .subscribe(this::handleSuccess, this::handleError);
        // Keeping the subscription lets cancelRequests unsubscribe it later, so a late response
        // cannot reach a screen that stopped waiting.
        subscriptions.add(subscription);
    }

    private Observable<BizApiResponse<IntResult>> createChangeRequest(HashMap<String, String> map, String oldPasswordHash, String newPasswordHash) {
        if (PatchProxy.isSupport(new Object[]{map, oldPasswordHash, newPasswordHash}, this, changeQuickRedirect, false, "fe2f2c2b1fe680afe56b83abaf7b3956", 4611686018427387904L)) {
            return (Observable<BizApiResponse<IntResult>>) PatchProxy.accessDispatch(new Object[]{map, oldPasswordHash, newPasswordHash}, this, changeQuickRedirect, false, "fe2f2c2b1fe680afe56b83abaf7b3956");
        }
        // The two arguments are written onto the global BizInitParams before the request is built,
        // not into the request map.
        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
        params.setFingerPrint(oldPasswordHash);
        params.setUuid(newPasswordHash);
        return api.resetPasswordByBiz(map);
    }

    private void showLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "faad1cff11355f0a2a0ce8e76ba997ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "faad1cff11355f0a2a0ce8e76ba997ce");
            return;
        }
        viewController.showLoading();
    }

    private void handleSuccess(BizApiResponse data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "1e1c5f41b79fff5d885983d1bc53afdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "1e1c5f41b79fff5d885983d1bc53afdc");
            return;
        }
        // A detached view or dead activity means no loading dismissal and no onPostSuccess call.
        if (!isViewAttached()) {
            return;
        }
        viewController.dismissLoading();
        viewController.onPostSuccess(data);
    }

    private void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a4b15510aaf23b9faf001ed0d22affef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a4b15510aaf23b9faf001ed0d22affef");
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        viewController.dismissLoading();
        // Every failure, whatever its type, produces the same network-unavailable toast.
        FragmentActivity activity = this.viewController.getActivity();
        ToastUtil.show(activity, activity.getString(R.string.network_unavailable_please_check));
    }

    public void cancelRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6");
            return;
        }
        // clear unsubscribes pending requests but keeps the composite usable for later
        // changePassword calls; loading is hidden here because no callback will do it.
        subscriptions.clear();
        viewController.dismissLoading();
    }

    /**
     * Only drops the view reference; pending requests keep running, and their callbacks bail out
     * through isViewAttached.
     */
    public void detachView() {
        this.viewController = null;
    }

    /**
     * Passes the controller, possibly null after detachView, to Utils.isActivityAlive.
     */
    public boolean isViewAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c");
        }
        return Utils.isActivityAlive(viewController);
    }
}
