/*
 * Hands each related-account pair from the view model to the activity, which builds the reverify
 * dialog from it.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;
import android.util.Pair;

public class EPassportSwitchLoginActivity$$Lambda$3 implements Observer {
    public final EPassportSwitchLoginActivity activity;

    public EPassportSwitchLoginActivity$$Lambda$3(EPassportSwitchLoginActivity ePassportSwitchLoginActivity) {
        this.activity = ePassportSwitchLoginActivity;
    }

    @Override
    public void onChanged(Object pair) {
        // The pair holds the previously used account and mobile, and either may be null.
        EPassportSwitchLoginActivity.onPairChanged(this.activity, (Pair) pair);
    }
}
