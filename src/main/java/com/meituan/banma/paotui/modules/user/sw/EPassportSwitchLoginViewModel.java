/*
 * Holds the account, mobile and check-account flag that EPassportSwitchLoginActivity copies in
 * from its intent. It also exposes four SingleLiveEvent channels the activity observes: loading
 * state, a logged-in User, message text and a related-account pair. As an AndroidViewModel
 * obtained through ViewModelProviders, it outlives configuration changes of its activity, so each
 * onCreate sets the fields again while the event objects stay the same.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSwitchLoginViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public boolean checkAccount;
    public SingleLiveEvent<Boolean> loadingEvent;
    public SingleLiveEvent<String> messageEvent;
    public String mobile;
    /**
     * First element is the account, second the mobile, as read by the activity's reverify dialog.
     */
    public SingleLiveEvent<Pair<String, String>> relatedAccountEvent;
    public SingleLiveEvent<User> userEvent;

    public EPassportSwitchLoginViewModel(@NonNull Application application) {
        super(application);
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 7599645)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 7599645);
            return;
        }
        // Created once per view model, so observers registered again after an activity recreation
        // attach to these same events.
        this.loadingEvent = new SingleLiveEvent<>();
        this.userEvent = new SingleLiveEvent<>();
        this.messageEvent = new SingleLiveEvent<>();
        this.relatedAccountEvent = new SingleLiveEvent<>();
    }

    public void setAccount(String str) {
        this.account = str;
    }

    public void setMobile(String str) {
        this.mobile = str;
    }

    public void setCheckAccount(boolean z) {
        this.checkAccount = z;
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
