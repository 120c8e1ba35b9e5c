/*
 * Sends the new password to the reset endpoint and reports loading, success and failure back to
 * the view interface. resetPassword builds the request body, runs the call on the IO scheduler and
 * delivers results on the Android main thread. Each call's subscription is kept in one composite,
 * so unsubscribe can cancel pending calls when the fragment is destroyed. Loading is shown when
 * the call is subscribed and hidden before either outcome is passed to the view.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyForgotResetPasswordPresenter implements IModifyForgotResetPasswordPresenter {

    // Hot-patch hook; when a patch is installed, each method is dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds every call started by resetPassword until unsubscribe clears them.
     */
    public CompositeSubscription subscriptions;
    public IModifyForgotResetPasswordView view;

    public ModifyForgotResetPasswordPresenter(IModifyForgotResetPasswordView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16241499)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16241499);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void resetPassword(int step, String firstTips, String newPassword) {
        Object[] args = {step, firstTips, newPassword};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12746914)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12746914);
            return;
        }
        // The body holds the login, part type, a fixed part key, the sms code and the new
        // password.
        HashMap<String, String> data = new HashMap<>();
        data.put("login",EPassportSdkManager.getLogin());
        // Concatenating with "" turns the part type into its string form for the string-valued
        // map.
        data.put("partType",""+ ParamsManager.INSTANCE.getParams().getPartType());
        data.put("partKey","0");
        // The sms code is taken from the host activity through the view, not from this method's
        // parameters.
        data.put("smsCode", EPassportModifyForgotPasswordActivity.getSecondTips(view.getHostActivity()));
        data.put("password", newPassword);
        Subscription resetPasswordSubscription = ManagerApiService.getInstance().findPasswordResetPassword(data)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> view.showLoading())
                .subscribe(response -> {
                            onResetSuccess((EPassportApiResponse) response);
                        }, error -> {
                            onResetFailure(error);
                        }
                );

        // Without this, unsubscribe could not cancel the call and its callbacks could reach a
        // destroyed view.
        subscriptions.add(resetPasswordSubscription);
    }

    /**
     * Loading is hidden before the view is told, so the view's follow-up work runs with the
     * progress indicator already gone.
     */
    private void onResetSuccess(EPassportApiResponse response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4121052)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4121052);
            return;
        }
        view.hideLoading();
        view.onPasswordReset();
    }

    /**
     * Loading is hidden first here too, so the view's error handling never leaves the progress
     * indicator showing.
     */
    private void onResetFailure(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7608953)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7608953);
            return;
        }
        view.hideLoading();
        view.showError(error);
    }


    @Override
    public void unsubscribe() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14559554)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14559554);
            return;
        }
        // clear unsubscribes every stored call and leaves the composite usable for later calls.
        subscriptions.clear();
    }
}
