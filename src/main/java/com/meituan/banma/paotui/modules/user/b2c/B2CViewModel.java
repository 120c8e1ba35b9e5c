/*
 * Binds an account from a login on the shared user center to the app's backend, and reports the
 * outcome to the UI through live-data events. subscribeLoginEvents listens to the user center's
 * login stream. Each login event that carries a user triggers bindAccount, which shows loading and
 * sends the user id and token with the common parameters. It then hides loading and either clears
 * the logout event or logs the user out again and posts an error. Most event holders are created
 * by their getters on first use, and onCleared ends the login subscription.
 */
package com.meituan.banma.paotui.modules.user.b2c;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonElement;
import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class B2CViewModel extends AndroidViewModel {
    /**
     * When a patch is set here, each method below passes its call and arguments to PatchProxy and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SingleLiveEvent<String> alertEvent;
    public MutableLiveData<String> errorMessage;
    public SingleLiveEvent<Boolean> loadingEvent;
    public SingleLiveEvent<Void> logoutEvent;
    public Subscription loginSubscription;

    public B2CViewModel(@NonNull Application application) {
        super(application);
        Object[] objArr = new Object[]{application};
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5016460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5016460);
        } else {
            // Only alertEvent is built here; the other holders appear on first use of their
            // getters, so reach them through the getters rather than the fields.
            this.alertEvent = new SingleLiveEvent<>();
        }
    }

    public void subscribeLoginEvents() {
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15458605)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15458605);
        } else {
            // Dropping any earlier subscription keeps repeated calls from handling each login
            // event more than once.
            if (this.loginSubscription != null) {
                this.loginSubscription.unsubscribe();
            }
            // Stream errors go to logLoginError; the subscription is kept so that onCleared can
            // end it.
            this.loginSubscription = UserCenter.getInstance(getApplication()).loginEventObservable().subscribe(this::onLoginEvent, B2CViewModel::logLoginError);
        }
    }

    private void onLoginEvent(UserCenter.LoginEvent event) {
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 15062437)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 15062437);
        } else if (event.type == UserCenter.LoginEventType.login && event.user != null) {
            bindAccount(event.user);
        }
    }

    private static void logLoginError(Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 5865098)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 5865098);
            return;
        }
        // Only logs the full stack trace under this class's tag; the UI is not notified of stream
        // errors.
        LogUtils.errorMessage("B2CViewModel", "美团登录失败" + Log.getStackTraceString(throwable));
    }

    private void bindAccount(User user) {
        Object[] objArr = new Object[]{user};
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6435488)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6435488);
            return;
        }
        HashMap<String, Object> params = BasicParamsModel.buildCommonParams();
        // Loading is switched on before the request and switched off in both callbacks, so any
        // request that completes ends the loading state.
        getLoadingEvent().setValue(Boolean.valueOf(true));
        // The request runs on the io scheduler, since subscribeOn applies wherever it sits in the
        // chain. Results arrive on the main thread, where LiveData.setValue must be called.
        RetrofitManager.getInstance().getService(LegworkBAPIService.class).bindC(String.valueOf(user.id), user.token, params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LegworkBBaseSubscriber<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement jsonElement) {
                B2CViewModel.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                // After a successful bind the logout event's value is cleared rather than a new
                // value posted.
                B2CViewModel.this.getLogoutEvent().clearValue();
            }

            @Override
            protected void onFailure(boolean isNullData, int requestCode, String errorMessage) {
                B2CViewModel.this.getLoadingEvent().setValue(Boolean.valueOf(false));
                // A failed bind undoes the user center login, so the user is not left signed in
                // there without a bound account.
                UserCenter.getInstance(B2CViewModel.this.getApplication()).logout();
                // this error is shown as a dialog that offers logging in again
                if (requestCode == 2326) {
                    B2CViewModel.this.alertEvent.setValue(errorMessage);
                } else {
                    // Other failures go to errorMessage, a plain MutableLiveData, so the last
                    // message is also delivered to observers that attach later.
                    B2CViewModel.this.getErrorMessage().setValue(errorMessage);
                }
            }
        });
    }

    public SingleLiveEvent<Void> getLogoutEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7751097)) {
            return (SingleLiveEvent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7751097);
        }
        if (this.logoutEvent == null) {
            this.logoutEvent = new SingleLiveEvent<>();
        }
        return this.logoutEvent;
    }

    public SingleLiveEvent<Boolean> getLoadingEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6818646)) {
            return (SingleLiveEvent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6818646);
        }
        if (this.loadingEvent == null) {
            this.loadingEvent = new SingleLiveEvent<>();
            // Starting at false means an observer that attaches before any request sees the
            // not-loading state.
            this.loadingEvent.setValue(Boolean.valueOf(false));
        }
        return this.loadingEvent;
    }

    public MutableLiveData<String> getErrorMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15686353)) {
            return (MutableLiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15686353);
        }
        if (this.errorMessage == null) {
            this.errorMessage = new MutableLiveData<>();
        }
        return this.errorMessage;
    }

    @Override
    public void onCleared() {
        ChangeQuickRedirect changeQuickRedirect = B2CViewModel.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2275602)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2275602);
            return;
        }
        super.onCleared();
        // Ending the login subscription here stops the user center stream from holding this view
        // model and calling into it after it is cleared.
        if (this.loginSubscription != null) {
            this.loginSubscription.unsubscribe();
        }
    }
}
