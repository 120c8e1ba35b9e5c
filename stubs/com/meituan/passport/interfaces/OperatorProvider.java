/*
 * Stand-in for the passport SDK's module interface (its package is not in the sources): the
 * carrier one-key login module that the service loader hands out as "passport.operatorlogin".
 */
package com.meituan.passport.interfaces;

import android.content.Context;

import com.meituan.passport.LoginActivity;

public interface OperatorProvider {
    boolean isOperatorLoginSupported();

    void preLogin(String source, LoginActivity.PreLoginCallback callback);

    String getPhoneNumber();

    String getOperatorName();

    long getTimeout();

    void init(Context context, OperatorInitListener listener);

    void initWithListener(OperatorInitListener listener);
}
