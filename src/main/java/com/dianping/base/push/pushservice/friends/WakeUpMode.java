/*
 * Lists two wake-up modes, first app launch and always, each declared with an int code.
 */
package com.dianping.base.push.pushservice.friends;

import com.meituan.robust.ChangeQuickRedirect;

public enum WakeUpMode {
    APP_FIRST_LAUNCH(1),
    ALWAYS(2);

    public static ChangeQuickRedirect changeQuickRedirect;

    WakeUpMode(int value) {}
}
