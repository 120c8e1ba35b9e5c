/*
 * Holds the previously used account and mobile plus the check flag, runs a login through the SDK
 * and reports the outcome through four events that the activity observes. login raises the loading
 * event and calls the account or mobile login according to the type of info. In the callback it
 * clears loading, then either posts the related-account pair, saves and posts the user, or posts
 * the failure message. The setters have to be called before login for the check to have anything
 * to compare against.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.BaseLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSwitchLoginViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set; login compares against the account when it is non-empty, otherwise against
     * the mobile.
     */
    public String account;
    public boolean checkAccount;
    public SingleLiveEvent<Boolean> loadingEvent;
    public SingleLiveEvent<String> messageEvent;
    public String mobile;
    public SingleLiveEvent<Pair<String, String>> relatedAccountEvent;
    public SingleLiveEvent<User> userEvent;

    public EPassportSwitchLoginViewModel(@NonNull Application application) {
        super(application);
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 7599645)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 7599645);
            return;
        }
        // Each event is created once here and handed out by its getter, so observers and login
        // share the same instances.
        this.loadingEvent = new SingleLiveEvent<>();
        this.userEvent = new SingleLiveEvent<>();
        this.messageEvent = new SingleLiveEvent<>();
        this.relatedAccountEvent = new SingleLiveEvent<>();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCheckAccount(boolean checkAccount) {
        this.checkAccount = checkAccount;
    }

    /**
     * Logs in with the form's account or code login, by the same SDK calls as the app's login
     * screen. With the check flag set, an account (or, without one, a mobile) other than the one
     * named gives the related-account event; otherwise the user is saved as the merchant account
     * and given to the screen.
     */
    public void login(FragmentActivity activity, BaseLoginInfo info) {
        // One callback serves both login kinds; it captures info so the typed mobile can be read
        // on success.
        EPassportSDK.ILoginCallback callback = new EPassportSDK.ILoginCallback() {
            @Override
            public void onLoginSuccess(FragmentActivity activity, com.meituan.epassport.modules.login.model.User result) {
                // Loading is cleared first on both outcomes, so the progress dialog closes before
                // any further event is handled.
                loadingEvent.setValue(false);
                // A typed mobile exists only for a mobile login; for an account login it stays
                // null.
                String typed = info instanceof MobileLoginInfo ? String.valueOf(((MobileLoginInfo) info).getMobile()) : null;
                // With account "abc" and a result login of "abc", other is false. With no account
                // and mobile "13800001234", a mobile login typing "13800001234" gives false, while
                // an account login gives true because typed is null.
                boolean other = !TextUtils.isEmpty(account) ? !account.equals(result.getLogin())
                        : !TextUtils.isEmpty(mobile) && !"0".equals(mobile) && !mobile.equals(typed);
                // Without the check flag any logged-in user is accepted, even one that does not
                // match.
                if (checkAccount && other) {
                    // The pair carries the expected values, not the logged-in ones, and nothing is
                    // saved on this path.
                    relatedAccountEvent.setValue(new Pair<>(account, mobile));
                    return;
                }
                // The SDK result is copied field by field into the datastore User type that this
                // code saves and posts.
                User user = new User();
                user.setBizAcctId(result.getBizAcctId());
                user.setLogin(result.getLogin());
                user.setName(result.getName());
                user.setAccessToken(result.getAccessToken());
                user.setRefreshToken(result.getRefreshToken());
                user.setExpireIn(result.getExpireIn());
                user.setRefreshIn(result.getRefreshIn());
                // Saved before the event is posted, so the user is already stored by the time the
                // activity finishes.
                EPassportPersistUtil.saveUser(user);
                userEvent.setValue(user);
            }

            @Override
            public void onLoginFailure(FragmentActivity activity, BizApiException e) {
                loadingEvent.setValue(false);
                messageEvent.setValue(e.getShowMessage());
            }
        };
        // Set before the SDK call so the progress dialog is up while the call runs; the callback
        // clears it.
        loadingEvent.setValue(true);
        if (info instanceof AccountLoginInfo) {
            EPassportSDK.getInstance().accountLogin(activity, (AccountLoginInfo) info, callback);
        } else if (info instanceof MobileLoginInfo) {
            EPassportSDK.getInstance().mobileLogin(activity, (MobileLoginInfo) info, callback);
        }
    }

    public SingleLiveEvent<Boolean> getLoadingEvent() {
        return this.loadingEvent;
    }

    public SingleLiveEvent<User> getUserEvent() {
        return this.userEvent;
    }

    public SingleLiveEvent<String> getMessageEvent() {
        return this.messageEvent;
    }

    public SingleLiveEvent<Pair<String, String>> getRelatedAccountEvent() {
        return this.relatedAccountEvent;
    }
}
