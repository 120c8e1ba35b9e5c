package com.meituan.passport.api;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * The carrier one-key login dialog, as the one-key login module hands it out through the service
 * loader ("passport.operatorlogin.dialog").
 */
public interface OperatorLoginDialogProvider {
    String getChinaMobileSecurityPhone();

    void showOperatorLoginDialog(FragmentActivity activity, Map<String, String> extras);

    void hideOperatorLoginDialog(FragmentActivity activity);
}
