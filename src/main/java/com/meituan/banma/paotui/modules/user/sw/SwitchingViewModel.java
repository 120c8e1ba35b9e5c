package com.meituan.banma.paotui.modules.user.sw;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.model.ApiLoginModel;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.net.bean.UserInfo;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.passport.UserCenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Switches the signed-in account to its associated role: 1 the enterprise version (the merchant
 * account of the epassport SDK), 2 the personal version (the passport account). The server logs in
 * the associated account in place of the current one; every outcome is one event for
 * SwitchingActivity.
 */
public class SwitchingViewModel extends AndroidViewModel {
    public static final int ROLE_ENTERPRISE = 1;
    public static final int ROLE_PERSONAL = 2;
    /** Account types, as AppPrefs.getAccountType numbers them: 1 the merchant (epassport) account, 2 the passport account. */
    public static final int ACCOUNT_EPASSPORT = 1;
    public static final int ACCOUNT_PASSPORT = 2;

    private final SwitchingModel model;
    private final int switchType;
    private Subscription subscription;

    private final SingleLiveEvent<Void> quitEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> backEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> networkErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<AssociationRoleInfo> reLoginRoleEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> reLoginEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> switchErrorDefaultEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> switchErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> sessionExpiredEvent = new SingleLiveEvent<>();

    public SwitchingViewModel(@NonNull Application application, SwitchingModel model, int switchType) {
        super(application);
        this.model = model;
        this.switchType = switchType;
    }

    /** The role switched to; the page's text tells it. */
    public int getPlatform() {
        return switchType;
    }

    /**
     * Sends the switch with the token of the associated account. Without a signed-in merchant
     * account (to the enterprise version) or passport account (to the personal version) the user
     * has to log that account in first.
     */
    public void load() {
        String accountId;
        String token;
        int accountType;
        if (switchType == ROLE_ENTERPRISE) {
            User user = EPassportPersistUtil.getCurrentUser();
            if (user == null || user.getBizAcctId() == 0) {
                reLoginRoleEvent.setValue(null);
                return;
            }
            accountId = String.valueOf(user.getBizAcctId());
            token = user.getAccessToken();
            accountType = ACCOUNT_EPASSPORT;
        } else {
            UserCenter userCenter = UserCenter.getInstance(getApplication());
            if (!userCenter.isLogin()) {
                reLoginEvent.clearValue();
                return;
            }
            accountId = String.valueOf(userCenter.getUser().id);
            token = userCenter.getToken();
            accountType = ACCOUNT_PASSPORT;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = model.switchAccount(String.valueOf(AppPrefs.getUserId()), AppPrefs.getToken(), accountId, token,
                accountType, AppPrefs.getAccountType(), switchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onSwitched(entity, accountId, accountType), this::onSwitchError);
    }

    /** On success the app works as the associated account, in the role switched to. */
    private void onSwitched(LegworkBBaseEntity<UserInfo> entity, String accountId, int accountType) {
        if (entity == null) {
            switchErrorDefaultEvent.setValue(null);
        } else if (entity.code == 0) {
            ApiLoginModel.getInstance().saveUserInfo(entity.data);
            AppPrefs.saveUserId(Long.parseLong(accountId));
            AppPrefs.saveAccountType(accountType);
            AppPrefs.noOp(switchType);
            ApiLoginModel.getInstance().handleLoginSuccess(false);
            quitEvent.clearValue();
        } else if (isSessionExpired(entity.code)) {
            // The current account's login is no longer valid: the same codes that send the rest of
            // the app to a new login.
            sessionExpiredEvent.clearValue();
        } else {
            toastEvent.setValue(entity.message);
            switchErrorEvent.setValue(entity.code);
        }
    }

    private void onSwitchError(Throwable e) {
        if (CommonUtil.isNetworkError(e)) {
            networkErrorEvent.clearValue();
        } else {
            toastEvent.setValue(CommonUtil.getErrorMessage(e));
            switchErrorDefaultEvent.setValue(null);
        }
    }

    static boolean isSessionExpired(int code) {
        return code == 1001 || code == 1002 || code == 1004 || code == 1005 || code == 1008;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public SingleLiveEvent<Void> getQuitEvent() {
        return quitEvent;
    }

    public SingleLiveEvent<Void> getBackEvent() {
        return backEvent;
    }

    public SingleLiveEvent<Void> getNetworkErrorEvent() {
        return networkErrorEvent;
    }

    public SingleLiveEvent<String> getToastEvent() {
        return toastEvent;
    }

    public SingleLiveEvent<Void> getFinishEvent() {
        return finishEvent;
    }

    public SingleLiveEvent<AssociationRoleInfo> getReLoginRoleEvent() {
        return reLoginRoleEvent;
    }

    public SingleLiveEvent<Void> getReLoginEvent() {
        return reLoginEvent;
    }

    public SingleLiveEvent<Integer> getSwitchErrorDefaultEvent() {
        return switchErrorDefaultEvent;
    }

    public SingleLiveEvent<Integer> getSwitchErrorEvent() {
        return switchErrorEvent;
    }

    public SingleLiveEvent<Void> getSessionExpiredEvent() {
        return sessionExpiredEvent;
    }
}
