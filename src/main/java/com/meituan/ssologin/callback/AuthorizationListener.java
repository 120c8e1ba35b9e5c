/*
 * Callback reporting either a token with its tgc, or an error code with a description.
 */
package com.meituan.ssologin.callback;

/**
 * @Description 鉴权回调
 */
public interface AuthorizationListener {
    void onSuccess(String token, String tgc);

    void onError(int code, String desc);
}
