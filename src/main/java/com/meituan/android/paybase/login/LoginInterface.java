package com.meituan.android.paybase.login;

import android.content.Context;

/**
 * The host app's login, as the pay library asks it.
 */
public interface LoginInterface {
    /** Whether a user is logged in. */
    boolean a(Context context);

    /** Starts the app's login. */
    void b(Context context);
}
