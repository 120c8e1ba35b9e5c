/*
 * Forwards each loading value from the view model to the activity's progress dialog handling,
 * casting it to Boolean.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

public class EPassportSwitchLoginActivity$$Lambda$0 implements Observer {
    public final EPassportSwitchLoginActivity activity;

    public EPassportSwitchLoginActivity$$Lambda$0(EPassportSwitchLoginActivity ePassportSwitchLoginActivity) {
        this.activity = ePassportSwitchLoginActivity;
    }

    @Override
    public void onChanged(Object loading) {
        // A null value passes through the cast and hides the progress dialog.
        EPassportSwitchLoginActivity.onLoadingChanged(this.activity, (Boolean) loading);
    }
}
