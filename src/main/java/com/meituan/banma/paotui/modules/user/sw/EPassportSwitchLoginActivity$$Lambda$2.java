/*
 * Shows each message string posted by the view model as a toast on the activity.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

public class EPassportSwitchLoginActivity$$Lambda$2 implements Observer {
    public final EPassportSwitchLoginActivity activity;

    public EPassportSwitchLoginActivity$$Lambda$2(EPassportSwitchLoginActivity ePassportSwitchLoginActivity) {
        this.activity = ePassportSwitchLoginActivity;
    }

    @Override
    public void onChanged(Object message) {
        // The view model posts the SDK's display message here after a failed login.
        EPassportSwitchLoginActivity.onToastChanged(this.activity, (String) message);
    }
}
