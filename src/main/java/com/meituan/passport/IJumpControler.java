package com.meituan.passport;

import android.support.v4.app.FragmentActivity;

/** Where the login screen goes for a forgotten password. */
public interface IJumpControler {
    void jumpToRetrievePassword(FragmentActivity fragmentActivity, String phone);
}
