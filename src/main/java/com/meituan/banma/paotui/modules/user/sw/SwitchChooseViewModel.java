/*
 * Holds the state of a screen for switching between two roles and for removing the link between
 * them. updateSwitchInfo must run first: it stores the AssociationRoleInfo that later calls read,
 * fills the bound text and flag fields from AppPrefs and that info, and subscribes to login
 * events. confirmSwitch then routes by the stored default role to navigateAfterLogin or
 * enterPersonalRole, and each of these fires one SingleLiveEvent. Unbinding takes two calls:
 * preUnbind2 asks the server for an authorize code, and confirmUnbind sends a code and login name,
 * then clears the related-account flag and logs out.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.modules.user.bean.PreUnbind;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwitchChooseViewModel extends AndroidViewModel {
    /**
     * Set only by updateSwitchInfo. navigateAfterLogin and enterPersonalRole emit it, and
     * preUnbind2 reads its canUnbind field, so updateSwitchInfo has to run before preUnbind2.
     */
    public AssociationRoleInfo associationInfo;
    /**
     * Every method starts with the same check. When PatchProxy reports support for that method's
     * id, accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ObservableField<String> title;
    public ObservableField<String> label;
    public ObservableField<String> subtitle;
    public ObservableField<String> description;
    /**
     * Set in updateSwitchInfo. It is false only when the default role is 1 and the account type is
     * 2.
     */
    public ObservableBoolean selected;
    /**
     * Holds the default role read at the last updateSwitchInfo call. It is not refreshed if
     * AppPrefs changes later.
     */
    public ObservableInt platformType;
    public SingleLiveEvent<String> toastMessage;
    public SingleLiveEvent<Boolean> loadingEvent;
    public SingleLiveEvent<AssociationRoleInfo> navigateEvent;
    public SingleLiveEvent<AssociationRoleInfo> personalEnterEvent;
    public SingleLiveEvent<Void> notLoginEvent;
    public SingleLiveEvent<Void> noEnterpriseAccountEvent;
    public SingleLiveEvent<Void> noPersonalAccountEvent;
    public SingleLiveEvent<Void> enterpriseUnbindDeniedEvent;
    public SingleLiveEvent<Void> personalUnbindDeniedEvent;
    public SingleLiveEvent<String> authorizeCodeEvent;
    public SingleLiveEvent<Void> switchBlockedEvent;
    /**
     * Holds the login-event subscription made by the latest updateSwitchInfo call, or null before
     * the first call.
     */
    public Subscription loginSubscription;

    public SwitchChooseViewModel(@NonNull Application application) {
        super(application);
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11365863)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11365863);
            return;
        }
        // Each observable and event is created once here and kept for the ViewModel's lifetime, so
        // observers attached to them stay attached across repeated updateSwitchInfo calls.
        this.title = new ObservableField<>();
        this.label = new ObservableField<>();
        this.subtitle = new ObservableField<>();
        this.description = new ObservableField<>();
        this.selected = new ObservableBoolean();
        this.platformType = new ObservableInt();
        this.toastMessage = new SingleLiveEvent<>();
        this.loadingEvent = new SingleLiveEvent<>();
        this.navigateEvent = new SingleLiveEvent<>();
        this.personalEnterEvent = new SingleLiveEvent<>();
        this.notLoginEvent = new SingleLiveEvent<>();
        this.noEnterpriseAccountEvent = new SingleLiveEvent<>();
        this.noPersonalAccountEvent = new SingleLiveEvent<>();
        this.enterpriseUnbindDeniedEvent = new SingleLiveEvent<>();
        this.personalUnbindDeniedEvent = new SingleLiveEvent<>();
        this.authorizeCodeEvent = new SingleLiveEvent<>();
        this.switchBlockedEvent = new SingleLiveEvent<>();
    }

    public void updateSwitchInfo(AssociationRoleInfo info) {
        boolean hidden = true;
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11114421)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11114421);
            return;
        }
        this.associationInfo = info;
        int currentRole = AppPrefs.getDefaultRole();
        this.platformType.set(currentRole);
        // Role 2 gets the enterprise-edition title and description. Every other value, including
        // 1, gets the personal-edition texts.
        if (currentRole == 2) {
            this.title.set("切换到企业版");
            this.description.set("解除与企业版的切换关联");
        } else {
            this.title.set("切换到个人版");
            this.description.set("解除与个人版的切换关联");
        }
        ObservableBoolean observableBoolean = this.selected;
        // hidden starts true and stays true only when role is 1 and account type is 2. For
        // example, role 1 with type 2 gives selected false, while role 1 with type 1 or role 2
        // with type 2 gives selected true.
        if (AppPrefs.getDefaultRole() != 1 || AppPrefs.getAccountType() != 2) {
            hidden = false;
        }
        observableBoolean.set(!hidden);
        // Account type 2 uses the stored login name. Other types use roleInfo.loginName, and if
        // that is empty label keeps its previous value.
        if (AppPrefs.getAccountType() == 2) {
            this.label.set(AppPrefs.getLoginName());
        } else if (!(info.roleInfo == null || TextUtils.isEmpty(info.roleInfo.loginName))) {
            this.label.set(info.roleInfo.loginName);
        } else {
            LogUtils.errorMessage("SwitchChooseViewModel", "info.roleInfo 为空");
        }
        // Subtitle fallback order: the POI name if present. Otherwise, role 2 uses
        // roleInfo.loginName and other roles use the stored login name. When the chosen source is
        // empty, only an error is logged and subtitle keeps its previous value.
        if (!(info.poiInfo == null || TextUtils.isEmpty(info.poiInfo.poiName))) {
            this.subtitle.set(info.poiInfo.poiName);
        } else if (2 == AppPrefs.getDefaultRole()) {
            if (info.roleInfo == null || TextUtils.isEmpty(info.roleInfo.loginName)) {
                LogUtils.errorMessage("SwitchChooseViewModel", "info.roleInfo.loginName 为空");
            } else {
                this.subtitle.set(info.roleInfo.loginName);
            }
        } else if (!TextUtils.isEmpty(AppPrefs.getLoginName())) {
            this.subtitle.set(AppPrefs.getLoginName());
        } else {
            LogUtils.errorMessage("SwitchChooseViewModel", "AppPrefs.getLoginName() 为空");
        }
        // The lambda captures this call's info, so a later login navigates with it rather than
        // with associationInfo. Each call releases and replaces the stored subscription, and
        // onCleared releases the last one.
        if (this.loginSubscription != null) {
            this.loginSubscription.unsubscribe();
        }
        this.loginSubscription = UserCenter.getInstance(getApplication()).loginEventObservable()
                .subscribe(event -> handleLoginEvent(info, event), SwitchChooseViewModel::onLoginEventError);
    }

    /**
     * Only events of type login are forwarded, as navigateEvent carrying the captured info. Other
     * event types are ignored.
     */
    private void handleLoginEvent(AssociationRoleInfo info, UserCenter.LoginEvent event) {
        Object[] objArr = {info, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5390776)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5390776);
        } else if (event.type == UserCenter.LoginEventType.login) {
            this.navigateEvent.setValue(info);
        }
    }

    /**
     * Under the Rx contract, the subscription ends after onError. Login events are then no longer
     * forwarded until updateSwitchInfo subscribes again.
     */
    private static void onLoginEventError(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4522428)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4522428);
        } else {
            LogUtils.errorMessage("SwitchChooseViewModel", Log.getStackTraceString(t));
        }
    }

    /**
     * Role 2 goes to enterPersonalRole and every other role goes to navigateAfterLogin. Each
     * callee blocks exactly the role it is not reached with, so switchBlockedEvent never fires
     * through this method. It fires only when those methods are called directly.
     */
    public void confirmSwitch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 26988)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 26988);
        } else if (AppPrefs.getDefaultRole() == 2) {
            enterPersonalRole();
        } else {
            navigateAfterLogin();
        }
    }

    /**
     * Account type 2 requires a stored EPassport user with a non-zero biz account id. Other
     * account types require a UserCenter login. Either success path emits the stored
     * associationInfo, which is null if updateSwitchInfo has not run.
     */
    public void navigateAfterLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7613011)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7613011);
        } else if (AppPrefs.getDefaultRole() == 2) {
            this.switchBlockedEvent.clearValue();
        } else if (2 == AppPrefs.getAccountType()) {
            User user = EPassportPersistUtil.getCurrentUser();
            if (user == null || user.getBizAcctId() == 0) {
                this.noEnterpriseAccountEvent.clearValue();
            } else {
                this.navigateEvent.setValue(this.associationInfo);
            }
        } else if (UserCenter.getInstance(getApplication()).isLogin()) {
            this.navigateEvent.setValue(this.associationInfo);
        } else {
            this.notLoginEvent.clearValue();
        }
    }

    /**
     * Role 1 is blocked. Any other role needs a stored EPassport user with a non-zero biz account
     * id, whatever the account type, before personalEnterEvent carries the stored associationInfo.
     */
    public void enterPersonalRole() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14497461)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14497461);
        } else if (AppPrefs.getDefaultRole() == 1) {
            this.switchBlockedEvent.clearValue();
        } else {
            User user = EPassportPersistUtil.getCurrentUser();
            if (user == null || user.getBizAcctId() == 0) {
                this.noPersonalAccountEvent.clearValue();
            } else {
                this.personalEnterEvent.setValue(this.associationInfo);
            }
        }
    }

    @Override
    public void onCleared() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4962260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4962260);
            return;
        }
        // Releasing the last login subscription stops handleLoginEvent from posting to events
        // after the ViewModel is cleared.
        super.onCleared();
        if (this.loginSubscription != null) {
            this.loginSubscription.unsubscribe();
        }
    }

    public void preUnbind2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12775102)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12775102);
        } else if (this.associationInfo.canUnbind == 0) {
            if (1 == AppPrefs.getAccountType()) {
                this.personalUnbindDeniedEvent.clearValue();
            } else {
                this.enterpriseUnbindDeniedEvent.clearValue();
            }
        } else {
            // loadingEvent is switched back to false in both the success and the failure callback,
            // so every request that starts loading also ends it.
            this.loadingEvent.setValue(true);
            // The request runs on the io scheduler and its callbacks run on the Android main
            // thread, which is where these setValue calls are made.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).preUnbind(BasicParamsModel.buildCommonParams()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object result) {
                    handlePreUnbind((PreUnbind) result);
                }

                protected void handlePreUnbind(PreUnbind result) {
                    SwitchChooseViewModel.this.loadingEvent.setValue(false);
                    // A missing result or an empty code yields the generic retry toast instead of
                    // an authorize code.
                    if (result == null || TextUtils.isEmpty(result.authorizeCode)) {
                        SwitchChooseViewModel.this.toastMessage.setValue("出错了，请稍后重试～");
                    } else {
                        SwitchChooseViewModel.this.authorizeCodeEvent.setValue(result.authorizeCode);
                    }
                }

                @Override
                protected void onFailure(boolean isNetError, int errorCode, String msg) {
                    SwitchChooseViewModel.this.loadingEvent.setValue(false);
                    // Server error 2324 is treated like canUnbind == 0 and picks the denied event
                    // by account type. Any other failure shows the server's message.
                    if (errorCode == 2324) {
                        if (1 == AppPrefs.getAccountType()) {
                            SwitchChooseViewModel.this.personalUnbindDeniedEvent.clearValue();
                        } else {
                            SwitchChooseViewModel.this.enterpriseUnbindDeniedEvent.clearValue();
                        }
                    } else {
                        SwitchChooseViewModel.this.toastMessage.setValue(msg);
                    }
                }
            });
        }
    }

    /**
     * Success is decided by the subscriber alone. The JsonElement body is cast but never
     * inspected, so any successful response unbinds locally.
     */
    public void confirmUnbind(String authorizeCode, String loginName) {
        Object[] objArr = {authorizeCode, loginName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5991788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5991788);
            return;
        }
        this.loadingEvent.setValue(true);
        RetrofitManager.getInstance().getService(LegworkBAPIService.class).conformUnbind(BasicParamsModel.buildCommonParams(), authorizeCode, loginName).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object result) {
                handleConformUnbind((JsonElement) result);
            }

            protected void handleConformUnbind(JsonElement result) {
                SwitchChooseViewModel.this.loadingEvent.setValue(false);
                // The toast follows the default role at response time: role 1 gets the
                // personal-edition text, and any other role gets the enterprise-edition text.
                if (AppPrefs.getDefaultRole() == 1) {
                    SwitchChooseViewModel.this.toastMessage.setValue("已解除和个人版的切换关联");
                } else {
                    SwitchChooseViewModel.this.toastMessage.setValue("已解除和企业版的切换关联");
                }
                // The related-account flag is cleared before logout starts, so it is already false
                // whichever logout path runs.
                AppPrefs.saveHasRelatedAccountId(false);
                // Account type 1 logs out through UserCenter. Every other type logs out through
                // the EPassport LogoutRequest.
                if (AppPrefs.getAccountType() == 1) {
                    UserCenter.getInstance(SwitchChooseViewModel.this.getApplication()).logout();
                } else {
                    LogoutRequest.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            // The account store is cleared on both success and error, so local
                            // EPassport data is removed even when the server logout fails.
                            EPassportPersistUtil.clearAccountStore();
                        }

                        @Override
                        public void onLogoutError(String error) {
                            EPassportPersistUtil.clearAccountStore();
                        }
                    });
                }
                // This fires right after logout is started. It does not wait for the LogoutRequest
                // callbacks.
                SwitchChooseViewModel.this.switchBlockedEvent.clearValue();
            }

            @Override
            protected void onFailure(boolean isNetError, int errorCode, String msg) {
                // On failure, prefs and login state are left untouched. Only loading ends and the
                // server message is shown.
                SwitchChooseViewModel.this.loadingEvent.setValue(false);
                SwitchChooseViewModel.this.toastMessage.setValue(msg);
            }
        });
    }
}
