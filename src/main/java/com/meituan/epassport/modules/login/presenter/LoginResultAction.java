/*
 * Handles a successful SMS-verified login response for SmsVerifyPresenter. It hides the progress
 * indicator and then routes the returned User by the view's behavior code: the view, the global
 * login callback, or an account add. For an account add, DataSourcePlugins.addAccount runs on the
 * io scheduler and its result comes back on the main thread as a toast, and a success also
 * finishes the activity. All view access goes through the presenter's public view field, so this
 * class works only with the presenter that built it.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.constants.AccountGlobal;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Passed as the success action of the login subscription in SmsVerifyPresenter.verifySmsForLogin,
 * so it is called on the presenter's main scheduler.
 */
class LoginResultAction implements Action1<BizApiResponse<User>> {
    /**
     * When a patch is installed here, PatchProxy.isSupport returns true and each method hands its
     * arguments to accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SmsVerifyPresenter presenter;

    LoginResultAction(final SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(final BizApiResponse<User> response) {
        // Delegates so the routing logic sits in a method that can be patched on its own.
        handleLoginResponse(response);
    }

    public void handleLoginResponse(final BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d");
            return;
        }
        // Progress is hidden before the switch, so it also ends for behavior codes that match no
        // case.
        presenter.view.showProgress(false);
        // 0: report to the view, 1: hand over to the plugin callback, 2: adding an account
        int behavior = presenter.view.getBehavior();
        // A behavior value other than 0, 1 or 2 matches no case, so nothing happens beyond hiding
        // progress.
        switch (behavior) {
            case 0:
                presenter.view.loginSuccess(response.getData());
                break;
            case 1:
                // The view must also be a FragmentActivity here, or the cast throws.
                AccountGlobal.INSTANCE.getLoginCallback().onLoginSuccess((FragmentActivity) presenter.view, response.getData());
                break;
            case 2:
                // addAccount runs on the io scheduler. The subscriber shows the result. A thrown
                // failure goes to onError below, which shows the failure message.
                Observable.create(o -> emit(response, o)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showAddAccountResult(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        showAddAccountResult((Boolean) o);
                    }

                    // Called on the main thread because of observeOn: true shows the success toast
                    // and finishes the activity, while false keeps the screen open so the user can
                    // try again.
                    public void showAddAccountResult(Boolean success) {
                        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2");
                            return;
                        }
                        FragmentActivity activity = (FragmentActivity) presenter.view;
                        if (success) {
                            ToastUtil.show(activity, "添加账号成功");
                            activity.finish();
                        } else {
                            ToastUtil.show(activity, "添加账号失败");
                        }
                    }
                });
                break;
        }


    }

    /**
     * Emits exactly one value, the result of addAccount, and then signals completion. Static
     * patch dispatch passes null as the receiver.
     */
    private static void emitUser(BizApiResponse response, Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{response, subscriber}, null, changeQuickRedirect, true, "fa7cf9ea2eadd4f73745d9c2a8d105b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, subscriber}, null, changeQuickRedirect, true, "fa7cf9ea2eadd4f73745d9c2a8d105b7");
        } else {
            // The value from addAccount is emitted as it is, and onNext casts it to Boolean before
            // showing the result.
            subscriber.onNext(DataSourcePlugins.getInstance().addAccount((User) response.getData()));
            subscriber.onCompleted();
        }
    }

    /**
     * Package-level entry used by the Observable.create lambda in handleLoginResponse, and it
     * simply forwards to emitUser.
     */
    static void emit(BizApiResponse response, Subscriber subscriber) {
        emitUser(response, subscriber);
    }
}
