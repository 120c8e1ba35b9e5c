/*
 * Holds the callback contract used to report OAuth outcomes, plus two source-retained annotations
 * whose int constants name the provider and whether the service is login or bind.
 */
package com.meituan.passport.oauthlogin.handler.api;

import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OauthServiceHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile OauthServiceHandler instance;

    public interface OauthCallBack {
        void onFailure(OauthException oauthException);

        void onSuccess();
    }

    /**
     * SOURCE retention means the compiler discards these annotations; only their int constants
     * remain usable at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceProvider {

        int WEIXIN = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OauthServiceType {
        int BIND = 2;
        int LOGIN = 1;
    }
}
