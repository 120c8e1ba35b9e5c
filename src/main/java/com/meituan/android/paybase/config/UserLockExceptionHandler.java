/*
 * Callback contract for a locked-user status shown against an activity, with the default method a
 * forwarding its arguments unchanged to onUserLocked.
 */
package com.meituan.android.paybase.config;

import android.app.Activity;

public interface UserLockExceptionHandler {

    void onUserLocked(Activity activity, int userStatus, String message);

    default void a(Activity activity, int userStatus, String message) {
        onUserLocked(activity, userStatus, message);
    }

}
