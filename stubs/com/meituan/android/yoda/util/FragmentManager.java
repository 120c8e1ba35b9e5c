/* Stand-in for the risk-verification SDK's page manager: closes the top page of the confirm
 * screen. */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public final class FragmentManager {
    private static final FragmentManager INSTANCE = new FragmentManager();

    public static FragmentManager getInstance() {
        return INSTANCE;
    }

    public void popBackStack(Activity activity) {
        if (activity instanceof FragmentActivity && !ViewUtil.isActivityFinishing(activity)) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }
}
