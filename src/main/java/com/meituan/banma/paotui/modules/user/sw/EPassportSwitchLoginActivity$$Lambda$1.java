/*
 * Passes each user posted by the view model to the activity, which then ends the screen with a
 * successful result.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

import com.meituan.epassport.base.datastore.User;

public class EPassportSwitchLoginActivity$$Lambda$1 implements Observer {
    public final EPassportSwitchLoginActivity activity;

    public EPassportSwitchLoginActivity$$Lambda$1(EPassportSwitchLoginActivity ePassportSwitchLoginActivity) {
        this.activity = ePassportSwitchLoginActivity;
    }

    @Override
    public void onChanged(Object user) {
        // The view model posts datastore User objects on this event, so the cast holds.
        EPassportSwitchLoginActivity.onUserChanged(this.activity, (User) user);
    }
}
